/*
 * Shows an employee and an employer pension contribution in two two-decimal spinners, plus a bold
 * label with their sum. The three amounts are loaded once from the JobDetail during construction
 * and then kept in this view's own fields; nothing here writes them back to jd. doCommit, the base
 * view's hook, stores the edited spinner's value in the field named by its KontrolType tag and
 * recomputes the total. updateFields then pushes the fields back to the widgets, and the getters
 * expose the current amounts.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class PensionCalcView extends FView {
	JobDetail jd;
	private Spinner spinEget;
	private Spinner spinArbg;
	private Label lblSamlet;
	/**
	 * Static, so one value is shared by every instance; doCommit treats a spinner whose text still
	 * equals it as unchanged.
	 */
	protected static String EntryText;

	private double egetBidrag = 0;
	private double arbgBidrag = 0;
	private double samletBidrag = 0;

	/**
	 * createContents reads jd, so jd must be assigned before it runs.
	 */
	public PensionCalcView(Composite parent, int style, JobDetail jobDetail) {
		super(parent, style, jobDetail);
		jd = jobDetail;
		createContents();
	}

	protected void checkSubclass() {
		/* Allow subclassing of SWT components */
	}

	private void createContents() {
		GridLayout gl_this = new GridLayout(2, false);
		gl_this.marginBottom = 5;
		gl_this.verticalSpacing = 10;
		gl_this.marginLeft = 15;
		gl_this.marginRight = 15;
		gl_this.horizontalSpacing = 25;
		setLayout(gl_this);

		Label lblEgetPensionsbidrag = new Label(this, SWT.NONE);
		lblEgetPensionsbidrag.setText("Eget pensionsbidrag");

		spinEget = new Spinner(this, SWT.BORDER);
		// With two digits the spinner holds hundredths as integers, so a step of 10000 is 100.00
		// and the range runs from -10,000.00 to 10,000.00.
		spinEget.setPageIncrement(10000);
		spinEget.setIncrement(10000);
		spinEget.setMaximum(1000000);
		spinEget.setMinimum(-1000000);
		spinEget.setDigits(2);
		spinEget.addKeyListener(ka_spinner);
		spinEget.addFocusListener(fa_spinner);
		spinEget.addModifyListener(mod_spinner);
		spinEget.addSelectionListener(sel_spinner);
		// This tag is how doCommit tells which amount the spinner edits.
		spinEget.setData(KontrolType.PENSIONLMT);
		GridData gd_spinEget = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_spinEget.widthHint = 50;
		spinEget.setLayoutData(gd_spinEget);

		Label lblArbejdsgiversPensionsbidrag = new Label(this, SWT.NONE);
		lblArbejdsgiversPensionsbidrag.setText("Arbejdsgivers pensionsbidrag");

		spinArbg = new Spinner(this, SWT.BORDER);
		spinArbg.setPageIncrement(10000);
		// The employer range is five times wider, from -50,000.00 to 50,000.00.
		spinArbg.setMaximum(5000000);
		spinArbg.setMinimum(-5000000);
		spinArbg.setIncrement(10000);
		spinArbg.setDigits(2);

		spinArbg.addKeyListener(ka_spinner);
		spinArbg.addFocusListener(fa_spinner);
		spinArbg.addModifyListener(mod_spinner);
		spinArbg.addSelectionListener(sel_spinner);
		spinArbg.setData(KontrolType.PENSIONARBG);
		GridData gd_spinArbg = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_spinArbg.widthHint = 50;
		spinArbg.setLayoutData(gd_spinArbg);

		Label lblSamletPensionsbidrag = new Label(this, SWT.NONE);
		lblSamletPensionsbidrag.setFont(SWTResourceManager.getFont("Segoe UI",
				9, SWT.BOLD));
		lblSamletPensionsbidrag.setText("Samlet pensionsbidrag");

		lblSamlet = new Label(this, SWT.NONE);
		GridData gd_lblSamlet = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblSamlet.widthHint = 60;
		lblSamlet.setLayoutData(gd_lblSamlet);
		lblSamlet.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		// Replaced by updateFields at the end of createContents.
		lblSamlet.setText("-50.000,00");

		arbgBidrag = jd.getPensionsBeløbAbg();
		egetBidrag = jd.getPensionsBeløbLmt();
		samletBidrag = arbgBidrag + egetBidrag;
		updateFields();

	}

	public void updateFields() {
		// Math.rint rounds to the nearest hundredth: 4.35 * 100 is 434.99999999999994.
		spinArbg.setSelection((int) Math.rint(arbgBidrag * multiplier(spinArbg)));
		spinEget.setSelection((int) Math.rint(egetBidrag * multiplier(spinEget)));
		// %,.2f uses the default locale's grouping and decimal marks, so 1234.5 shows as 1,234.50
		// in an English locale.
		lblSamlet.setText(String.format("%,.2f", samletBidrag));
	}

	@Override
	protected void doCommit(Spinner src, boolean force) {
		KontrolType action;
		String ExitTxt = src.getText();
		// Unchanged text skips the update but still reaches updateFields, which resets both
		// spinners from the stored fields.
		if (!ExitTxt.equals(EntryText)) {
			// multiplier turns the integer selection back into an amount, undoing the scaling
			// applied in updateFields.
			double val = src.getSelection() / multiplier(src);
			action = (KontrolType) src.getData();
			switch (action) {
			case PENSIONARBG:
				arbgBidrag = val;
					break;
			case PENSIONLMT:
				egetBidrag = val;
					break;
			default:
				break;
			}
			samletBidrag = arbgBidrag + egetBidrag;
		}
		updateFields();
	}

	public double getEgetBidrag() {
		return egetBidrag;
	}

	public double getArbgBidrag() {
		return arbgBidrag;
	}

	public double getSamletBidrag() {
		return samletBidrag;
	}
}
