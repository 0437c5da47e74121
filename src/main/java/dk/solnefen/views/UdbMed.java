/*
 * A form tab that lets the user enter five amounts from a payout notice into the shared
 * YdelsesBeregning and shows them back. The constructor zeroes those five values, builds a
 * two-column grid of labels and decimal spinners, and tags each spinner with a KontrolType. It
 * then calls updateFields. When a spinner commits, doCommit uses that tag to pick the setter and
 * turns the spinner's integer selection back into an amount. It then calls updateFields, which
 * rereads the calculation and rewrites the labels, the subsidy spinner's maximum and all five
 * selections.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Viser udbetalingsmeddelelse. 
 */
public class UdbMed extends FView {

	private Spinner udbFLT;
	private Spinner udbATP;
	/**
	 * Fetched once here for the constructor. doCommit and updateFields fetch it again from
	 * FleksApp before each use, so they work on whatever instance FleksApp returns at that moment.
	 */
	private YdelsesBeregning ydb = FleksApp.getYdelsesBeregning();
	private Label lblMåned;
	private Label lblYdelse;
	private Label lblSpecifikation;
	private Label lblBeregningsgrundlag;
	private Label lblPensionsbidrag;
	private Label lblAnvendtFuldtidsln;
	private Spinner udbGrundlag;
	private Spinner udbPensBidrag;
	private Spinner udbFuldLøn;
	
