/*
 * Builds a three-column SWT input panel for three amounts: net paid holiday pay, gross holiday pay
 * and current full-time wage. Each amount is a two-decimal spinner tagged with the KontrolType it
 * writes. When doCommit gets an edited spinner, it stores that spinner's value in the enclosing
 * view's job data, locks the enclosing KontrolView's buttons and asks the tab container to
 * resynchronize. The calculator button works differently: it derives the gross amount in a dialog
 * and stores it directly. Each time the panel is shown, updateFields copies the stored values back
 * into the spinners.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.popinfo.PopInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class FerieOptj extends FView {
	/**
	 * Outer view that supplies the job data and the tab container. doCommit casts it to
	 * KontrolView, so it must be one.
	 */
	private FView enclosingView;
	private FaneContainer fc;
	private Spinner udbetalteFeriepenge;
	private Label lblUdbetalteFeriepenge;
	private Spinner spinnerFuldtidsløn;
	private Spinner spinnerFeriepengeBrutto;
	private Label lblFeriepengeBrutto;
	private Label lblNuvrendeFuldtidsln;
	private Button btnBeregn;
	private Button btnKalender;

	public FerieOptj(Composite parent, int style, FView enclosingView) {
		super(parent, style,enclosingView.jd);
		this.enclosingView=enclosingView;
		fc=enclosingView.getFC();
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginLeft = 5;
		gridLayout.marginBottom = 5;
		gridLayout.horizontalSpacing = 25;
		this.setLayout(gridLayout);

		lblUdbetalteFeriepenge = new Label(this, SWT.NONE);
		lblUdbetalteFeriepenge.setText("Udbetalte Feriepenge (netto)");

		udbetalteFeriepenge = new Spinner(this, SWT.BORDER);
		udbetalteFeriepenge.setToolTipText("Udbetalte feriepenge");
		udbetalteFeriepenge.addKeyListener(ka_spinner);
		udbetalteFeriepenge.addFocusListener(fa_spinner);
		udbetalteFeriepenge.addModifyListener(mod_spinner);
		udbetalteFeriepenge.addSelectionListener(sel_spinner);
		// setDigits(2) makes the selection an integer in hundredths, so this maximum allows up to
		// 500000.00 and an increment of 10000 is 100.00.
		udbetalteFeriepenge.setMaximum(50000000);
		udbetalteFeriepenge.setSelection(0);
		udbetalteFeriepenge.setIncrement(10000);
		udbetalteFeriepenge.setDigits(2);
		// doCommit reads this widget data to know which job-data field the spinner writes.
		udbetalteFeriepenge.setData(KontrolType.UDBFERIEPENGE);

		btnBeregn = new Button(this, SWT.NONE);
		btnBeregn.setToolTipText("Beregn bruttobeløb af feriepenge");
		btnBeregn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is seeded with the stored net amount, the tax card withholding
				// percentage and the AMB percentage. Only a non-null result from open is applied.
				FerieBruttoCalc fbc=new FerieBruttoCalc(getShell(), SWT.NONE, jd.getUdbetalteFeriepenge(), Skattekort.getTrækPct(), jd.getAMBPct());
				FerieBruttoCalc fbcr=fbc.open();
				if (fbcr!=null) {
					jd.setKontrolVærdi(fbcr.getBruttoBeløb(), KontrolType.BRUTTOFERIEPENGE);
					syncronize();
				}
			}
		});
		btnBeregn.setImage(SWTResourceManager.getImage(FerieOptj.class, "/dk/solnefen/views/calc.png"));

		lblFeriepengeBrutto = new Label(this, SWT.NONE);
		lblFeriepengeBrutto.setText("Feriepenge Brutto");

		spinnerFeriepengeBrutto = new Spinner(this, SWT.BORDER);
		spinnerFeriepengeBrutto.setToolTipText("Feriepenge bruttobeløb");
		spinnerFeriepengeBrutto.addKeyListener(ka_spinner);
		spinnerFeriepengeBrutto.addFocusListener(fa_spinner);
		spinnerFeriepengeBrutto.addModifyListener(mod_spinner);
		spinnerFeriepengeBrutto.addSelectionListener(sel_spinner);
		spinnerFeriepengeBrutto.setMaximum(50000000);
		spinnerFeriepengeBrutto.setSelection(0);
		spinnerFeriepengeBrutto.setIncrement(10000);
		spinnerFeriepengeBrutto.setDigits(2);
		spinnerFeriepengeBrutto.setData(KontrolType.BRUTTOFERIEPENGE);
		// This empty cell fills the third grid column, so the wage label starts a new row.
		new Label(this, SWT.NONE);

		lblNuvrendeFuldtidsln = new Label(this, SWT.NONE);
		lblNuvrendeFuldtidsln.setText("Nuværende fuldtidsløn");

		spinnerFuldtidsløn = new Spinner(this, SWT.BORDER);
		spinnerFuldtidsløn.setPageIncrement(10000);
		// In hundredths, this caps the wage at 100000.00, and each increment of 100000 moves it by
		// 1000.00.
		spinnerFuldtidsløn.setMaximum(10000000);
		spinnerFuldtidsløn.setIncrement(100000);
		spinnerFuldtidsløn.setToolTipText("Fuldtidsløn (37 timer/uge) fra nuværende arbejde");
		spinnerFuldtidsløn.addKeyListener(ka_spinner);
		spinnerFuldtidsløn.addFocusListener(fa_spinner);
		spinnerFuldtidsløn.addModifyListener(mod_spinner);
		spinnerFuldtidsløn.addSelectionListener(sel_spinner);
		spinnerFuldtidsløn.setDigits(2);
		spinnerFuldtidsløn.setData(KontrolType.FPFULDLØN);
		
		btnKalender = new Button(this, SWT.NONE);
		btnKalender.setToolTipText("Kalender for beregningsåret.");
		btnKalender.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The calculation year string is appended directly to the configured calendar
				// link, with no separator added.
				PopInfo popInfo = new PopInfo(getShell(), SWT.NONE, FleksApp.getAppConfig().getKalenderLink()+FleksApp.getFc().getBeregningsÅr(), "Kalender");
				popInfo.open(false);
			}
		});
		btnKalender.setImage(SWTResourceManager.getImage(Barsel.class, "/dk/solnefen/views/calendar-24.png"));
		
		// Nu skal der ikke ske yderligere beregninger i KontrolView
		KontrolView.setTilladFerie(false);
		udbetalteFeriepenge.setFocus();
	}

	@Override
	protected void checkSubclass() {
	}

	
	@Override
	protected void doCommit(Spinner src, boolean ignored) {
    	// EntryText holds the text from before the edit. If the text is unchanged, nothing is
    	// written, locked or resynchronized.
    	String ExitTxt=src.getText();
    	KontrolType kt=(KontrolType)src.getData();
    	if(!ExitTxt.equals(EntryText)) {
    		// multiplier(src) turns the integer selection back into the stored value. This is the
    		// inverse of the scaling in updateFields.
    		double val = src.getSelection()/multiplier(src);
    		enclosingView.getJd().setKontrolVærdi(val, kt);
    		// Updating EntryText makes a second commit of the same text do nothing.
    		EntryText=ExitTxt;
    		fc.enableAddArbejdsforhold();
    		((KontrolView)enclosingView).lockButtons();
    		syncronize();
    	}
	}
	
	@Override
	public void updateFields() {
		// Math.rint rounds before the int cast, so a stored 199.999999 scaled by 100 gives 20000
		// rather than truncating to 19999.
		udbetalteFeriepenge.setSelection((int) Math.rint(jd.getUdbetalteFeriepenge()*multiplier(udbetalteFeriepenge)));
		spinnerFeriepengeBrutto.setSelection((int) Math.rint(jd.getBruttoFeriepenge()*multiplier(spinnerFeriepengeBrutto)));
		spinnerFuldtidsløn.setSelection((int) Math.rint(jd.getOplystFuldtidsløn()*multiplier(spinnerFuldtidsløn)));
		// The container recalculates after every refresh, and so on every show.
		FleksApp.getFc().genBeregn();
	}
	
	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
		// Refreshing on show keeps the spinners in step with job data that changed while the panel
		// was hidden.
		if (show) updateFields();
	}

	@Override
	protected void syncronize() {
		fc.syncronize();
	}

}
