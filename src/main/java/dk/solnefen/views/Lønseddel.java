/*
 * Shows a job's pay breakdown as a two-column table, with a label on the left and a right-aligned
 * kroner amount on the right. setFields picks one builder by the job's income type. Each builder
 * first empties the table and then appends rows top to bottom, so row order is the reading order
 * of the slip. Amounts come from the JobDetail passed in, while period text, month names, the
 * benefit model and the sickness correction are read from FleksApp. The Kontrol flag only changes
 * pension labels, and an income type with no case leaves the previous rows in place.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class Lønseddel extends FView {
	/**
	 * The only child widget; every builder clears it with removeAll and rebuilds all rows.
	 */
	private Table tbl;


	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public Lønseddel(CTabFolder parent, int style, JobDetail jd, boolean Kontrol) {
		super(parent, style, jd);
		setEnabled(true);
		setLayout(new FormLayout());
		
		// Attached at 0 and 100 on all four sides, so the table fills the whole view.
		tbl = new Table(this, SWT.BORDER | SWT.HIDE_SELECTION);
		FormData fd_tbl = new FormData();
		fd_tbl.top = new FormAttachment(0);
		fd_tbl.bottom = new FormAttachment(100);
		fd_tbl.right = new FormAttachment(100);
		fd_tbl.left = new FormAttachment(0);
		tbl.setLayoutData(fd_tbl);
		tbl.setHeaderVisible(true);
		tbl.setLinesVisible(true);
		
		// Column 0 holds the row labels and both headers are blank; column 1 is right-aligned so
		// the two-decimal kroner amounts line up.
		TableColumn tblclmnNewColumn = new TableColumn(tbl, SWT.NONE);
		tblclmnNewColumn.setWidth(320);
		tblclmnNewColumn.setText("");
		
		TableColumn tblclmnNewColumn_1 = new TableColumn(tbl, SWT.RIGHT);
		tblclmnNewColumn_1.setWidth(165);
		tblclmnNewColumn_1.setText("");
	}
	
	/**
	 * Sæt felterne i følge jobbets indtægtsart.
	 * Der tages forbehold for brug i kontrolmodus
	 * 
	 */
	public void setFields(JobDetail jd, boolean Kontrol) {
		switch (jd.getIndtægtsArt()) {
		case LØN:
			setLønFields(jd, Kontrol);
			break;
		case LØN14DG:
			set14DagesLønFields(jd, Kontrol);
			break;
		// Both holiday-pay types share one builder, which tells them apart itself by reading the
		// income type again.
		case FERIEPENGEOPTJENTE:
		case FERIEPENGEOPTJENTEPÅLY:
			setFeriepengeFields(jd, Kontrol);
			break;
		case FERIEMEDLY:
			setFerieLYfields(jd, Kontrol);
			break;
		case BARSEL:
			setBarselFields(jd, Kontrol);
			break;
		case SYGDOM:
			setSygdomFields(jd, Kontrol);
			break;
		default:
			break;
		}
	}

	private void setBarselFields(JobDetail jd, boolean Kontrol) {
		tbl.removeAll();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Barseldagpenge (brutto) for %,.2f dage",jd.getBarselDage()));
		ti.setText(1, String.format("%,.2f kr",jd.getBarselBeløb()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
	}

	private void setSygdomFields(JobDetail jd, boolean kontrol) {
		tbl.removeAll();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Sygedagpenge (brutto) for %,.2f dage, korrektion",jd.getSygeDage()));
		ti.setText(1, String.format("%,.2f kr",jd.getSygeBeløb()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		// The sickness amount turns red unless the sickness correction from FleksApp's benefit
		// calculation is positive; that correction is not read from jd.
		if (FleksApp.getYdelsesBeregning().getSygeKorrektion() > 0)
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_BLACK));
		else
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
	}

	private void setFerieLYfields(JobDetail jd, boolean Kontrol) {
		tbl.removeAll();
		// The month index comes from the current period and is taken modulo 12 before the name
		// lookup, so an index of 12 wraps to 0.
		String næsteMåned = FleksApp.getFc().getMåned(FleksApp.getFc().getMånedValue(FleksApp.getFc().getPeriode())%12).toLowerCase();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Ledighedsydelse for %,.2f dage",jd.getFeriedageLY()));
		ti.setText(1, String.format("%,.2f kr",jd.getFerieLYbeløb()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("   %s",jd.getSkatLønTekst()));
		ti.setText(1, String.format("%,.2f kr",jd.getSkatAfLøn()));
		ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Til udbetaling ultimo %s", næsteMåned));
		// Payout adds the tax value to A-income with its own sign, e.g. A-income 10,000.00 with
		// tax -3,700.00 gives 6,300.00 kr.
		ti.setText(1, String.format(String.format("%,.2f kr",jd.getAIndkomst()+jd.getSkatAfLøn())));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));

	}

	private void setFeriepengeFields(JobDetail jd, boolean Kontrol) {
		tbl.removeAll();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Udbetalte feriepenges bruttobeløb"));
		// The PÅLY variant shows the gross holiday-pay figure and the other type shows gross
		// period pay. Either way the row gets the yellow highlight.
		if (jd.getIndtægtsArt() == Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY)
			ti.setText(1, String.format("%,.2f kr",jd.getBruttoFeriepenge()));
		else
			ti.setText(1, String.format("%,.2f kr",jd.getBruttoPeriodeløn()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Udbetalte feriepenge til afholdelse i %s måned",FleksApp.getFc().getBeregningsMåned().toLowerCase()));
		ti.setText(1, String.format("%,.2f kr",jd.getUdbetalteFeriepenge()));
	}

	private void setLønFields(JobDetail jd, boolean Kontrol) {
		tbl.removeAll();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		// With no period set, the label has no period prefix. When hours are zero, a format
		// without placeholders is chosen and String.format ignores the extra arguments.
		if (FleksApp.getPeriode().isEmpty())
			ti.setText(0,String.format(jd.getTimetalPeriode()>0?"Løn for %,.2f timer á %,.2f kr (brutto)":"Løn (brutto)",jd.getTimetalPeriode(),jd.getBruttoTimeløn()));
		else 
			ti.setText(0,String.format(jd.getTimetalPeriode()>0?"%s-løn: %,.2f timer á %,.2f kr (brutto)":"%s-løn regulering for %,.2f timer (brutto)",FleksApp.getPeriode(),jd.getTimetalPeriode(),jd.getBruttoTimeløn()));
		ti.setText(1, String.format("%,.2f kr",jd.getBruttoPeriodeløn()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("   ATP bidrag (arbejdsgivers %,.2f kr)",jd.getArbgATP()));
		// ATP is shown negated as a deduction, so a negative ATP value prints as a positive amount
		// in black.
		ti.setText(1, String.format("%,.2f kr",-jd.getATP()));
		if (jd.getATP()<0)
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_BLACK));
		else
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Beregningsgrundlag for %s", FleksApp.getFc().getYdModel()==YdelsesModel.FLEKSJOB? "fleksløntilskud" : "ledighedsydelse"));
		// Basis is gross period pay minus ATP, e.g. 20,000.00 - 99.00 = 19,901.00 kr, and it is
		// highlighted yellow.
		ti.setText(1, String.format("%,.2f kr",jd.getBruttoPeriodeløn()-jd.getATP()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));
		// The split rows appear when either the employer amount or the own amount is positive, and
		// both rows are then added even if one is zero. In Kontrol mode the labels leave out the
		// percentages.
		if ((jd.getPensionsBeløbLmt()>0) || (jd.getPensionsBeløbAbg()>0)) {
			ti = new TableItem(tbl,SWT.NONE);
			if (Kontrol)
				ti.setText(0,"   Pensionsbidrag, arbejdsgiver");
			else
				ti.setText(0,String.format("   Pensionsbidrag (%,.2f %% arbejdsgiver)",jd.getPensionsBidragsProcentAG()));
			ti.setText(1, String.format("%,.2f kr",-jd.getPensionsBeløbAbg()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			ti = new TableItem(tbl,SWT.NONE);
			if (Kontrol)
				ti.setText(0,"   Pensionsbidrag, eget");
			else
				ti.setText(0,String.format("   Pensionsbidrag (%,.2f %% eget)",jd.getPensionsBidragsProcentLM()));
			ti.setText(1, String.format("%,.2f kr",-1.0*jd.getPensionsBeløbLmt()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
		}
		// The single combined row is used only when a total exists but both split amounts are
		// exactly zero, so it never appears together with the split rows above.
		if ((jd.getPensionsBidrag() != 0.0) && (jd.getPensionsBeløbAbg()==0.0) && (jd.getPensionsBeløbLmt()==0.0)) {
			ti = new TableItem(tbl,SWT.NONE);
			if (Kontrol) {
				ti.setText(0,"Pensionsbidrag (eget + arbejdsgivers)");
				ti.setText(1, String.format("%,.2f kr",-1.0*jd.getPensionsBidrag()));
			}
			else {
				ti.setText(0,String.format("   Pensionsbidrag (%,.2f%% iflg overenskomst)",jd.getPensionsBidragsProcent()));
				ti.setText(1, String.format("%,.2f kr",-1.0*jd.getPensionsBidrag()));
			}
			// The condition above already rules out zero, so black here means a negative total,
			// which prints as a positive amount.
			if (jd.getPensionsBidrag() > 0.0)
				ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			else
				ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_BLACK));
		}
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,"Personlig indkomst");
		ti.setText(1, String.format("%,.2f kr",jd.getPersonligIndkomst()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti = new TableItem(tbl,SWT.NONE);
		// The rate is stored as a fraction and printed with no decimals, e.g. 0.08 * 100 prints as
		// 8%.
		ti.setText(0,String.format("   Arbejdsmarkedsbidrag (%,.0f%% af personlig indkomst)",jd.getAMBPct()*100));
		ti.setText(1, String.format("%,.2f kr",-jd.getAMB()));
		if (jd.getAMB()>0)
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
		else
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_BLACK));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,"A-indkomst");
		ti.setText(1, String.format("%,.2f kr",jd.getAIndkomst()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("   %s",jd.getSkatLønTekst()));
		ti.setText(1, String.format("%,.2f kr",jd.getSkatAfLøn()));
		// Tax is printed with its own sign, and only a negative value is shown in red.
		if (jd.getSkatAfLøn()<0)
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
		else
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_BLACK));
		ti = new TableItem(tbl,SWT.NONE);
		// The payout label names the period only when one is set.
		if (FleksApp.getPeriode().isEmpty()) 
			ti.setText(0,"Til udbetaling");
		else
			ti.setText(0,"Til udbetaling ultimo "+FleksApp.getPeriode().toLowerCase());
		// The same signed sum as the holiday builder: A-income plus the tax value.
		ti.setText(1, String.format(String.format("%,.2f kr",jd.getAIndkomst()+jd.getSkatAfLøn())));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
	}

	/**
	 * Summary rows for the month come first, then one block for each 14-day payment in
	 * jobdet.getJd14().
	 */
	private void set14DagesLønFields(JobDetail jobdet, boolean Kontrol) {
		tbl.removeAll();
		TableItem ti = new TableItem(tbl,SWT.NONE);
		// The count only chooses between the singular and plural words, e.g. 1 gives udbetaling
		// and 2 gives udbetalinger.
		int cnt = jobdet.getJd14().size();
		// The summary rows use the view's own job detail
		ti.setText(0,String.format("%d %s for %s måned i alt (brutto)",cnt,cnt!=1?"udbetalinger":"udbetaling",FleksApp.getFc().getBeregningsMåned().toLowerCase()));
		ti.setText(1, String.format("%,.2f kr",this.jd.getBruttoPeriodeløn()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,String.format("Beregningsgrundlag %,.2f timer for måneden",this.jd.getTimetalPeriode()));
		ti.setText(1, String.format("%,.2f kr",this.jd.getBeregningsgrundlag()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.NORMAL));
		ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));
		ti = new TableItem(tbl,SWT.NONE);
		ti.setText(0,"Samlet udbetaling efter skat");
		ti.setText(1, String.format("%,.2f kr",this.jd.getLønTilUdbetaling()));
		// This empty row separates the summary from the first payment block. The loop assigns ti
		// anew before writing to it.
		ti = new TableItem(tbl,SWT.NONE);
		// Each payment repeats the monthly slip's steps with its own figures. Here the ATP, AMB
		// and tax rows are always red, and tax is printed negated.
		for (JobDetail jd1:jobdet.getJd14()) {
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,String.format("14 dagesløn for %,.2f timer á %,.2f kr (brutto)",jd1.getTimetalPeriode(),jd1.getBruttoTimeløn()));
			ti.setText(1, String.format("%,.2f kr",jd1.getBruttoPeriodeløn()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,String.format("   ATP bidrag (arbejdsgivers %,.2f kr)",jd1.getArbgATP()));
			ti.setText(1, String.format("%,.2f kr",-jd1.getATP()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,String.format("Beregningsgrundlag for %s", FleksApp.getFc().getYdModel()==YdelsesModel.FLEKSJOB? "fleksløntilskud" : "ledighedsydelse"));
			ti.setText(1, String.format("%,.2f kr",jd1.getBruttoPeriodeløn()-jd1.getATP()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			// The employer pension row is added only for a positive employer amount.
			if (jd1.getPensionsBeløbAbg()>0) {
				ti = new TableItem(tbl,SWT.NONE);
				ti.setText(0,String.format("   Pensionsbidrag (Arbejdsgiver %,.2f %%)",jd1.getPensionsBidragsProcentAG()));
				ti.setText(1, String.format("%,.2f kr",-jd1.getPensionsBeløbAbg()));
				ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			}
			// The second pension row depends on the total. With a positive employer amount it
			// shows the own share (-PensionsBeløbLmt); otherwise it shows the whole total as one
			// row, without a percentage in Kontrol mode.
			if (jd1.getPensionsBidrag()>0) {
				ti = new TableItem(tbl,SWT.NONE);
				ti.setText(0,
						jd1.getPensionsBeløbAbg()>0?String.format("   Pensionsbidrag (Eget %,.2f%%)",jd1.getPensionsBidragsProcentLM())
								:
									Kontrol?String.format("   Pensionsbidrag (eget + arbejdsgivers)")
									:
										String.format("   Pensionsbidrag (%,.2f%% iflg overenskomst)",jd1.getPensionsBidragsProcent()));
				ti.setText(1, String.format("%,.2f kr",jd1.getPensionsBeløbAbg()>0?-jd1.getPensionsBeløbLmt():-jd1.getPensionsBidrag()));
				ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			}
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,"Personlig indkomst");
			ti.setText(1, String.format("%,.2f kr",jd1.getPersonligIndkomst()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,String.format("   Arbejdsmarkedsbidrag (%,.0f%% af personlig indkomst)",jd1.getAMBPct()*100));
			ti.setText(1, String.format("%,.2f kr",-jd1.getAMB()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,"A-indkomst");
			ti.setText(1, String.format("%,.2f kr",jd1.getAIndkomst()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			ti = new TableItem(tbl,SWT.NONE);
			ti.setText(0,String.format("   %s",jd1.getSkatLønTekst()));
			ti.setText(1, String.format("%,.2f kr",-jd1.getSkatAfLøn()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			ti = new TableItem(tbl,SWT.NONE);
			// The payout label always uses the period text, lower-cased.
			ti.setText(0,"Udbetalt i "+FleksApp.getPeriode().toLowerCase());
			ti.setText(1, String.format(String.format("%,.2f kr",jd1.getLønTilUdbetaling())));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			// This trailing empty row spaces the block from the next payment, or ends the table
			// after the last one.
			ti = new TableItem(tbl,SWT.NONE);
		}
	}

	
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	public Table getTbl() {
		return tbl;
	}
}
