/*
 * Shows a monthly payout summary in an SWT table: one row per job detail from a YdelsesBeregning,
 * then rows for total income, subsidy before ATP, the special ATP amount, subsidy paid and a grand
 * total. setOversigt rebuilds the rows on every call. While it walks the job list it adds up gross
 * and net income, then reads the subsidy, special ATP and tax figures from the same calculation
 * object. A label below the table gets the municipal ATP text and, when it applies, an estimated
 * employment deduction capped at a twelfth of its yearly maximum.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class UdbetalingsOversigt extends Composite {
	/**
	 * Fills the space below the table; setOversigt replaces its text with the ATP note and the
	 * deduction note.
	 */
	private Label lblDiverse;
	/**
	 * Holds three columns: description, gross amount and amount paid after tax.
	 */
	private Table table;


	/**
	 * Create the composite.
	 */
	public UdbetalingsOversigt(Composite parent, int style) {
		super(parent, SWT.BORDER);
		setEnabled(true);
		setLayout(new FormLayout());
		
		
		table = new Table(this, SWT.BORDER);
		FormData fd_table = new FormData();
		// The table takes the top 65% of the height. The label runs from 5 px below the table to
		// 10 px above the bottom edge.
		fd_table.bottom = new FormAttachment(65);
		fd_table.right = new FormAttachment(100);
		fd_table.top = new FormAttachment(0);
		fd_table.left = new FormAttachment(0);
		table.setLayoutData(fd_table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableColumn tblclmnIndtgt = new TableColumn(table, SWT.NONE);
		tblclmnIndtgt.setWidth(327);
		tblclmnIndtgt.setText("Arbejdsforhold");
		
		TableColumn tblclmnBruttobelb = new TableColumn(table, SWT.RIGHT);
		tblclmnBruttobelb.setWidth(100);
		tblclmnBruttobelb.setText("Bruttobeløb");
		
		TableColumn tblclmnNettobelbefterSkat = new TableColumn(table, SWT.RIGHT);
		tblclmnNettobelbefterSkat.setWidth(117);
		tblclmnNettobelbefterSkat.setText("Udbetalt (efter skat)");
		
		lblDiverse = new Label(this, SWT.NONE);
		FormData fd_lblDiverse = new FormData();
		fd_lblDiverse.bottom = new FormAttachment(100, -10);
		fd_lblDiverse.right = new FormAttachment(100);
		fd_lblDiverse.top = new FormAttachment(table, 5, SWT.BOTTOM);
		fd_lblDiverse.left = new FormAttachment(0);
		lblDiverse.setLayoutData(fd_lblDiverse);
		lblDiverse.setText("TODO - ...\r\n\r\nHer skal der stå noget om kommunens atp bidrag, der også skal indbetales\r\nOg noget om pension...\r\n\r\nOg noget om beskæftigelsesfradrag...");
	}
	

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	


	
	/**
	 * Amounts are formatted with grouping and two decimals, for example 12345.5 becomes "12,345.50
	 * kr" (separators follow the default locale).
	 */
	public void setOversigt(YdelsesBeregning ydb) {
		double arbgTotal = 0;
		double arbgTotalBrutto = 0;
		double beskFradrag = 0;
		double beskFradragVærdi = 0;
		
		List<JobDetail> jobDetails = ydb.getArbejdsForhold();
		// Clearing the existing rows makes repeated calls replace the summary instead of appending
		// to it.
		if (!table.isDisposed()) {
			table.removeAll();
		} else {
			table = new Table(this, SWT.BORDER);
		} 
		
		// Rows are numbered from 1, so the first job shows "#1". An income kind not handled by the
		// switch still gets a row with empty cells, and is still added to the totals below.
		for (int i = 0; i < jobDetails.size(); i++) {
				JobDetail jobDetail = jobDetails.get(i);
				Indtue6gtsArt indtaegtsArt =  jobDetail.getIndtægtsArt(); 
				TableItem ti;
				ti = new TableItem(table,SWT.NONE);

				switch (indtaegtsArt) {
					case LØN: 
							ti.setText(0,String.format("#%d - %s for %,.2f timer pr. uge á %,.2f kr/time", (i+1), "Lønindtægt",
									jobDetail.getTimetal(),jobDetail.getBruttoTimeløn()));
							ti.setText(1, String.format("%,.2f kr",jobDetail.getBruttoPeriodeløn()));
							ti.setText(2, String.format("%,.2f kr",jobDetail.getLønTilUdbetaling()));
					break;
				
					case FERIEPENGEOPTJENTE:
					case	FERIEPENGEOPTJENTEPÅLY:
							ti.setText(0,String.format("#%d - %s", (i+1), "Optjente feriepenge"));
							// Both holiday-pay kinds share a heading. Only FERIEPENGEOPTJENTEPÅLY
							// shows the holiday-pay amounts, and it adds them to both totals on
							// top of the shared accumulation further down.
							if (jobDetail.getIndtægtsArt() == Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY) {
									ti.setText(1,String.format("%,.2f kr",jobDetail.getBruttoFeriepenge()));
									ti.setText(2, String.format("%,.2f kr",jobDetail.getUdbetalteFeriepenge()));
									arbgTotal += jobDetail.getUdbetalteFeriepenge();
									arbgTotalBrutto += jobDetail.getBruttoFeriepenge();
							} else {
								ti.setText(1, String.format("%,.2f kr",jobDetail.getBruttoPeriodeløn()));
								ti.setText(2, String.format("%,.2f kr",jobDetail.getLønTilUdbetaling()));
							}
					break;
					
					
					case FERIEMEDLY:
							ti.setText(0, String.format("#%d - Ledighedsydelse %.0f dag%s", (i+1),
								jobDetail.getFeriedageLY(),(jobDetail.getFeriedageLY() > 1 ? "e" : ""))); // Ledighedsydelse
							ti.setText(1, String.format("%,.2f kr",jobDetail.getFerieLYbeløb()));
							ti.setText(2, String.format("%,.2f kr",jobDetail.getLønTilUdbetaling()));
							// The unemployment-benefit holiday amount goes into the gross total in
							// addition to getBruttoPeriodeløn, which is added below.
							arbgTotalBrutto += jobDetail.getFerieLYbeløb();
					break;

				}
				
				// Every job adds its payout to the net total, its period pay to the gross total,
				// and its personal income to the deduction base.
				arbgTotal += jobDetail.getLønTilUdbetaling();
				arbgTotalBrutto += jobDetail.getBruttoPeriodeløn();
				beskFradrag += jobDetail.getPersonligIndkomst();
				
		}
		
		TableItem ti =  new TableItem(table,SWT.NONE);			
		// Pluralised from the number of job entries: with 2 entries the text reads "Indtægter i
		// alt".
		ti.setText(0,String.format("Indtægt%s i alt", (jobDetails.size() > 1 ? "er" : "")));
		ti.setText(1,String.format("%,.2f kr",arbgTotalBrutto));
		ti.setText(2,String.format("%,.2f kr",arbgTotal));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		
		ti = new TableItem(table,SWT.NONE);			// tilskud
		ti.setText(0,ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB ?
				"Fleksløntilskud før fradrag af atp" :"Ledighedsydelse før fradrag af atp");
		ti.setText(1,String.format("%,.2f kr",ydb.getTilskudTotal()));
		ti.setText(2,String.format(" "));

		ti =  new TableItem(table,SWT.NONE);			// ekstra atp bidrag
		ti.setText(0,ydb.getSærligAtpTxt());
		ti.setText(1,String.format("%,.2f kr",ydb.getSærligtATP() ));
		// Only the gross column of this row is filled; it is drawn in red.
		ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));

		ti =  new TableItem(table,SWT.NONE);								// tilskud udbetales
		ti.setText(0,ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB ?
				"Fleksløntilskud" :"Ledighedsydelse");
		ti.setText(1,String.format("%,.2f kr", 
				ydb.getTilskudTotal() + ydb.getSærligtATP() > 0 ? ydb.getTilskudTotal() + ydb.getSærligtATP() : 0));
		ti.setText(2,String.format("%,.2f kr", 
				ydb.getTilskudTotal() + ydb.getSærligtATP() > 0 ? ydb.getTilskudTotal() + ydb.getSærligtATP() + ydb.getSkat() : 0));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		
		ti =  new TableItem(table,SWT.NONE);								// i alt
		ti.setText(0,"I alt ");
		// The gross grand total is not clamped and includes the subsidy and special ATP whatever
		// their sign.
		ti.setText(1,String.format("%,.2f kr",arbgTotalBrutto + ydb.getTilskudTotal() + ydb.getSærligtATP() ));
		// When subsidy plus ATP is not positive, the net total leaves both out and uses only
		// income plus tax.
		ti.setText(2,String.format("%,.2f kr",
			ydb.getTilskudTotal() + ydb.getSærligtATP() > 0 ? 
					arbgTotal + ydb.getTilskudTotal() + ydb.getSærligtATP() + ydb.getSkat() :
					(arbgTotal + ydb.getSkat() )));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		
		// The summed personal income is scaled by the deduction factor. With 20,000 and a factor
		// of 0.1, the result is 2,000.
		beskFradrag *= ydb.getBeskFradragPct();
		
		String BeskFradragTxt;
		
		// In control mode, or when the deduction is zero or below, the deduction text stays empty.
		if (beskFradrag > 0 && !ydb.isKontrol() ) {
			// The cap is monthly: a yearly maximum of 36,000 limits the deduction to 3,000.
			if (beskFradrag >= ydb.getBeskFradragMax()/12)	{						// beskæftigelsesfradraget er kun max værd	
				beskFradrag = ydb.getBeskFradragMax()/12;					
			}
			
			// Estimated tax saving from the municipal average percentage: 3,000 × 25 / 100 = 750.
			beskFradragVærdi = beskFradrag * FleksApp.getFc().getAktuelleSatser().getKommuneGnsBeskFradrag()/100;
			BeskFradragTxt = String.format(
					"Beskæftigelsesfradraget udgør %,.0f kr, anslået svarende til %,.0f kr mindre skattebetaling pr måned\n"+
					"(kommunalt gennemsnit).\n" +
					"Beskæftigelsesfradraget beregnes automatisk af SKAT, når du har indberettet din \n"+
					FleksApp.getAppConfig().getRubrikLøn() + "\n" + 
					((ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB ? "Dit" : "Din") + " forventede ") +
					(ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB ? "fleksløntilskud" : "ledighedsydelse")+
					FleksApp.getAppConfig().getRubrikTilskud(),
					beskFradrag,beskFradragVærdi);
					
		} else
			BeskFradragTxt = "";
			
		// The ATP text comes first, then a blank line, then the deduction text, which may be
		// empty.
		lblDiverse.setText("" + ydb.getKommuneATPTxt() + "\n\n" + BeskFradragTxt);
		lblDiverse.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
	}

}