	public UdbMed(CTabFolder parent) {
		super(parent, SWT.NONE, null);
		// Reset before any control exists, so a newly opened tab starts at zero rather than
		// showing amounts left in the shared calculation.
		ydb.setUdbetalingsMedFLT(0.0);
		ydb.setUdbetalingsMedATP(0.0);
		ydb.setUdbetalingsMedGrundlag(0.0);
		ydb.setUdbetalingsMedPensionsBeløb(0.0);
		ydb.setUdbetalingsMedFuldLøn(0.0);
		
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginBottom = 10;
		gridLayout.marginHeight = 10;
		setLayout(gridLayout);
		
		lblMåned = new Label(this, SWT.NONE);
		GridData gd_lblMåned = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_lblMåned.widthHint = 414;
		lblMåned.setLayoutData(gd_lblMåned);
		lblMåned.setFont(SWTResourceManager.getFont("Segoe UI", 11, SWT.BOLD));
		// Replaced by updateFields at the end of the constructor, which adds "måned" and
		// lowercases the month.
		lblMåned.setText(String.format("Udbetalingsmeddelelse for %s", 
				ydb.getUdbetalingsMåned()));
		
		lblYdelse = new Label(this, SWT.NONE);
		GridData gd_lblYdelse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblYdelse.widthHint = 286;
		lblYdelse.setLayoutData(gd_lblYdelse);
		// Placeholder text; updateFields shows "Fleksløntilskud" instead when the model is
		// FLEKSJOB.
		lblYdelse
				.setText("Ledighedsydelse fra udbetalingsmeddelelse");

		udbFLT = new Spinner(this, SWT.BORDER);
		GridData gd_udbFLT = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_udbFLT.widthHint = 65;
		udbFLT.setLayoutData(gd_udbFLT);
		udbFLT.addKeyListener(ka_spinner);
		udbFLT.addFocusListener(fa_spinner);
		udbFLT.addModifyListener(mod_spinner);
		udbFLT.addSelectionListener(sel_spinner);
		udbFLT.setIncrement(10000);
		udbFLT.setDigits(2);
		// A provisional limit without headroom; updateFields raises it before any value is
		// selected.
		udbFLT.setMaximum((int) (ydb.getSamletMaksTilskud() * multiplier(udbFLT)));
		// doCommit switches on this tag, so each value spinner needs its own KontrolType or its
		// edits go to the wrong setter or are dropped.
		udbFLT.setData(KontrolType.UDBMFLT);
		
		Label lblAtp = new Label(this, SWT.NONE);
		lblAtp.setText("ATP fra udbetalingsmeddelelse");
		
		udbATP = new Spinner(this, SWT.BORDER);
		GridData gd_udbATP = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_udbATP.widthHint = 65;
		udbATP.setLayoutData(gd_udbATP);
		udbATP.addKeyListener(ka_spinner);
		udbATP.addFocusListener(fa_spinner);
		udbATP.addModifyListener(mod_spinner);
		udbATP.addSelectionListener(sel_spinner);
		udbATP.setIncrement(1000);
		// With two digits, the integer maximum 50000 is shown as 500.00, the largest ATP amount
		// that can be entered.
		udbATP.setMaximum(50000);
		udbATP.setDigits(2);
		udbATP.setData(KontrolType.UDBMATP);
		
		lblSpecifikation = new Label(this, SWT.NONE);
		lblSpecifikation.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblSpecifikation.setText("Kommunens specifikation af beregningen");
		// An empty filler for the second column, so the bold heading keeps its own row and the
		// next label starts in the first column.
		new Label(this, SWT.NONE);
		
		lblBeregningsgrundlag = new Label(this, SWT.NONE);
		lblBeregningsgrundlag.setText("Beregningsgrundlag (sum af indtægter)");
		
		udbGrundlag = new Spinner(this, SWT.BORDER);
		GridData gd_spinner = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_spinner.widthHint = 65;
		udbGrundlag.setLayoutData(gd_spinner);
		udbGrundlag.addKeyListener(ka_spinner);
		udbGrundlag.addFocusListener(fa_spinner);
		udbGrundlag.addModifyListener(mod_spinner);
		udbGrundlag.addSelectionListener(sel_spinner);
		udbGrundlag.setMaximum(1774500);
		udbGrundlag.setSelection(0);
		udbGrundlag.setIncrement(10000);
		udbGrundlag.setDigits(2);
		udbGrundlag.setMaximum(5_000_000);
		udbGrundlag.setData(KontrolType.UDBMGRUNDLAG);
		
		lblPensionsbidrag = new Label(this, SWT.NONE);
		lblPensionsbidrag.setText("Pensionsbidrag (samlede pensionsbidrag)");
		
		udbPensBidrag = new Spinner(this, SWT.BORDER);
		GridData gd_spinner_1 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_spinner_1.widthHint = 65;
		udbPensBidrag.setLayoutData(gd_spinner_1);
		udbPensBidrag.addKeyListener(ka_spinner);
		udbPensBidrag.addFocusListener(fa_spinner);
		udbPensBidrag.addModifyListener(mod_spinner);
		udbPensBidrag.addSelectionListener(sel_spinner);
		udbPensBidrag.setMaximum(1774500);
		udbPensBidrag.setSelection(0);
		udbPensBidrag.setIncrement(10000);
		udbPensBidrag.setDigits(2);
		udbPensBidrag.setData(KontrolType.UDBMPENS);
		
		lblAnvendtFuldtidsln = new Label(this, SWT.NONE);
		lblAnvendtFuldtidsln.setText("Anvendt fuldtidsløn");
		
		udbFuldLøn = new Spinner(this, SWT.BORDER);
		GridData gd_spinner_2 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_spinner_2.widthHint = 65;
		udbFuldLøn.addKeyListener(ka_spinner);
		udbFuldLøn.addFocusListener(fa_spinner);
		udbFuldLøn.addModifyListener(mod_spinner);
		udbFuldLøn.addSelectionListener(sel_spinner);
		udbFuldLøn.setLayoutData(gd_spinner_2);
		udbFuldLøn.setMaximum(5000000);
		udbFuldLøn.setSelection(0);
		udbFuldLøn.setIncrement(10000);
		udbFuldLøn.setDigits(2);
		udbFuldLøn.setData(KontrolType.UDBMFULDLØN);
		
		Label lblInfo = new Label(this, SWT.NONE);
		// Spans both columns so the note is centred under the whole form.
		lblInfo.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
		lblInfo.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_GREEN));
		lblInfo.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.ITALIC));
		lblInfo.setText("Oplysningerne anvendes udelukkende ved overførsel til clipboard, så\r\n"
				+ "disse ikke efterfølgende skal indtastes i regnearket (Periodeafstemning.ods).");
		// These two fillers take up a full empty row below the note.
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		udbFLT.setFocus();
		
		// Loads the zeroed values and the final heading texts into the controls.
		updateFields();
	}
	
	@Override
	protected void doCommit(Spinner src, boolean ignored) {
		ydb = FleksApp.getYdelsesBeregning();
		String ExitTxt = src.getText();
		KontrolType kt = (KontrolType) src.getData();
		
		// EntryText holds the text seen when editing began. If the text is unchanged, the write is
		// skipped, so a focus change alone does not touch the calculation.
		if (!ExitTxt.equals(EntryText)) {
			double val =
					src.getSelection() / multiplier(src);
			switch (kt) {
				case UDBMFLT:
					ydb.setUdbetalingsMedFLT(val);
					break;
				case UDBMATP:
					ydb.setUdbetalingsMedATP(val);
					break;
				case UDBMGRUNDLAG:
					ydb.setUdbetalingsMedGrundlag(val);
					break;
				case UDBMPENS:
					ydb.setUdbetalingsMedPensionsBeløb(val);
					break;
				case UDBMFULDLØN:
					ydb.setUdbetalingsMedFuldLøn(val);
					break;
				// Spinners tagged with any other KontrolType are not stored, yet EntryText is
				// still advanced below.
				default:
					break;
			}
			// Moving the baseline makes a second commit with the same text a no-op.
			EntryText = ExitTxt;
		}
		// Runs even when nothing changed, so every commit rewrites all five spinners from the
		// calculation.
		updateFields();
	}


	@Override
	public void updateFields() {
		ydb = FleksApp.getYdelsesBeregning();
		
		lblYdelse.setText(String.format("%s fra udbetalingsmeddelelse", 
				ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB ?
						"Fleksløntilskud" : "Ledighedsydelse"));
		
		lblMåned.setText(String.format("Udbetalingsmeddelelse for %s måned", 
				ydb.getUdbetalingsMåned().toLowerCase()));
		// Leaves 1% headroom above the total maximum subsidy. For example, 10,000.00 allows
		// entries up to 10,100.00. Set before the selection, which SWT clamps to the maximum.
		udbFLT.setMaximum((int) (ydb.getSamletMaksTilskud() * multiplier(udbFLT) * 1.01));
		// Math.rint rounds to the nearest integer before the cast, so a product such as 1234.9999
		// becomes 1235 instead of being truncated to 1234.
		udbFLT.setSelection((int) Math.rint(ydb.getUdbetalingsMedFLT() * multiplier(udbFLT)));
		// The other four spinners keep the fixed maxima set in the constructor, so SWT clamps any
		// larger stored amount when it is shown.
		udbATP.setSelection((int) Math.rint(ydb.getUdbetalingsMedATP() * multiplier(udbATP)));
		udbGrundlag.setSelection((int) Math.rint(ydb.getUdbetalingsMedGrundlag() * multiplier(udbGrundlag)));
		udbPensBidrag.setSelection((int) Math.rint(ydb.getUdbetalingsMedPensionsBeløb() * multiplier(udbPensBidrag)));
		udbFuldLøn.setSelection((int) Math.rint(ydb.getUdbetalingsMedFuldLøn() * multiplier(udbFuldLøn)));
	}
	/**
	 * Tillader subklassering af SWT-komponenten.
	 */
	@Override
	protected void checkSubclass() { 
		// do nothing 
	}
}
