/*
 * Shows the holiday days taken on ledighedsydelse in the month after the current period, together
 * with the chosen benefit rate. User edits go into `jd` through `setKontrolVærdi`, keyed by the
 * `KontrolType` stored as each widget's data. Each edit then locks the enclosing view's buttons
 * and resynchronises. `updateFields` works the other way: it recomputes the possible working days,
 * clamps the stored day count to them, refreshes the spinner and labels from `jd`, and starts the
 * global recalculation. The spinner uses two decimals, so its raw selection is the day count times
 * 100.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.util.Arbejdsdage;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;

import java.time.YearMonth;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class FerieLY extends FView {
	private Label lblFeriedage;
	private Spinner spinFeriedage;
	private Combo comboYdelse;
	private Label lblSats;

	/**
	 * Must be a KontrolView, because lockButtons casts it to one.
	 */
	private FView enclosingView;
	private FaneContainer fc ;
	private Label lblFerieLY;
	private Label lblArbejdsdage;
	private int muligeArbejdsdage;
	
	public FerieLY(Composite parent, int style, FView enclosingView) {
		super(parent, style, enclosingView.jd);
		this.enclosingView = enclosingView;
		this.fc = enclosingView.getFC();
		// Also sets the spinner maximum below, so it must be computed before the spinner is built.
		// The days are those of the month after the period, as in setMuligeArbejdsdage.
		muligeArbejdsdage = Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()) + fc.getMånedValue(fc.getPeriode())/12,
				fc.getMånedValue(fc.getMåned(fc.getMånedValue(fc.getPeriode())%12)))); 
		
		// Seeds jd with the day limit and rate index 0, matching the combo's initial select(0)
		// below.
		jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.ARBEJDSDAGE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginBottom = 10;
		gridLayout.marginLeft = 5;
		setLayout(gridLayout);
		
		jd.setKontrolVærdi(0.0, KontrolType.LYFERIESATS);
		
		lblFeriedage = new Label(this, SWT.NONE);
		lblFeriedage.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD | SWT.ITALIC));
		GridData gd_lblFeriedage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblFeriedage.widthHint = 222;
		lblFeriedage.setLayoutData(gd_lblFeriedage);
		lblFeriedage.setText("Antal feriedage med ledighedsydelse\r\nafholdt i xxx");
		
		spinFeriedage = new Spinner(this, SWT.BORDER);
		GridData gd_spinFeriedage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinFeriedage.widthHint = 50;
		spinFeriedage.setLayoutData(gd_spinFeriedage);
		spinFeriedage.setPageIncrement(100);
		spinFeriedage.setToolTipText("Antallet af feriedage, der skal afholdes på ledighedsydelse");
		spinFeriedage.addKeyListener(ka_spinner);
		spinFeriedage.addFocusListener(fa_spinner);
		spinFeriedage.addModifyListener(mod_spinner);
		spinFeriedage.addSelectionListener(sel_spinner);
		// With two digits, raw steps of 100 move the spinner by 1.00 day.
		spinFeriedage.setIncrement(100);
		spinFeriedage.setDigits(2);
		// Example: 21 possible days give a raw maximum of 2100, shown as 21.00.
		spinFeriedage.setMaximum(muligeArbejdsdage * (int)multiplier(spinFeriedage));
		// doCommit reads this tag to decide which control value the spinner writes.
		spinFeriedage.setData(KontrolType.LYFERIEDAGE);
		
		lblSats = new Label(this, SWT.NONE);
		GridData gd_lblSats = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblSats.widthHint = 200;
		lblSats.setLayoutData(gd_lblSats);
		lblSats.setText("Ledighedsydelsesats");
		lblSats.setVisible(true);

		comboYdelse = new Combo(this, SWT.READ_ONLY);
		GridData gd_comboYdelse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_comboYdelse.widthHint = 225;
		comboYdelse.setLayoutData(gd_comboYdelse);
		
			comboYdelse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					Combo src = (Combo)e.getSource();
					// Stores the selected index itself as the LYFERIESATS value; the data tag is
					// set below, before any user selection can occur.
					jd.setKontrolVærdi(src.getSelectionIndex(),(KontrolType)src.getData());
					lockButtons();
					syncronize();
				}
			});
		// The item order must match getLedighedssatser, because updateFields looks the rate up by
		// this index.
		comboYdelse.setItems(fc.getYdelsesBeregning().getLedighedsItems());
		comboYdelse.select(0);
		comboYdelse.setData(KontrolType.LYFERIESATS);
		comboYdelse.setVisible(true);

		lblFerieLY = new Label(this, SWT.NONE);
		GridData gd_lblFerieLY = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblFerieLY.widthHint = 200;
		lblFerieLY.setLayoutData(gd_lblFerieLY);
		lblFerieLY.setText("Ferieledighedsydelse udgør ");
		lblFerieLY.setVisible(true);
		
		// Empty labels fill the first column so each following label lands in the second column of
		// the two-column grid.
		new Label(this, SWT.NONE);
		lblArbejdsdage = new Label(this, SWT.NONE);
		GridData gd_lblArbejdsdage = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_lblArbejdsdage.heightHint = 50;
		gd_lblArbejdsdage.widthHint = 200;
		lblArbejdsdage.setLayoutData(gd_lblArbejdsdage);
		lblArbejdsdage.setText("Mulige feriedage: \nYdelsessats: ");
		lblArbejdsdage.setVisible(true);
		
		new Label(this, SWT.NONE);
		
		KontrolView.setTilladFeriePåLY(false);
		setFeriedageText();
		
		spinFeriedage.setFocus();
	}



	@Override
	protected void checkSubclass() {}
	
	@Override
	protected void doCommit (Spinner src, boolean ignored) {
		String ExitTxt = src.getText();
		KontrolType kt = (KontrolType)src.getData();
		if (!ExitTxt.equals(EntryText)) {
			// Example: a raw selection of 350 divided by 100 gives 3.5 days.
			double val = src.getSelection()/(multiplier(src));
			jd.setKontrolVærdi(val, kt);
			
			EntryText = ExitTxt;		
			lockButtons();
			syncronize();
		}
	}
	
	@Override
	public void updateFields() {
		// The old value is kept so a period change that alters the day limit can be detected.
		int oma = muligeArbejdsdage;
		setMuligeArbejdsdage();
		
		if (oma != muligeArbejdsdage) {
			jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.ARBEJDSDAGE);
			// Clamps the stored days when the new month allows fewer, so the spinner's new maximum
			// is not exceeded.
			if (jd.getFeriedageLY() > muligeArbejdsdage) {
				jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.LYFERIEDAGE);
			}
		}
		
		// rint rounds to the nearest raw value instead of truncating, so a product that falls just
		// short of 350 still gives 350.
		spinFeriedage.setSelection((int)Math.rint(jd.getFeriedageLY()*multiplier(spinFeriedage)));
		lblFerieLY.setText(String.format("Ferieledighedsydelse udgør: %,.2f",jd.getFerieLYbeløb()));
		// The rate is found by the combo's index in the same list order as its items.
		lblArbejdsdage.setText(String.format("Mulige feriedage: %d" + "\nYdelsessats: %,.2f", muligeArbejdsdage,fc.getYdelsesBeregning().getLedighedssatser().get(comboYdelse.getSelectionIndex())));
		
		setFeriedageText();
		// Starts the application-wide recalculation after every refresh.
		FleksApp.getFc().genBeregn();
	}
	
	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
		// Each time the panel is shown, it pulls fresh values from jd.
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
	 * The month after the period, in the next year when the period is December.
	 */
	public void setMuligeArbejdsdage() {
		// A period value of 12 makes 12/12 add one year and 12%12 select index 0 for getMåned.
		muligeArbejdsdage = Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()) + fc.getMånedValue(fc.getPeriode())/12,
				fc.getMånedValue(fc.getMåned(fc.getMånedValue(fc.getPeriode())%12)))); 
		spinFeriedage.setMaximum(muligeArbejdsdage * (int)multiplier(spinFeriedage));
	}

	private void setFeriedageText() {
		// Uses the same modulo index as setMuligeArbejdsdage, so the label names the month whose
		// days bound the spinner.
		String næsteMåned = fc.getMåned(fc.getMånedValue(fc.getPeriode())%12);
		lblFeriedage.setText("Antal feriedage med ledighedsydelse\r\nafholdt i "+ næsteMåned.toLowerCase());
	}
}
