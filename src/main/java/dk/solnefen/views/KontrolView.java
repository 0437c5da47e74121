/*
 * Lets the user pick which kind of income one job record holds and then enter pension, ATP and
 * full-time wage amounts for it. The choice is made with radio buttons in compValg. setIAView
 * turns that choice into a matching sub-view inside compContainer, writes the kind into jd, and
 * shows or hides the pension, full-time and summary groups. Spinner edits reach jd through
 * doCommit, and updateFields copies jd's values back into the widgets. After a choice or a
 * committed edit, lockButtons disables every radio button. Three static flags are shared by all
 * instances: they decide which buttons start enabled, and dispose sets them back to true.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesModel;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Class for entering data to kontrol
 */
public class KontrolView extends FView {

	private Spinner PensBlbSamlet;
	private Label lblBeregningsgrundlag;
	private Spinner ATPbidrag;
	private Label lblBruttobeløb;
	private Label lblBeregnetfuldtidsløn;
	private Spinner spinnerFuldtidsløn;
	private Composite compContainer;
	private FView compView;
	private Group grpPensionsforhold;
	private Group grpFuldtidsløn;
	private Group groupDiv;
	private Group grpIndkomst;
	private Button btnFeriepenge;
	private Button btnLønindtægt;
	private Button btnFeriePåLedighedsydelse;
	private Button btn14dagesløn;
	private Button btnBarsel;
	private Button btnSygedagpenge;
	private Group grpMain;
	private FView origin;
	/**
	 * Shared by every KontrolView and read only in createContents, so changing one affects only
	 * views built afterwards; dispose sets a flag back to true when the view being closed held
	 * that kind.
	 */
	private static boolean tilladFeriePåLY = true;
	private static boolean tilladFerie = true;
	private static boolean tilladSygedagpenge = true;
	
	
	// Show appropriate view when button is selected 
	protected SelectionAdapter btn_sel = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			Button src = (Button) e.getSource();
			if (src.getSelection()) {
				setIAView(src);
				// Disable the radiobuttons once a choice is made.
				lockButtons();
			}
		}
	};


	private Composite compValg;
	private Button btnPensionsCalc;
	
	/**
	 * Restores a saved job. It selects the radio button whose data matches the stored income kind
	 * and rebuilds that sub-view. If no button matches, btnSelected stays null, so setIAView only
	 * hides the groups, yet lockButtons still disables every choice.
	 */
	public KontrolView(Composite parent, int style, JobDetail jobdetail, boolean fromSaved){
		
		super(parent, style, jobdetail);
		origin = this;
		modEnabled = false;
		// Must run before the loop below, because the radio buttons searched there are created
		// here.
		createContents();
		
		Indtue6gtsArt ia = jd.getIndtægtsArt();
		Button btnSelected = null;
		// Feriepenge under ledighedsydelse is stored as FERIEPENGEOPTJENTEPÅLY, but its button
		// carries FERIEPENGEOPTJENTE; setIAView stores the ledighedsydelse type again.
		if (ia == Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY) ia = Indtue6gtsArt.FERIEPENGEOPTJENTE;
	
		// Enum constants are singletons, so == on the button data finds the button made for this
		// kind.
		for (Control b : compValg.getChildren()){
			if (b.getData() == ia){
				btnSelected = (Button) b;
				btnSelected.setSelection(true);
				break;
			}
		}
	
		// Instantiate and add selected view.
		
		setIAView(btnSelected);
		lockButtons();
		syncronize();
	}

	/**
	 * Used for a new job: no kind is chosen yet, so the groups stay hidden and the radio buttons
	 * stay enabled until the user picks one.
	 */
	public KontrolView(Composite parent, int style, JobDetail jobdetail){
		
		super(parent, style, jobdetail);
		origin = this;
		modEnabled = false;
		createContents();
		setIAView(null);
		syncronize();
		
	}
	
	private void createContents(){
		this.setLayout(new FormLayout());
		
		
		grpMain = new Group(this, SWT.NONE);
		FormLayout fl_grpMain = new FormLayout();
		fl_grpMain.marginBottom = 3;
		grpMain.setLayout(fl_grpMain);
		FormData fd_grpMain = new FormData();
		fd_grpMain.bottom = new FormAttachment(200);
		fd_grpMain.right = new FormAttachment(100);
		fd_grpMain.top = new FormAttachment(0);
		fd_grpMain.left = new FormAttachment(0);
		grpMain.setLayoutData(fd_grpMain);
		grpMain.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		// The title shows the period, or the text MANGLENDE PERIODE when none is set, followed by
		// the calculation year; updateFields rebuilds the same text.
		grpMain.setText(" "+(FleksApp.getPeriode() == null ? "MANGLENDE PERIODE" : FleksApp.getPeriode())+" "+FleksApp.getBeregningsår());
		
		compValg = new Composite(grpMain, SWT.NONE);
		FormData fd_compValg = new FormData();
		fd_compValg.right = new FormAttachment(99);
		fd_compValg.top = new FormAttachment(grpMain);
		fd_compValg.left = new FormAttachment(0,5);
		compValg.setLayoutData(fd_compValg);

		GridLayout gl_compValg = new GridLayout(2, false);
		gl_compValg.horizontalSpacing = 30;
		compValg.setLayout(gl_compValg);
		
		btnLønindtægt = new Button(compValg, SWT.RADIO);
		btnLønindtægt.setLocation(0, 0);
		btnLønindtægt.setSelection(false);
		// Each radio button's data holds the income kind that setIAView switches on and that the
		// restoring constructor matches against.
		btnLønindtægt.setData(Indtue6gtsArt.LØN); 
		btnLønindtægt.addSelectionListener(btn_sel);
		btnLønindtægt.setText("Månedsløn");
		btnLønindtægt.setToolTipText("Vælg denne, hvis indtægten stammer \r\nfra et arbejdsforhold, der aflønnes månedsvist.");
		
		btn14dagesløn = new Button(compValg, SWT.RADIO);
		btn14dagesløn.setData(Indtue6gtsArt.LØN14DG);
		btn14dagesløn.setToolTipText("Vælg denne, hvis indtægten stammer \r\nfra et arbejdsforhold, der aflønnes pr 14 dage.");
		btn14dagesløn.setText("14-dagesløn");
		btn14dagesløn.addSelectionListener(btn_sel);

		btnFeriepenge = new Button(compValg, SWT.RADIO);
		btnFeriepenge.setData(Indtue6gtsArt.FERIEPENGEOPTJENTE);
		btnFeriepenge.addSelectionListener(btn_sel);
		btnFeriepenge.setToolTipText("Vælg denne, hvis der er afholdt \r\nferie med optjente feriepenge.");
		btnFeriepenge.setText("Ferie med optjente feriepenge");
		// Starts enabled or disabled from the shared static flag, so a kind blocked by another
		// view stays blocked here.
		btnFeriepenge.setEnabled(tilladFerie);

		btnFeriePåLedighedsydelse = new Button(compValg, SWT.RADIO);
		btnFeriePåLedighedsydelse.setData(Indtue6gtsArt.FERIEMEDLY);
		btnFeriePåLedighedsydelse.addSelectionListener(btn_sel);
		btnFeriePåLedighedsydelse.setText("Ferie med ledighedsydelse");
		btnFeriePåLedighedsydelse.setToolTipText("Vælg denne, hvis der er \r\nafholdt ferie med ledighedsydelse.");
		btnFeriePåLedighedsydelse.setEnabled(tilladFeriePåLY);
		
		grpIndkomst = new Group(grpMain, SWT.NONE);
		FormLayout fl_grpIndkomst = new FormLayout();
		fl_grpIndkomst.marginBottom = 5;
		grpIndkomst.setLayout(fl_grpIndkomst);
		FormData fd_grpIndkomst = new FormData();
		// The income group spans from the bottom of the choice panel down to a fixed 246 pixels
		// from the top of grpMain.
		fd_grpIndkomst.bottom = new FormAttachment(0,246);
		fd_grpIndkomst.right = new FormAttachment(99);
		fd_grpIndkomst.top = new FormAttachment(compValg,0,SWT.BOTTOM);
		fd_grpIndkomst.left = new FormAttachment(0,7);
		grpIndkomst.setLayoutData(fd_grpIndkomst);
		
		compContainer = new Composite(grpIndkomst, SWT.NONE);
		compContainer.setLayout(new FormLayout());
		FormData fd_compContainer = new FormData();
		fd_compContainer.bottom = new FormAttachment(100);
		fd_compContainer.right = new FormAttachment(99);
		fd_compContainer.top = new FormAttachment(compValg,0,SWT.BOTTOM);
		fd_compContainer.left = new FormAttachment(compValg,0,SWT.LEFT);
		compContainer.setLayoutData(fd_compContainer);
		
		btnBarsel = new Button(compValg, SWT.RADIO);
		btnBarsel.addSelectionListener(btn_sel);
		btnBarsel.setToolTipText("Vælg denne, hvis du har modtaget \r\nbarselsdagpenge i perioden.");
		btnBarsel.setText("Barsel /forældreorlov");
		btnBarsel.setData(Indtue6gtsArt.BARSEL);
		btnBarsel.setEnabled(true);
		
		btnSygedagpenge = new Button(compValg, SWT.RADIO);
		btnSygedagpenge.addSelectionListener(btn_sel);
		btnSygedagpenge.setToolTipText("Vælg denne, hvis du har modtaget \r\nsygedagpenge i perioden");
		btnSygedagpenge.setText("Sygedagpenge");
		btnSygedagpenge.setData(Indtue6gtsArt.SYGDOM);
		btnSygedagpenge.setEnabled(tilladSygedagpenge);
		
		// Placeholder sub-view with no job detail. It fills the container until the first choice,
		// when setIAView disposes it; if no choice is ever made it stays.
		compView = new FView(compContainer,SWT.NONE, null);
		compView.setLayout(new FormLayout());
		FormData fd_compView = new FormData();
		fd_compView.bottom = new FormAttachment(100);
		fd_compView.right = new FormAttachment(100);
		fd_compView.top = new FormAttachment(0);
		fd_compView.left = new FormAttachment(0);
		compView.setLayoutData(fd_compView);
		
		grpPensionsforhold = new Group(grpMain, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 55;
		gridLayout.verticalSpacing = 5;
		gridLayout.marginBottom = 5;
		gridLayout.marginLeft = 5;
		grpPensionsforhold.setLayout(gridLayout);
		FormData fd_grpPensionsforhold = new FormData();
		fd_grpPensionsforhold.top = new FormAttachment(grpIndkomst, 0, SWT.BOTTOM);
		fd_grpPensionsforhold.left = new FormAttachment(grpIndkomst, 0, SWT.LEFT);
		fd_grpPensionsforhold.right = new FormAttachment(99);
		grpPensionsforhold.setLayoutData(fd_grpPensionsforhold);
		grpPensionsforhold.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		grpPensionsforhold.setText("Pensionsforhold");
		grpPensionsforhold.setVisible(true);
		
		Label lblSamletPensionsbidragEget = new Label(grpPensionsforhold, SWT.NONE);
		lblSamletPensionsbidragEget.setText("Samlet pensionsbidrag (eget + arbejdsgivers)");
		
		PensBlbSamlet = new Spinner(grpPensionsforhold, SWT.BORDER);
		GridData gd_PensBlbSamlet = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_PensBlbSamlet.widthHint = 50;
		PensBlbSamlet.setLayoutData(gd_PensBlbSamlet);
		PensBlbSamlet.setToolTipText("Det samlede pensionsbidrag for perioden\r\nArbejdsgivers + eget");
		PensBlbSamlet.addFocusListener(fa_spinner);
		PensBlbSamlet.addKeyListener(ka_spinner);
		PensBlbSamlet.addModifyListener(mod_spinner);
		PensBlbSamlet.addSelectionListener(sel_spinner);
		// With two digits the selection is in hundredths. An increment of 1000 steps by 10.00, and
		// the maximum of 10000000 shows as 100,000.00. The minimum mirrors it, so negative totals
		// are allowed.
		PensBlbSamlet.setIncrement(1000);
		PensBlbSamlet.setMaximum(10000000);
		PensBlbSamlet.setMinimum(-PensBlbSamlet.getMaximum());
		PensBlbSamlet.setDigits(2);
		// doCommit reads this KontrolType to decide which value in jd the spinner writes.
		PensBlbSamlet.setData(KontrolType.PENSION);
	
		btnPensionsCalc = new Button(grpPensionsforhold, SWT.NONE);
		btnPensionsCalc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A non-null result from the calculator dialog is taken as an accepted
				// calculation, after which the view is resynchronized from jd.
				PensionCalc pc = new PensionCalc(getShell(), SWT.NONE, jd);
				PensionCalc pcr = pc.open();
				if (pcr != null){
					syncronize();
				}
			}
		});
		btnPensionsCalc.setToolTipText("Beregn samlet pensionsbidrag.");
		btnPensionsCalc.setImage(SWTResourceManager.getImage(KontrolView.class, "/dk/solnefen/views/calc.png"));
		
		Label lblEgetAtpbidrag = new Label(grpPensionsforhold, SWT.NONE);
		lblEgetAtpbidrag.setText("Eget atp bidrag");
		
		ATPbidrag = new Spinner(grpPensionsforhold, SWT.BORDER);
		GridData gd_ATPbidrag = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_ATPbidrag.widthHint = 50;
		ATPbidrag.setLayoutData(gd_ATPbidrag);
		ATPbidrag.setToolTipText("Eget atp-bidrag for perioden.");
		ATPbidrag.addFocusListener(fa_spinner);
		ATPbidrag.addKeyListener(ka_spinner);
		ATPbidrag.addModifyListener(mod_spinner);
		ATPbidrag.addSelectionListener(sel_spinner);
		// Range and increment come from JobDetail's ATP constants, scaled by multiplier so they
		// match the spinner's two-digit units; updateFields resets them per income kind.
		ATPbidrag.setSelection(1);
		ATPbidrag.setDigits(2);
		ATPbidrag.setMaximum((int)Math.rint(JobDetail.getAtpO117()*multiplier(ATPbidrag)));
		ATPbidrag.setMinimum((int)Math.rint(-JobDetail.getAtpO117()*multiplier(ATPbidrag)));
		ATPbidrag.setIncrement((int)Math.rint(JobDetail.getAtpO39U78()*multiplier(ATPbidrag)));
		ATPbidrag.setData(KontrolType.ATP);
		
		grpFuldtidsløn = new Group(grpMain, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 115;
		gridLayout.marginBottom = 5;
		gridLayout.marginLeft = 5;
		grpFuldtidsløn.setLayout(gridLayout);
		FormData fd_grpFuldtidsløn = new FormData();
		fd_grpFuldtidsløn.right = new FormAttachment(99);
		fd_grpFuldtidsløn.left = new FormAttachment(grpPensionsforhold, 0, SWT.LEFT);
		fd_grpFuldtidsløn.top = new FormAttachment(grpPensionsforhold, 0, SWT.BOTTOM);
		// Blank cell filling the third column of the pension grid, so the ATP row lines up beneath
		// the calculator button.
		new Label(grpPensionsforhold,SWT.NONE);
		grpFuldtidsløn.setLayoutData(fd_grpFuldtidsløn);
		grpFuldtidsløn.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		grpFuldtidsløn.setText("Fuldtidsløn / lønloft");
		grpFuldtidsløn.setVisible(true);


		Label lblBflTxt = new Label(grpFuldtidsløn, SWT.NONE);
		lblBflTxt.setText("Beregnet fuldtidsløn");
		
		lblBeregnetfuldtidsløn = new Label(grpFuldtidsløn, SWT.NONE);
		GridData gd_lblBeregnetfuldtidsløn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBeregnetfuldtidsløn.widthHint = 103;
		lblBeregnetfuldtidsløn.setLayoutData(gd_lblBeregnetfuldtidsløn);
		lblBeregnetfuldtidsløn.setToolTipText("Fuldtidsløn beregnet ud fra løn-, atp- og pensionsoplysninger som anført ovenfor.\r\nBemærk, at det ikke er denne fuldtidsløn kommunen skal anvende.\r\nKommunen SKAL anvende fuldtidslønnen oplyst af arbejdsgiveren.");
		lblBeregnetfuldtidsløn.setText("xx.xxx,xx Kan desværre ikke beregnes");
		
		Label lblFuldtidslønOplystAf = new Label(grpFuldtidsløn, SWT.NONE);
		lblFuldtidslønOplystAf.setText("Fuldtidsløn oplyst af arbejdsgiver");
		
		spinnerFuldtidsløn = new Spinner(grpFuldtidsløn, SWT.BORDER);
		// With two digits, 100000 steps the full-time wage by 1,000.00, both for arrow steps and
		// page steps.
		spinnerFuldtidsløn.setIncrement(100000);
		spinnerFuldtidsløn.setToolTipText("Fuldtidslønnen som arbejdsgiver har oplyst\r\nfor fuldtidsansættelse.");
		spinnerFuldtidsløn.setDigits(2);
		spinnerFuldtidsløn.addFocusListener(fa_spinner);
		spinnerFuldtidsløn.addKeyListener(ka_spinner);
		spinnerFuldtidsløn.addModifyListener(mod_spinner);
		spinnerFuldtidsløn.addSelectionListener(sel_spinner);
		spinnerFuldtidsløn.setPageIncrement(100000);
		spinnerFuldtidsløn.setMaximum(10000000);
		spinnerFuldtidsløn.setData(KontrolType.FULDTIDSLØN);
		// Keyboard focus moves through income, pension and then full-time wage, skipping the radio
		// button panel.
		grpMain.setTabList(new Control[]{grpIndkomst,grpPensionsforhold,grpFuldtidsløn});

		groupDiv = new Group(grpMain, SWT.NONE);
		FormLayout fl_groupDiv = new FormLayout();
		fl_groupDiv.marginBottom = 3;
		groupDiv.setLayout(fl_groupDiv);
		FormData fd_groupDiv = new FormData();
		fd_groupDiv.right = new FormAttachment(99);
		fd_groupDiv.left = new FormAttachment(grpFuldtidsløn, 0, SWT.LEFT);
		fd_groupDiv.top = new FormAttachment(grpFuldtidsløn, 0, SWT.BOTTOM);
		groupDiv.setLayoutData(fd_groupDiv);
		// Kept hidden until setIAView shows it for monthly or 14-day wages.
		groupDiv.setVisible(false);
		
		
		Label lblBruttolnInclArbejdsgivers = new Label(groupDiv, SWT.NONE);
		FormData fd_lblBruttolnInclArbejdsgivers = new FormData();
		fd_lblBruttolnInclArbejdsgivers.top = new FormAttachment(groupDiv);
		fd_lblBruttolnInclArbejdsgivers.left = new FormAttachment(groupDiv, 5, SWT.LEFT);
		lblBruttolnInclArbejdsgivers.setLayoutData(fd_lblBruttolnInclArbejdsgivers);
		lblBruttolnInclArbejdsgivers.setText("Bruttoløn incl. arbejdsgivers og eget pensionsbidrag");
		
		lblBruttobeløb = new Label(groupDiv, SWT.NONE);
		FormData fd_lblBruttobeløb = new FormData();
		fd_lblBruttobeløb.width = 90;
		fd_lblBruttobeløb.top = new FormAttachment(lblBruttolnInclArbejdsgivers, 0, SWT.TOP);
		fd_lblBruttobeløb.left = new FormAttachment(lblBruttolnInclArbejdsgivers, 25, SWT.RIGHT);
		lblBruttobeløb.setLayoutData(fd_lblBruttobeløb);
		lblBruttobeløb.setText("bruttobeløb");
		
		lblBeregningsgrundlag = new Label(groupDiv, SWT.NONE);
		FormData fd_lblFuldtpensionsbidrag = new FormData();
		fd_lblFuldtpensionsbidrag.right = new FormAttachment(99);
		fd_lblFuldtpensionsbidrag.top = new FormAttachment(lblBruttolnInclArbejdsgivers, 5, SWT.BOTTOM);
		fd_lblFuldtpensionsbidrag.left = new FormAttachment(lblBruttolnInclArbejdsgivers, 0, SWT.LEFT);
		fd_lblFuldtpensionsbidrag.bottom = new FormAttachment(0, 50);
		lblBeregningsgrundlag.setLayoutData(fd_lblFuldtpensionsbidrag);
		lblBeregningsgrundlag.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		//Hide stuff from non-fleksjob
		if (getFC().getYdModel() != YdelsesModel.FLEKSJOB) {
			btnFeriePåLedighedsydelse.setVisible(false);
			btnBarsel.setVisible(false);
			btnSygedagpenge.setVisible(false);
		}
	}
	
	
	/**
	 * Copy content of control into jobdetail.
	 * @param src
	 */
	@Override
	protected void doCommit(Spinner src,boolean ignored) {
		String ExitTxt = src.getText();
		KontrolType kt = (KontrolType)src.getData();
		
		//Only commit if text changed
		if (!ExitTxt.equals(EntryText)) {
			// Update
			double val = src.getSelection() / multiplier(src);
			jd.setKontrolVærdi(val, kt);
			// Storing the new text makes a second commit of the same text a no-op.
			EntryText = ExitTxt;
			// Clear PensionsbeløbLmt & Abg
			if (kt == KontrolType.PENSION){
				// A manually entered pension total zeroes the two other pension amounts held in
				// jd.
				jd.setPensionsBeløbAbg(0);
				jd.setPensionsBeløbLmt(0);
			}
			
			//Disable radiobuttons
			lockButtons();
			syncronize();
	    }
	}

	/**
	 * Refresh the fields from the jobdetail.
	 */
	@Override
	public void updateFields() {
		compView.updateFields();
		grpMain.setText(" "+(FleksApp.getPeriode() == null ? "MANGLENDE PERIODE" : FleksApp.getPeriode())+" "+FleksApp.getBeregningsår());
		
		// Pension
		PensBlbSamlet.setSelection((int)Math.rint(jd.getPensionsBidrag()*multiplier(PensBlbSamlet)));
			
		// ATP
		if (jd.getIndtægtsArt() == Indtue6gtsArt.LØN){
			ATPbidrag.setMaximum((int)Math.rint(JobDetail.getAtpO117()*multiplier(ATPbidrag)));
			ATPbidrag.setMinimum((int)Math.rint(-JobDetail.getAtpO117()*multiplier(ATPbidrag)));
			ATPbidrag.setIncrement((int)Math.rint(JobDetail.getAtpO39U78()*multiplier(ATPbidrag)));
		}
		else if (jd.getIndtægtsArt() == Indtue6gtsArt.LØN14DG){
			// For 14-day wages the bound is getAtpUgeOver27 times 6 in scaled units, and the step
			// keeps its earlier value. For other kinds the range stays as last set.
			ATPbidrag.setMaximum((int)Math.rint(JobDetail.getAtpUgeOver27()*3.0*2*multiplier(ATPbidrag)));
			ATPbidrag.setMinimum((int)Math.rint(-JobDetail.getAtpUgeOver27()*3.0*2*multiplier(ATPbidrag)));
		}			
			
		// Set after the range is updated, since SWT clamps a spinner's selection to its current
		// minimum and maximum.
		ATPbidrag.setSelection((int)Math.rint(jd.getATP()*multiplier(ATPbidrag)));
			
		// Fuldtidsløn
		double beregnetFuldtidsløn = jd.getBeregnetFuldtidsløn();
		
		// A calculated full-time wage that is infinite or NaN is replaced by a message instead of
		// a formatted number.
		if (Double.isInfinite(beregnetFuldtidsløn) || Double.isNaN(beregnetFuldtidsløn)){
			lblBeregnetfuldtidsløn.setText("Kan ikke beregnes");
		}
		else {
			lblBeregnetfuldtidsløn.setText(String.format("%,.2f ",jd.getBeregnetFuldtidsløn()));
		}
		spinnerFuldtidsløn.setSelection((int)Math.rint(jd.getOplystFuldtidsløn()*multiplier(spinnerFuldtidsløn)));
			
			
		
		// Div
		lblBruttobeløb.setText(String.format("%,.2f",jd.getBruttoPeriodeløn()));
			
		//Beregningsgrundlag
		lblBeregningsgrundlag.setText(String.format("Beregningsgrundlag for dette arbejdsforhold udgør %,.2f kr.",jd.getBeregningsgrundlag()));
		
		// Under fleksjob, the pension, ATP and full-time inputs are disabled for 14-day wages.
		// Under ledighedsydelse, the wage button is relabelled and the 14-day option and full-time
		// group are hidden.
		switch (getFC().getYdModel()){
		case FLEKSJOB:
			PensBlbSamlet.setEnabled(jd.getIndtægtsArt() != Indtue6gtsArt.LØN14DG);
			ATPbidrag.setEnabled(jd.getIndtægtsArt() != Indtue6gtsArt.LØN14DG);
			spinnerFuldtidsløn.setEnabled(jd.getIndtægtsArt() != Indtue6gtsArt.LØN14DG);
			btnPensionsCalc.setEnabled(jd.getIndtægtsArt() != Indtue6gtsArt.LØN14DG);
			break;
		case LEDIGHEDSYDELSE:
			btnLønindtægt.setText("Lønindtægt");
			btn14dagesløn.setVisible(false);
			grpFuldtidsløn.setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces view with the one described by the data of the selected button.
	 * If src is null the view(s) are hidden.
	 * @param src
	 */
	
	private void setIAView(Button src){
		// Given a button, disposes the current sub-view, builds the one for the button's kind,
		// records the kind in jd and sets which groups are visible. Given null, it only hides the
		// groups.
		if (src != null){
			Indtue6gtsArt ia = (Indtue6gtsArt) src.getData();
			if (compView != null){
				compView.dispose();
				compView = null;
			}
			switch (ia) {
			case LØN: 
				grpPensionsforhold.setVisible(true);
				grpFuldtidsløn.setVisible(true);
				groupDiv.setVisible(true);
				compView = new LønOpl(compContainer,SWT.NONE,origin);
				jd.setIndtægtsArt(ia);
				break;
			case LØN14DG:
				grpPensionsforhold.setVisible(true);
				grpFuldtidsløn.setVisible(true);
				groupDiv.setVisible(true);
				compView = new Løn14Dage(compContainer,SWT.NONE,origin);
				jd.getJd14();
				jd.setIndtægtsArt(ia);
				break;
			case FERIEPENGEOPTJENTE:
				grpPensionsforhold.setVisible(false);
				grpFuldtidsløn.setVisible(false);
				groupDiv.setVisible(false);
				// The same button maps to different sub-views and stored kinds by model:
				// ledighedsydelse stores FERIEPENGEOPTJENTEPÅLY, which the restoring constructor
				// maps back to this button.
				switch (getFC().getYdModel()) {
				case FLEKSJOB:
					compView = new FerieOptj(compContainer, SWT.NONE, origin);
					jd.setIndtægtsArt(Indtue6gtsArt.FERIEPENGEOPTJENTE);
					break;
				case LEDIGHEDSYDELSE:
					compView = new FerieOptjLY(compContainer, SWT.NONE, origin);
					jd.setIndtægtsArt(Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY);
					break;
				default:
					break;
				}
				break;
			case FERIEMEDLY:
				grpPensionsforhold.setVisible(false);
				grpFuldtidsløn.setVisible(false);
				groupDiv.setVisible(false);
				compView = new FerieLY(compContainer,SWT.NONE,origin);
				jd.setIndtægtsArt(ia);
				break;
			case BARSEL:
				grpPensionsforhold.setVisible(false);
				grpFuldtidsløn.setVisible(false);
				groupDiv.setVisible(false);
				compView = new Barsel(compContainer,SWT.NONE,origin);
				jd.setIndtægtsArt(ia);
				break;
			case SYGDOM:
				grpPensionsforhold.setVisible(false);
				grpFuldtidsløn.setVisible(false);
				groupDiv.setVisible(false);
				compView = new Sygdom(compContainer,SWT.NONE,origin);
				jd.setIndtægtsArt(ia);
				break;
			default:
				break;
			}
			// Sizes the new sub-view to its contents before the view is resynchronized from jd.
			compView.pack();
			syncronize();
			
		}
		else{
			grpPensionsforhold.setVisible(false);
			grpFuldtidsløn.setVisible(false);
			groupDiv.setVisible(false);
		}
		
	}
	
	/**
	 * Disables all six radio buttons whatever the static flags say, and asks the container to
	 * enable adding another job.
	 */
	protected void lockButtons(){
		getFC().enableAddArbejdsforhold();
		btnLønindtægt.setEnabled(false);
		btn14dagesløn.setEnabled(false);
		btnFeriepenge.setEnabled(false);
		btnFeriePåLedighedsydelse.setEnabled(false);
		btnBarsel.setEnabled(false);
		btnSygedagpenge.setEnabled(false);
  }

  /**
   * Affects only KontrolView instances created after the call.
   */
  public static void setTilladFeriePåLY(boolean tilladFeriePåLY) {
  	KontrolView.tilladFeriePåLY = tilladFeriePåLY;
  }

  /**
   * Affects only KontrolView instances created after the call.
   */
  public static void setTilladFerie(boolean tilladFerie) {
  	KontrolView.tilladFerie = tilladFerie;
  }

  /**
   * Affects only KontrolView instances created after the call.
   */
  public static void setTilladSygedagpenge(boolean tilladSygdom) {
    tilladSygedagpenge = tilladSygdom;
  }
  
  public static boolean isTilladSygedagpenge() {
	return tilladSygedagpenge;
  }

@Override
  public void dispose() {
  	// Reads the buttons' selection before super.dispose destroys them. Holding ferie with
  	// ledighedsydelse only re-enables that kind under the fleksjob model; the other two kinds are
  	// re-enabled under any model.
  	if (getFC().getYdModel() == YdelsesModel.FLEKSJOB && btnFeriePåLedighedsydelse.getSelection()) {
  		tilladFeriePåLY = true;
  	}
  	if (btnFeriepenge.getSelection()) {
  		tilladFerie = true;
  	}
  	if (btnSygedagpenge.getSelection()) {
  		tilladSygedagpenge = true;
  	}
  	super.dispose();
  }
}
