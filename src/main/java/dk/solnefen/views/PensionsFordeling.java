/*
 * Lays out a three-column grid in which the employer and the employee each get a pension
 * percentage spinner and an amount spinner, under '%' and 'Beløb' headers. doCommit writes an
 * edited value straight into the JobDetail, using the setter picked by the spinner's
 * BeregningsType tag, and then calls syncronize. updateFields reads in the other direction. In
 * BRUTTO mode the employer row shows the overall percentage and contribution and the employee row
 * is hidden; otherwise both rows show their own fields.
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

public class PensionsFordeling extends FView {
	private Spinner PensPctArbg;
	private Spinner PensBlbArbg;
	private Spinner PensPctLmt;
	private Spinner PensBlbLmt;
	private Label lblArbejdsgiver;
	private Label lblLnmodtager;

	public PensionsFordeling(Composite parent, int style, JobDetail jd) {
		super(parent, style, jd);
		this.jd = jd;
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginBottom = 5;
		gridLayout.horizontalSpacing = 25;
		setLayout(gridLayout);

		// This empty first cell of the header row puts '%' and 'Beløb' above the two spinner
		// columns.
		new Label(this, SWT.NONE); // pad

		Label lblPct = new Label(this, SWT.NONE);
		lblPct.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblPct.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false,
				1, 1));
		lblPct.setText("%");

		Label lblBelb = new Label(this, SWT.NONE);
		lblBelb.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false,
				1, 1));
		lblBelb.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblBelb.setText("Beløb");

		lblArbejdsgiver = new Label(this, SWT.NONE);
		GridData gd_lblArbejdsgiver = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblArbejdsgiver.widthHint = 150;
		lblArbejdsgiver.setLayoutData(gd_lblArbejdsgiver);
		lblArbejdsgiver.setText("Arbejdsgiver");

		PensPctArbg = new Spinner(this, SWT.BORDER);
		// With two digits, 2500 means at most 25.00%, in steps of 1.00.
		PensPctArbg.setMaximum(2500);
		PensPctArbg.setIncrement(100);
		PensPctArbg.setDigits(2);

		GridData gd_PensPctArbg = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_PensPctArbg.widthHint = 30;
		PensPctArbg.setLayoutData(gd_PensPctArbg);
		PensPctArbg.addFocusListener(fa_spinner);
		PensPctArbg.addKeyListener(ka_spinner);
		PensPctArbg.addSelectionListener(sel_spinner);
		PensPctArbg.addModifyListener(mod_spinner);
		PensPctArbg.setData(BeregningsType.PENSPCTABG);

		PensBlbArbg = new Spinner(this, SWT.BORDER);
		PensBlbArbg.setPageIncrement(10000);
		GridData gd_PensBlbArbg = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_PensBlbArbg.widthHint = 40;
		PensBlbArbg.setLayoutData(gd_PensBlbArbg);
		// Amounts go up to 5,000.00 in steps of 100.00; no minimum is set, so SWT's default of 0
		// applies.
		PensBlbArbg.setMaximum(500000);
		PensBlbArbg.setIncrement(10000);
		PensBlbArbg.setDigits(2);
		PensBlbArbg.addFocusListener(fa_spinner);
		PensBlbArbg.addKeyListener(ka_spinner);
		PensBlbArbg.addSelectionListener(sel_spinner);
		PensBlbArbg.addModifyListener(mod_spinner);
		PensBlbArbg.setData(BeregningsType.PENSBLBABG);

		lblLnmodtager = new Label(this, SWT.NONE);
		lblLnmodtager.setText("Lønmodtager");

		PensPctLmt = new Spinner(this, SWT.BORDER);
		GridData gd_PensPctLmt = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_PensPctLmt.widthHint = 30;
		PensPctLmt.setLayoutData(gd_PensPctLmt);
		PensPctLmt.setMaximum(2500);
		PensPctLmt.setIncrement(100);
		PensPctLmt.setDigits(2);
		PensPctLmt.addFocusListener(fa_spinner);
		PensPctLmt.addKeyListener(ka_spinner);
		PensPctLmt.addSelectionListener(sel_spinner);
		PensPctLmt.addModifyListener(mod_spinner);
		PensPctLmt.setData(BeregningsType.PENSPCTLMT);

		PensBlbLmt = new Spinner(this, SWT.BORDER);
		GridData gd_PensBlbLmt = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_PensBlbLmt.widthHint = 40;
		PensBlbLmt.setLayoutData(gd_PensBlbLmt);
		PensBlbLmt.setPageIncrement(10000);
		PensBlbLmt.setMaximum(500000);
		PensBlbLmt.setIncrement(10000);
		PensBlbLmt.setDigits(2);
		PensBlbLmt.addFocusListener(fa_spinner);
		PensBlbLmt.addKeyListener(ka_spinner);
		PensBlbLmt.addSelectionListener(sel_spinner);
		PensBlbLmt.addModifyListener(mod_spinner);
		PensBlbLmt.setData(BeregningsType.PENSBLBLMT);

	}

	@Override
	protected void checkSubclass() {
		/* Allow subclassing of SWT components */
	}

	protected void doCommit(Spinner src, boolean force) {
		String ExitTxt = src.getText();
		// The tag is read before the text check, so every spinner routed here must carry a
		// BeregningsType.
		BeregningsType bt = (BeregningsType) src.getData();
		// Text equal to the last committed text counts as unchanged, so nothing is written to jd.
		if (!ExitTxt.equals(EntryText)) {
			double val = src.getSelection() / multiplier(src);
			switch (bt) {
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
			// Remembering the committed text makes a second commit of the same value a no-op.
			EntryText = ExitTxt;
		}
		// Runs whether or not anything changed.
		syncronize();
	}

	public void updateFields() {
		// In BRUTTO mode the first row's label becomes 'Ifølge overenskomst ...' instead of naming
		// the employer.
		lblArbejdsgiver
				.setText(jd.getPensionsBidragsType() == PensionsTyper.BRUTTO ? "Ifølge overenskomst ..."
						: "Arbejdsgiver");
		// In BRUTTO mode the employer spinners take the overall percentage and contribution; in
		// other modes they take the employer's own percentage and amount.
		PensPctArbg
				.setSelection((int) (jd.getPensionsBidragsType() == PensionsTyper.BRUTTO ? Math.rint(jd
						.getPensionsBidragsProcent() * multiplier(PensPctArbg))
						: Math.rint(jd.getPensionsBidragsProcentAG()
								* multiplier(PensPctArbg))));
		PensBlbArbg.setSelection((int) (jd.getPensionsBidragsType() == PensionsTyper.BRUTTO ? Math
				.rint(jd.getPensionsBidrag() * multiplier(PensBlbArbg))
				: Math.rint(jd.getPensionsBeløbAbg()
						* multiplier(PensBlbArbg))));
		PensPctLmt.setSelection((int) Math.rint(jd
				.getPensionsBidragsProcentLM() * multiplier(PensPctLmt)));
		PensBlbLmt.setSelection((int) Math.rint(jd.getPensionsBeløbLmt()
				* multiplier(PensPctLmt)));

		// Hidden widgets keep their grid cells because no GridData.exclude is set, so switching
		// modes does not shift the layout.
		if (jd.getPensionsBidragsType() == PensionsTyper.BRUTTO) {
			lblLnmodtager.setVisible(false);
			PensPctLmt.setVisible(false);
			PensBlbLmt.setVisible(false);
		} else {
			lblLnmodtager.setVisible(true);
			PensPctLmt.setVisible(true);
			PensBlbLmt.setVisible(true);
		}
	}
}
