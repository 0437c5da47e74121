/*
 * Shows and edits a job's wage as three linked spinners (hourly, monthly and yearly) in a
 * four-column grid. A header row sits above the spinners and an optional row of read-only gross
 * figures sits below them. Each spinner holds its amount as an integer scaled by 100 and carries
 * its BeregningsType as widget data. The shared listeners inherited from FView use that type to
 * route an edit through doCommit into the matching JobDetail setter, then hand off to the
 * FaneContainer's syncronize. updateFields copies the current JobDetail values back into the
 * spinners and labels.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.BeregningsType;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.PensionsTyper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class BruttoNetto extends FView {
	/**
	 * Caption of the spinner row; updateFields switches it between Brutto and Netto.
	 */
	private Label lblBrutto;
	private Spinner spinTimeLøn;
	private Spinner spinMånedsLøn;
	private Spinner spinÅrsLøn;
	/**
	 * Caption of the gross row below the spinners, visible only for net pension types.
	 */
	private Label lblNetto;
	private Label lblBruttoTimeløn;
	private Label lblBruttoMånedsløn;
	private Label lblÅrsløn;
	
	public BruttoNetto(Composite parent, int style, JobDetail jobdet) {
		super(parent, style, jobdet);
		jd=jobdet;
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 5;
		gridLayout.horizontalSpacing = 15;
		setLayout(gridLayout);
		
		// Empty top-left cell, so the three headers line up over the three spinner columns.
		new Label(this, SWT.NONE);
		
		Label lblTime = new Label(this, SWT.NONE);
		lblTime.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblTime.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblTime.setAlignment(SWT.CENTER);
		lblTime.setText("Time");
		
		Label lblMåned = new Label(this, SWT.NONE);
		lblMåned.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblMåned.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblMåned.setAlignment(SWT.CENTER);
		lblMåned.setText("Måned");
		
		Label lblÅr = new Label(this, SWT.NONE);
		lblÅr.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblÅr.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblÅr.setAlignment(SWT.CENTER);
		lblÅr.setText("År");
		
		lblBrutto = new Label(this, SWT.NONE);
		GridData gd_lblBrutto = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lblBrutto.widthHint = 122;
		lblBrutto.setLayoutData(gd_lblBrutto);
		lblBrutto.setText("Brutto/Netto");
		
		spinTimeLøn = new Spinner(this, SWT.BORDER);
		// Red marks the calculation base; the hour spinner starts red until updateFields recolors
		// from JobDetail.
		spinTimeLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_RED));
		// With two digits, the hour spinner steps 10.00 per arrow and 500.00 per page, and a
		// maximum of 200000 means 2,000.00.
		spinTimeLøn.setPageIncrement(50000);
		spinTimeLøn.setIncrement(1000);
		spinTimeLøn.setDigits(2);
		spinTimeLøn.setMaximum(200000);
		GridData gd_spinTimeLøn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinTimeLøn.widthHint = 40;
		spinTimeLøn.setLayoutData(gd_spinTimeLøn);
		spinTimeLøn.addFocusListener(fa_spinner);
		spinTimeLøn.addKeyListener(ka_spinner);
		spinTimeLøn.addSelectionListener(sel_spinner);
		spinTimeLøn.addModifyListener(mod_spinner);
		// doCommit reads this type back to pick the JobDetail setter and the new base.
		spinTimeLøn.setData(BeregningsType.TIME);
		
		
		spinMånedsLøn = new Spinner(this, SWT.BORDER);
		// Scaled by 100, a maximum of 5000000 is 50,000.00, and each arrow or page step adds
		// 1,000.00.
		spinMånedsLøn.setDigits(2);
		spinMånedsLøn.setPageIncrement(100000);
		spinMånedsLøn.setIncrement(100000);
		spinMånedsLøn.setMaximum(5000000);
		GridData gd_spinMånedsLøn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinMånedsLøn.widthHint = 50;
		spinMånedsLøn.setLayoutData(gd_spinMånedsLøn);
		spinMånedsLøn.addFocusListener(fa_spinner);
		spinMånedsLøn.addKeyListener(ka_spinner);
		spinMånedsLøn.addSelectionListener(sel_spinner);
		spinMånedsLøn.addModifyListener(mod_spinner);
		spinMånedsLøn.setData(BeregningsType.MÅNED);
		
		
		
		spinÅrsLøn = new Spinner(this, SWT.BORDER);
		// Scaled by 100, a maximum of 50000000 is 500,000.00, and each arrow or page step adds
		// 1,000.00.
		spinÅrsLøn.setPageIncrement(100000);
		spinÅrsLøn.setIncrement(100000);
		spinÅrsLøn.setMaximum(50000000);
		spinÅrsLøn.setDigits(2);
		GridData gd_spinÅrsLøn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinÅrsLøn.widthHint = 60;
		spinÅrsLøn.setLayoutData(gd_spinÅrsLøn);
		spinÅrsLøn.addFocusListener(fa_spinner);
		spinÅrsLøn.addKeyListener(ka_spinner);
		spinÅrsLøn.addSelectionListener(sel_spinner);
		spinÅrsLøn.addModifyListener(mod_spinner);
		spinÅrsLøn.setData(BeregningsType.ÅR);
		
		lblNetto = new Label(this, SWT.NONE);
		lblNetto.setText("Brutto");
		
		lblBruttoTimeløn = new Label(this, SWT.NONE);
		lblBruttoTimeløn.setAlignment(SWT.CENTER);
		lblBruttoTimeløn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		GridData gd_lblBruttoTimeløn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBruttoTimeløn.widthHint = 53;
		lblBruttoTimeløn.setLayoutData(gd_lblBruttoTimeløn);
		// These texts are replaced with formatted gross amounts when updateFields shows the gross
		// row.
		lblBruttoTimeløn.setText("1.500,00");
		
		lblBruttoMånedsløn = new Label(this, SWT.NONE);
		lblBruttoMånedsløn.setAlignment(SWT.CENTER);
		lblBruttoMånedsløn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		GridData gd_lblBruttoMånedsløn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBruttoMånedsløn.widthHint = 65;
		lblBruttoMånedsløn.setLayoutData(gd_lblBruttoMånedsløn);
		lblBruttoMånedsløn.setText("20.000,00");
		
		lblÅrsløn = new Label(this, SWT.NONE);
		lblÅrsløn.setAlignment(SWT.CENTER);
		GridData gd_lblÅrsløn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblÅrsløn.widthHint = 73;
		lblÅrsløn.setLayoutData(gd_lblÅrsløn);
		lblÅrsløn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		lblÅrsløn.setText("200.000,00");
	}
	
	@Override
	protected void checkSubclass() {
	}
	
	@Override
	public void updateFields() {
		// Highlight the spinner that is the current calculation base
		switch (jd.getBase()) { 
		case TIME:
			spinTimeLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_RED));
			spinMånedsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			spinÅrsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			break;
		case MÅNED:
			spinTimeLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			spinMånedsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_RED));
			spinÅrsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			break;
		case ÅR:
			spinTimeLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			spinMånedsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			spinÅrsLøn.setBackground(SWTResourceManager.getColor(SWT.COLOR_RED));
			break;			
		default:
			break;
		}
		
		// Math.rint rounds instead of truncating: a wage of 0.29 times 100 gives
		// 28.999999999999996, which a bare cast would turn into 28 rather than 29.
		spinTimeLøn.setSelection((int) Math.rint(jd.getTimeløn()*multiplier(spinTimeLøn)));
		spinMånedsLøn.setSelection((int) Math.rint(jd.getPeriodeLøn()*multiplier(spinMånedsLøn)));
		spinÅrsLøn.setSelection((int) Math.rint(jd.getÅrsløn()*multiplier(spinÅrsLøn)));
		// For the two net pension contribution types, the spinner row is captioned Netto and the
		// gross amounts from JobDetail appear beneath it. For any other type the gross row is
		// hidden and only the Brutto caption remains.
		if (jd.getPensionsBidragsType()==PensionsTyper.NETTO || jd.getPensionsBidragsType()==PensionsTyper.NETTOLM) {
			lblBrutto.setText("Netto");
			lblNetto.setText("Brutto");
			lblNetto.setVisible(true);
			lblBruttoTimeløn.setVisible(true);
			lblBruttoMånedsløn.setVisible(true);
			lblÅrsløn.setVisible(true);
			// %,.2f formats with digit grouping and two decimals in the default locale.
			lblBruttoTimeløn.setText(String.format("%,.2f", jd.getBruttoTimeløn()));
			lblBruttoMånedsløn.setText(String.format("%,.2f", jd.getBruttoPeriodeløn()));
			lblÅrsløn.setText(String.format("%,.2f", jd.getBruttoÅrsløn()));
		} else {
			lblBrutto.setText("Brutto");
			lblNetto.setVisible(false);
			lblBruttoTimeløn.setVisible(false);
			lblBruttoMånedsløn.setVisible(false);
			lblÅrsløn.setVisible(false);
		}
	}
	
	@Override
	protected void doCommit(Spinner src, boolean Force){
		String ExitTxt=src.getText();
		BeregningsType bt=null;
		bt=(BeregningsType) src.getData();
		if (!ExitTxt.equals(EntryText)) {
			// Undoes the fixed-point scaling: a selection of 2000000 on a two-digit spinner gives
			// 2000000 / 100 = 20000.0.
			double val = src.getSelection()/multiplier(src);
			switch (bt) {
			case TIME:
				jd.setTimeløn(val);
				// Editing any of the three wage spinners also makes it the calculation base.
				jd.setBase(bt);
				break;
			case MÅNED:
				jd.setPeriodeLøn(val);
				jd.setBase(bt);
				break;
			case ÅR:
				jd.setÅrsløn(val);
				jd.setBase(bt);
				break;
			// This view's spinners carry only TIME, MÅNED or ÅR; the remaining cases write
			// hour-count and pension fields in the same way.
			case TIMETAL:
				jd.setTimetal(val);
				jd.setMånedstimerTxt("Løntimer pr måned");
				break;
			case TIMETALMÅNED:
				jd.setTimetalMåned(val);
				jd.setMånedstimerTxt("Løntimer pr måned");
				break;
			case PENSPCTABG:
				jd.setPensionsBidragsProcentAG(val);
				break;
			case PENSBLBABG:
				jd.setPensionsBeløbAbg(val);
				break;
			case PENSPCTLMT:
				jd.setPensionsBidragsProcentLM(val);
				break;
			case PENSBLBLMT:
				jd.setPensionsBeløbLmt(val);
				break;
			default:
				break;
			}
			// Records the committed text, so a later focus loss or repeated Enter with the same
			// text does not write again.
			EntryText=ExitTxt;
		} else {
			// Enter, an arrow change or a selection with a state mask forces the commit. Pressing
			// Enter on an unchanged wage field therefore still switches the base to it, while a
			// plain focus loss does nothing.
			if (Force) {
				switch (bt) {
				case TIME:
				case MÅNED:
				case ÅR:
					jd.setBase(bt);
					break;
				case TIMETAL:
					jd.setMånedstimerTxt("Løntimer pr måned");
					break;
				case TIMETALMÅNED:
					jd.setMånedstimerTxt("Løntimer pr måned");
					break;
				default:
					break;
				}
			}
		}
		syncronize();
	}

}
