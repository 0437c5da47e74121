/*
 * Entry panel for days on parental leave and the gross benefit in the selected month, placed
 * inside a KontrolView. When built, it counts the possible working days for the year and month
 * chosen in the FaneContainer, stores that count in jd as ARBEJDSDAGE, and zeroes LYFERIESATS.
 * Both spinners show two decimals and store scaled integers: doCommit divides by multiplier to
 * write jd, and updateFields multiplies to read it back. updateFields runs each time the panel is
 * shown. It recounts working days when the period changes, clamps the entered days to the new
 * count and triggers a full recalculation.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.util.Arbejdsdage;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.popinfo.PopInfo;

import java.time.YearMonth;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class Barsel extends FView {
	private Label lblBarselDage;
	private Spinner spinBarselDage;

	private Label lblBruttoBeløb;
	/**
	 * Must be a KontrolView, because lockButtons casts it to one.
	 */
	private FView enclosingView;
	private FaneContainer fc;
	private Label lblArbejdsdage;
	/**
	 * Kept between refreshes so that updateFields can tell whether the period changed.
	 */
	private int muligeArbejdsdage;
	private Spinner spinBarselBeløb;
	private Button btnKalender;
	private Label lblVejledning;
	
	public Barsel(Composite parent, int style, FView enclosingView) {
		super(parent, style, enclosingView.jd);
		this.enclosingView = enclosingView;
		fc = enclosingView.getFC();

		// The year is parsed from the year string, so a non-numeric value throws
		// NumberFormatException.
		muligeArbejdsdage = Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
		
		jd.setKontrolVærdi(muligeArbejdsdage,KontrolType.ARBEJDSDAGE);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginBottom = 10;
		gridLayout.marginLeft = 5;
		setLayout(gridLayout);
		
		jd.setKontrolVærdi(0.0,KontrolType.LYFERIESATS);
		lblBarselDage = new Label(this, SWT.NONE);
		GridData gd_lblBarselDage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBarselDage.widthHint = 200;
		lblBarselDage.setLayoutData(gd_lblBarselDage);
		lblBarselDage.setText("Dage på barsel/forældreorlov");

		spinBarselDage = new Spinner(this, SWT.BORDER);
		GridData gd_spinBarselDage = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_spinBarselDage.widthHint = 50;
		spinBarselDage.setLayoutData(gd_spinBarselDage);
		spinBarselDage.setPageIncrement(100);
		spinBarselDage.setToolTipText("Antal dage, hvor der er modtaget \r\nbarseldagpenge i denne måned.");
		spinBarselDage.addKeyListener(ka_spinner);
		spinBarselDage.addFocusListener(fa_spinner);
		spinBarselDage.addModifyListener(mod_spinner);
		spinBarselDage.addSelectionListener(sel_spinner);
		// With two digits, an increment of 100 steps one whole day; the page increment of 100
		// steps the same amount.
		spinBarselDage.setIncrement(100);
		spinBarselDage.setDigits(2);
		// The maximum is in raw spinner units: the working-day count scaled by the same multiplier
		// doCommit divides by, so the shown limit equals that count.
		spinBarselDage.setMaximum(muligeArbejdsdage*((int) multiplier(spinBarselDage)));
		// The KontrolType stored here tells doCommit which jd value this spinner writes.
		spinBarselDage.setData(KontrolType.BARSELDAGE);

		btnKalender = new Button(this, SWT.NONE);
		btnKalender.setToolTipText("Kalender for beregningsåret.");
		btnKalender.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The link is the configured calendar base with the calculation year appended.
				PopInfo popInfo = new PopInfo(getShell(), SWT.NONE, FleksApp.getAppConfig().getKalenderLink() + FleksApp.getFc().getBeregningsÅr(), "Kalender");
				// Blocks until the calendar shell closes; the returned result is not used.
				popInfo.open(false);
			}
		});
		btnKalender.setImage(SWTResourceManager.getImage(Barsel.class, "/dk/solnefen/views/calendar-24.png"));
		// Empty labels fill the unused cells of the four-column grid so that following widgets
		// start on the next row.
		new Label(this, SWT.NONE);

		lblBruttoBeløb = new Label(this, SWT.NONE);
		GridData gd_lblBruttoBeløb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBruttoBeløb.widthHint = 200;
		lblBruttoBeløb.setLayoutData(gd_lblBruttoBeløb);
		lblBruttoBeløb.setText("Barselsdagpenge (brutto)");

		spinBarselBeløb = new Spinner(this, SWT.BORDER);
		spinBarselBeløb.setPageIncrement(10000);
		spinBarselBeløb.setToolTipText("Bruttobeløb af udbetalte barseldagpenge");
		spinBarselBeløb.addKeyListener(ka_spinner);
		spinBarselBeløb.addFocusListener(fa_spinner);
		spinBarselBeløb.addModifyListener(mod_spinner);
		spinBarselBeløb.addSelectionListener(sel_spinner);
		// Raw units with two digits, so the largest amount shown is 20,000.00; the increment of
		// 10000 steps 100.00.
		spinBarselBeløb.setMaximum(2000000);
		spinBarselBeløb.setIncrement(10000);
		spinBarselBeløb.setDigits(2);
		spinBarselBeløb.setData(KontrolType.BARSELBELØB);
		GridData gd_spinBarselBeløb = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_spinBarselBeløb.widthHint = 50;
		spinBarselBeløb.setLayoutData(gd_spinBarselBeløb);
		
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		
		lblArbejdsdage = new Label(this, SWT.NONE);
		GridData gd_lblArbejdsdage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblArbejdsdage.widthHint = 200;
		lblArbejdsdage.setLayoutData(gd_lblArbejdsdage);
		lblArbejdsdage.setText("Mulige arbejdsdage");
		// Hidden, although updateFields still keeps its text current.
		lblArbejdsdage.setVisible(false);
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		lblVejledning = new Label(this, SWT.NONE);
		lblVejledning.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		lblVejledning.setText("Når du indberetter antallet af dage på barsel/forældreorlov, og barselsperioden \r\nstrækker sig over en månedsgrænse, er det kun antallet af dage i lønperioden, \r\nder skal indgå.\r\nHeri inkluderet evt. søgnehelligdage, men ikke lørdage og søndage.");
		spinBarselDage.setFocus();

	}

	@Override
	protected void checkSubclass() {

	}
	
	@Override
	protected void doCommit(Spinner src, boolean ignored) {
	
		// Only text that differs from EntryText, the text seen on entry, is committed, so leaving
		// an unchanged spinner writes nothing and triggers no resync.
		String ExitTxt = src.getText();
		KontrolType kt = (KontrolType)src.getData();
		if (!ExitTxt.equals(EntryText)) {
			// Converts the scaled integer back to the real value; raw 1550 shows as 15.50.
			double val = src.getSelection()/multiplier(src);
			jd.setKontrolVærdi(val,kt);
			EntryText = ExitTxt;
			lockButtons();
			syncronize();
		}
	}
	
	@Override
	public void updateFields() {
		// The old count is saved before setMuligeArbejdsdage overwrites the field, so a change of
		// period can be detected.
		int oma = muligeArbejdsdage;
		setMuligeArbejdsdage();
		if (oma != muligeArbejdsdage) {
			jd.setKontrolVærdi(muligeArbejdsdage,KontrolType.ARBEJDSDAGE);
			// Clamps entered days to the new month. For example, 22 days entered, then a period
			// with 20 working days, stores 20.
			if (jd.getBarselDage() > muligeArbejdsdage) jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.BARSELDAGE);
		}
		// Math.rint rounds to the nearest integer, because a product such as 2.3 × 100 can come
		// out as 229.999… and a plain cast would give 229.
		spinBarselDage.setSelection((int) Math.rint(jd.getBarselDage()*multiplier(spinBarselDage)));
		spinBarselBeløb.setSelection((int) Math.rint(jd.getBarselBeløb()*multiplier(spinBarselBeløb)));
		lblArbejdsdage.setText(String.format("Mulige arbejdsdage: %,.0f",jd.getArbejdsDage()));
		
		// Every refresh triggers a full recalculation in the FaneContainer.
		FleksApp.getFc().genBeregn();
	}
	
	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
		// Reloads the fields each time the panel becomes visible, so a period changed elsewhere is
		// picked up.
		if (show) updateFields();
	}
	@Override
	public void syncronize() {
		syncronize(this);
	}
	
	private void lockButtons() {
		fc.enableAddArbejdsforhold();
		((KontrolView)enclosingView).lockButtons();
	}
	
	/**
	 * Uses the same count as the constructor and moves the day spinner's maximum with it, in raw
	 * units.
	 */
	public void setMuligeArbejdsdage() {
		muligeArbejdsdage = Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
		spinBarselDage.setMaximum(muligeArbejdsdage*((int) multiplier(spinBarselDage)));
	}
}
