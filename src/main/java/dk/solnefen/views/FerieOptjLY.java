/*
 * Builds the FerieOptjLY input panel, which holds net paid holiday pay, its gross amount and the
 * number of holiday days taken. Each of these is a two-decimal spinner tagged with the KontrolType
 * it writes. At construction and on each show, the panel counts the possible working days in the
 * container's calculation year and period month. It stores that count and the selected rate from
 * Ledighedssatser in the job data, and caps the holiday-day spinner at that count. doCommit stores
 * an edited value, locks the enclosing view's buttons and resynchronizes the container. The
 * calculator button instead writes a derived gross amount together with the current day count.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleks.util.Arbejdsdage;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;

import java.time.YearMonth;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class FerieOptjLY extends FView {
	private Label lblBruttoBeløb;
	private Spinner bruttoFeriepenge;
	private Spinner udbetalteFeriepenge;
	private Label lblUdbetalteFeriepenge;
	private Spinner spinFeriedage;
	/**
	 * The rate list comes from the container's yield calculation and is indexed by
	 * getYdelseSelcetionIx. An index outside the list throws IndexOutOfBoundsException.
	 */
	private List<Double> Ledighedssatser;
	/**
	 * Working days in the calculation month. This count bounds both the holiday-day spinner and
	 * the stored holiday days.
	 */
	private int muligeArbejdsdage;
	private FView enclosingView;
	private FaneContainer fc;
	
	private Composite mainGrp;
	private Button btnBeregn;


	public FerieOptjLY(Composite parent, int style, FView enclosingView) {
		super(parent, style,enclosingView.jd);
		this.enclosingView=enclosingView;
		fc=enclosingView.getFC();
		// The year string goes through Integer.parseInt, so a non-numeric year throws
		// NumberFormatException before any widget exists.
		muligeArbejdsdage=Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
		Ledighedssatser=fc.getYdelsesBeregning().getLedighedssatser();
		// Both values are stored before any widget is built, so the job data holds them even if
		// the panel is never shown.
		jd.setKontrolVærdi(Ledighedssatser.get(fc.getYdelseSelcetionIx()),KontrolType.LYFERIESATS);
		jd.setKontrolVærdi(muligeArbejdsdage,KontrolType.ARBEJDSDAGE);

		this.setLayout(new FormLayout());

		mainGrp = new Composite(this, SWT.NONE);
		// There are five columns. Row one is label, net spinner, empty cell, button, empty cell.
		// Row two is label, gross spinner, "for", days spinner, "feriedage".
		GridLayout gl_mainGrp = new GridLayout(5, false);
		gl_mainGrp.horizontalSpacing = 10;
		gl_mainGrp.marginLeft = 5;
		gl_mainGrp.marginTop = 10;
		mainGrp.setLayout(gl_mainGrp);
		FormData fd_mainGrp = new FormData();
		// Attaching bottom and right at 100 percent, top at 0 and left to this panel's left edge
		// makes mainGrp fill the whole panel.
		fd_mainGrp.bottom = new FormAttachment(100);
		fd_mainGrp.right = new FormAttachment(100);
		fd_mainGrp.top = new FormAttachment(0);
		fd_mainGrp.left = new FormAttachment(this, 0, SWT.LEFT);
		mainGrp.setLayoutData(fd_mainGrp);
		
		lblUdbetalteFeriepenge = new Label(mainGrp, SWT.NONE);
		lblUdbetalteFeriepenge.setText("Udbetalte feriepenge");

		udbetalteFeriepenge = new Spinner(mainGrp, SWT.BORDER);
		udbetalteFeriepenge.setToolTipText("Udbetalte feriepenge");
		udbetalteFeriepenge.addKeyListener(ka_spinner);
		udbetalteFeriepenge.addFocusListener(fa_spinner);
		udbetalteFeriepenge.addModifyListener(mod_spinner);
		udbetalteFeriepenge.addSelectionListener(sel_spinner);
		udbetalteFeriepenge.setMaximum(50000000);
		udbetalteFeriepenge.setSelection(0);
		udbetalteFeriepenge.setIncrement(10000);
		udbetalteFeriepenge.setDigits(2);
		// doCommit reads this widget data to know which job-data field the spinner writes.
		udbetalteFeriepenge.setData(KontrolType.OPTJLYUDBFERIEPENGE);
		new Label(mainGrp, SWT.NONE);
		
		btnBeregn = new Button(mainGrp, SWT.NONE);
		btnBeregn.setToolTipText("Beregn bruttobeløb af feriepenge");
		btnBeregn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog gets the stored net amount, the tax card withholding percentage and
				// the AMB percentage. Only a non-null result is applied.
				FerieBruttoCalc fbc=new FerieBruttoCalc(getShell(), SWT.NONE, jd.getUdbetalteFeriepenge(), Skattekort.getTrækPct(), jd.getAMBPct());
				FerieBruttoCalc fbcr=fbc.open();
				if (fbcr!=null) {
					jd.setKontrolVærdi(fbcr.getBruttoBeløb(), KontrolType.OPTJLYFERIEBELØB);
					// The days spinner's current selection is stored with the gross amount, so
					// both are written as a pair even if the days field was never committed.
					jd.setKontrolVærdi(spinFeriedage.getSelection()/multiplier(spinFeriedage), KontrolType.OPTJLYFERIEDAGE);
					syncronize();
				}
			}
		});
		btnBeregn.setEnabled(udbetalteFeriepenge.getSelection()>0);
		btnBeregn.setEnabled(true);
		btnBeregn.setImage(SWTResourceManager.getImage(FerieOptjLY.class, "/dk/solnefen/views/calc.png"));
		new Label(mainGrp, SWT.NONE);
		
		lblBruttoBeløb = new Label(mainGrp, SWT.NONE);
		lblBruttoBeløb.setText("Bruttobeløb af udbetalte feriepenge");
		
		bruttoFeriepenge = new Spinner(mainGrp, SWT.BORDER);
		bruttoFeriepenge.setPageIncrement(10);
		bruttoFeriepenge.setToolTipText("Bruttobeløb for antal afholdte feriedage");
		bruttoFeriepenge.addKeyListener(ka_spinner);
		bruttoFeriepenge.addFocusListener(fa_spinner);
		bruttoFeriepenge.addModifyListener(mod_spinner);
		bruttoFeriepenge.addSelectionListener(sel_spinner);
		bruttoFeriepenge.setMaximum(50000000);
		bruttoFeriepenge.setSelection(0);
		bruttoFeriepenge.setIncrement(10000);
		bruttoFeriepenge.setDigits(2);
		bruttoFeriepenge.setData(KontrolType.OPTJLYFERIEBELØB);
		
		Label lblFor = new Label(mainGrp, SWT.NONE);
		lblFor.setText("for");
		
		spinFeriedage = new Spinner(mainGrp, SWT.BORDER);
		GridData gd_spinFeriedage = new GridData(SWT.LEFT,SWT.CENTER,false,false,1,1);
		// A fixed width hint of 28 pixels keeps the day-count field narrow in its cell.
		gd_spinFeriedage.widthHint=28;
		spinFeriedage.setLayoutData(gd_spinFeriedage);
		spinFeriedage.setPageIncrement(100);
		spinFeriedage.setToolTipText("Antallet af feriedage, der er afholdt i perioden");
		spinFeriedage.addKeyListener(ka_spinner);
		spinFeriedage.addFocusListener(fa_spinner);
		spinFeriedage.addModifyListener(mod_spinner);
		spinFeriedage.addSelectionListener(sel_spinner);
		// In hundredths, as setDigits(2) below makes them: 21 days is 2100.
		spinFeriedage.setMaximum(muligeArbejdsdage*100);
		spinFeriedage.setIncrement(100);
		spinFeriedage.setDigits(2);
		spinFeriedage.setData(KontrolType.OPTJLYFERIEDAGE);
		
		Label lblFeriedage_1 = new Label(mainGrp, SWT.NONE);
		lblFeriedage_1.setText("feriedage");
		udbetalteFeriepenge.setFocus();
		// Nu skal der ikke ske yderligere beregninger i KontrolView
		KontrolView.setTilladFerie(false);
	}
	
	@Override
	protected void checkSubclass() {
	}

	
	@Override
	protected void doCommit(Spinner src, boolean ignored) {
    	String ExitTxt=src.getText();
    	KontrolType kt=(KontrolType)src.getData();
    	// If the text is unchanged since entry, nothing happens: no write, no button lock and no
    	// resynchronization.
    	if(!ExitTxt.equals(EntryText)) {
    		// multiplier(src) turns the integer hundredths selection back into the stored value.
    		double val = src.getSelection()/multiplier(src);
    		jd.setKontrolVærdi(val, kt);
    		EntryText=ExitTxt;
    		// Unlike FerieOptj, this commit does not call enableAddArbejdsforhold on the
    		// container.
    		lockButtons();
    		syncronize();
    	}
	}
	
	@Override
	public void updateFields() {
		// The old count is kept so that the writes and the recalculation below run only when the
		// period's working days changed.
		int oma=muligeArbejdsdage;
		setMuligeArbejdsdage();
		if (oma!=muligeArbejdsdage) {
			jd.setKontrolVærdi(muligeArbejdsdage,KontrolType.ARBEJDSDAGE);
			// For example, if 21 holiday days are stored and the new month has 20 working days,
			// OPTJLYFERIEDAGE is set to 20.
			if (jd.getFeriedageLY()>muligeArbejdsdage) {
				jd.setKontrolVærdi(muligeArbejdsdage,KontrolType.OPTJLYFERIEDAGE);
			}
			FleksApp.getFc().genBeregn();
		}
		// The rate is re-read on every refresh, so the stored rate follows the container's current
		// selection index.
		jd.setKontrolVærdi(Ledighedssatser.get(fc.getYdelseSelcetionIx()),KontrolType.LYFERIESATS);
		// Each stored double is scaled by its spinner's multiplier and rounded with Math.rint
		// before the int cast.
		bruttoFeriepenge.setSelection((int) Math.rint(jd.getBruttoFeriepenge()*multiplier(bruttoFeriepenge)));
		udbetalteFeriepenge.setSelection((int) Math.rint(jd.getUdbetalteFeriepenge()*multiplier(udbetalteFeriepenge)));
		// setMuligeArbejdsdage has already moved the maximum, and SWT adjusts an out-of-range
		// selection into the spinner's range.
		spinFeriedage.setSelection((int) Math.rint(jd.getFeriedageLY()*multiplier(spinFeriedage)));
	}

	private void setMuligeArbejdsdage() {
		// This repeats the constructor's count, so a non-numeric year string throws
		// NumberFormatException here too.
		muligeArbejdsdage=Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
		// The day count is scaled by the spinner's multiplier, truncated to int, to give the
		// maximum in hundredths.
		spinFeriedage.setMaximum(muligeArbejdsdage*(int)multiplier(spinFeriedage));
	}

	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
		// Refreshing on show picks up any change of period, year or rate selection made while the
		// panel was hidden.
		if (show) updateFields();
	}

	@Override
	protected void syncronize() {
		fc.syncronize();
	}

	/**
	 * Throws ClassCastException unless enclosingView is a KontrolView.
	 */
	private void lockButtons() {
		((KontrolView)enclosingView).lockButtons();
	}
}
