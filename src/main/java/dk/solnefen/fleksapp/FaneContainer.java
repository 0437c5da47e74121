/*
 * Builds and drives the main SWT screen for a benefit calculation: a two-tab ydelse folder
 * (fleksjob or ledighedsydelse) whose tabs share one group holding the job tabs, the year/tax
 * panel and the result tabs. Each arbejdsforhold is a pair of tabs at the same index, a job view
 * in tabArbForhold and a Lønseddel in tbfAflønning, and the add, delete, renumber and sync code
 * keeps those indexes aligned. Edits flow into the shared YdelsesBeregning held by FleksApp, and
 * syncronize pushes its results back into every view. Calculation mode (forventet or
 * kontrol/efterberegning) comes from FleksApp; switchMode tears down and rebuilds the job and
 * result tabs after each mode change.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleks.util.Afrunding;
import dk.solnefen.flekssatser.Satser;
import dk.solnefen.flekssatser.uc5rSats;
import dk.solnefen.views.ArbForhold;
import dk.solnefen.views.FView;
import dk.solnefen.views.KommuneResultat;
import dk.solnefen.views.KontrolView;
import dk.solnefen.views.Lønseddel;
import dk.solnefen.views.UdbMed;
import dk.solnefen.views.UdbetalingsOversigt;
import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class FaneContainer extends Composite {
	/**
	 * Month names indexed 0 to 11. getPeriode, getBeregningsMåned and getMåned use this 0-based
	 * index, while getMånedValue returns a 1-based month number.
	 */
	private static String[] Måneder = 
	{"Januar",
	 "Februar",
	 "Marts",
	 "April",
	 "Maj",
	 "Juni",
	 "Juli",
	 "August",
	 "September",
	 "Oktober",
	 "November",
	 "December"
	};

	/**
	 * Year whose rates are applied to each job in opfriskArbForhold, getAktuelleSatser and
	 * switchYdelse. It starts as the last year in satser and is later copied from the year panel
	 * by setupBeregningsårPeriode or setBeregningsÅr.
	 */
	private String BeregningsÅr;
	private Satser satser;
	/**
	 * These two fields are static, so every FaneContainer shares them. switchMode and syncronize
	 * replace them when the result tabs are rebuilt.
	 */
	private static UdbetalingsOversigt udbetalingsoversigt;
	private static UdbMed udbetalingsMeddelelse;
	private CTabItem tabFleksjob;
	private CTabItem tabLedighedsydelse;
	private Group grpMain;
	private CTabFolder tabYdelse;
	/**
	 * Item i of this folder and item i of tbfAflønning belong to the same arbejdsforhold. The two
	 * selection listeners and sletArbForhold depend on this pairing.
	 */
	private CTabFolder tabArbForhold;
	private CTabFolder tabNetto;
	private Group grpSkatOgBeregningsår;
	private CTabItem tbtmOversigt;
	private CTabItem tbtmLn;
	private CTabItem tbtmYdelse;
	private CTabItem tbtmUdbMed;
	private CTabFolder tbfAflønning;
	/**
	 * Kept in step with the beregning only by switchYdelse, which reads it back after update.
	 * setMainText uses it to word the group title.
	 */
	private YdelsesModel ydModel = YdelsesModel.FLEKSJOB;
	private ProgressBar barLøntimer;
	private Button addArbForhold;
	private Button removeArbForhold;
	private Shell shell;
	private SkatOgBeregningsårView skatOgBeregningsår;
	private Menu clipBoardMenu;
	private MenuItem mntmKopierTilClipboard;
	private Label lblLntimerIAlt;

	public CTabFolder getTabYdelse() {
		return tabYdelse;
	}

	public CTabItem getTbtmYdelse() {
		return tbtmYdelse;
	}
	/**
	 * @wbp.parser.constructor
	 */
	public FaneContainer(Composite parent, int style, Satser sats) {
		super(parent, SWT.NONE);
		shell = parent.getShell();
		satser = sats;
		BeregningsÅr = satser.getÅrListe()[satser.getLastIndex()];
		
		FormLayout formLayout_1 = new FormLayout();
		formLayout_1.marginBottom = 5;
		formLayout_1.marginRight = 10;
		setLayout(formLayout_1);
		
		tabYdelse = new CTabFolder(this, SWT.NONE);
		tabYdelse.setSelectionBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

		tabYdelse.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tabYdelse.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		tabYdelse.setBorderVisible(true);
		FormData fd_tabYdelse = new FormData();
		fd_tabYdelse.top = new FormAttachment(this, 5, SWT.TOP);
		fd_tabYdelse.bottom = new FormAttachment(100);
		fd_tabYdelse.right = new FormAttachment(100);
		fd_tabYdelse.left = new FormAttachment(this, 10, SWT.LEFT);
		tabYdelse.setLayoutData(fd_tabYdelse);
		// Hidden shortcut: outside kontrol mode, a double click on the ydelse folder with exactly
		// MOD1+MOD2 held skips the rate check, re-reads year and period from the panel and
		// refreshes all results.
		tabYdelse.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				if (!FleksApp.getYdelsesBeregning().isKontrol() && e.stateMask == (SWT.MOD1 + SWT.MOD2)) {
					FleksApp.setSkipSatsTjek();
					setupBeregningsårPeriode();
					opfriskResultater();
				}
			}
		});
		
		////////////////////////////SELECTION EVENT tabYdelse////////////////////////////////
		////////////////////////////SELECTION EVENT tabYdelse////////////////////////////////
		tabYdelse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CTabFolder src = (CTabFolder) e.getSource();
				// tbtmYdelse is created later in the constructor, so selection events fired before
				// it exists are ignored.
				if (tbtmYdelse != null) {
					if (FleksApp.isKontrol()) {
						if (tabArbForhold.getItemCount()>0) {
							src.setSelection(FleksApp.getYdelsesBeregning().getYdelsesModelAsInt());
							MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION|SWT.OK|SWT.CANCEL);
							mb.setMessage("Der kan ikke umiddelbart skiftes mellem fleksjob eller ledighedsydelse, når der efterberegnes.\r\n\r\nTryk OK for at fjerne de aktive arbejdsforhold!");
							mb.setText("Info");
							if (mb.open()==SWT.OK){
								mb = new MessageBox(shell, SWT.ICON_WARNING|SWT.OK|SWT.CANCEL);
								mb.setMessage("Arbejdsforhold slettes!");
								mb.setText("Advarsel");
								if (mb.open()==SWT.OK) {
									while (tabArbForhold.getItemCount()>0) {
										sletArbForhold(true);
									}
									// The selection was reset to the old model above, and only two
									// tabs exist, so this flips to the tab the user clicked.
									// Example: model 0, user clicks 1, reset to 0, (0+1)%2 = 1.
									src.setSelection((src.getSelectionIndex()+1)%2);
									switchYdelse(src);
									nytArbForhold();
								}
								else {
									return;
								}
							}
							else {
								return;
							}
						}
						else {
							src.setSelection(src.getSelectionIndex());
							switchYdelse(src);
						}
					}
					else {
						src.setSelection(src.getSelectionIndex());
						switchYdelse(src);
					}
				}
			}
		});
		////////////////////////////SELECTION EVENT tabYdelse////////////////////////////////
		////////////////////////////SELECTION EVENT tabYdelse////////////////////////////////
		tabYdelse.setSelection(0);
		
		// The constructor always attaches this menu, but opfriskResultater keeps it only in
		// kontrol mode while the beregning has arbejdsforhold.
		clipBoardMenu = new Menu(tabYdelse);
		
		mntmKopierTilClipboard = new MenuItem(clipBoardMenu, SWT.NONE);
		mntmKopierTilClipboard.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				danClipboardString();
			}
		});
		mntmKopierTilClipboard.setText("Kopier til clipboard");
		
		tabYdelse.setMenu(clipBoardMenu);
		
		tabFleksjob = new CTabItem(tabYdelse, SWT.NONE);
		tabFleksjob.setText("Fleksjob");
		
		grpMain = new Group(tabYdelse, SWT.NONE);
		grpMain.setFont(SWTResourceManager.getFont("Segoe UI", 11, SWT.BOLD));
		grpMain.setLayout(new FormLayout());
		FormData fd_grpMain = new FormData();
		fd_grpMain.top = new FormAttachment(tabYdelse, 5, SWT.TOP);
		fd_grpMain.bottom = new FormAttachment(100);
		fd_grpMain.left = new FormAttachment(tabYdelse, 5, SWT.LEFT);
		grpMain.setLayoutData(fd_grpMain);
		grpMain.setText(" FORVENTET ");
		
		tabFleksjob.setControl(grpMain);

		// Both ydelse tabs show the same grpMain. Switching tabs changes only the model and
		// labels, not the content.
		tabLedighedsydelse = new CTabItem(tabYdelse, SWT.NONE);
		tabLedighedsydelse.setText("Ledighedsydelse");
		tabLedighedsydelse.setControl(grpMain);

		Group timeBarMm = new Group(grpMain, SWT.NONE);
		GridLayout gl_timeBarMm = new GridLayout(3, false);
		gl_timeBarMm.horizontalSpacing = 10;
		gl_timeBarMm.verticalSpacing = 7;
		timeBarMm.setLayout(gl_timeBarMm);
		FormData fd_timeBarMm = new FormData();
		fd_timeBarMm.top = new FormAttachment(grpMain, 3);
		fd_timeBarMm.left = new FormAttachment(grpMain, 0, SWT.LEFT);
		fd_timeBarMm.right = new FormAttachment(45);
		timeBarMm.setLayoutData(fd_timeBarMm);

		lblLntimerIAlt = new Label(timeBarMm, SWT.NONE);
		GridData gd_lblLnTimer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_lblLnTimer.widthHint = 300;
		lblLntimerIAlt.setLayoutData(gd_lblLnTimer);
		lblLntimerIAlt.setText("Løntimer for alle arbejdsforhold i alt pr måned");

		barLøntimer = new ProgressBar(timeBarMm, SWT.NONE);
		GridData gd_barLøntimer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_barLøntimer.widthHint = 300;
		gd_barLøntimer.grabExcessVerticalSpace = true;
		barLøntimer.setLayoutData(gd_barLøntimer);
		barLøntimer.setToolTipText("Viser udnyttelse af arbejdsevne i forhold til 37 timer pr uge.");
		// The maximum of 160 is near the 160.33 monthly full-time hours. Selections are truncated
		// to int, so 160.9 hours shows as 160.
		barLøntimer.setMaximum(160);
		barLøntimer.setSelection(25);

		addArbForhold = new Button(timeBarMm, SWT.NONE);
		addArbForhold.setToolTipText("Tilføj et arbejdsforhold");
		addArbForhold.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				nytArbForhold();
			}
		});
		addArbForhold.setText("+");

		removeArbForhold = new Button(timeBarMm, SWT.NONE);
		removeArbForhold.setToolTipText("Fjern det valgte arbejdsforhold");
		removeArbForhold.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sletArbForhold(true);
			}
		});
		removeArbForhold.setEnabled(false);
		removeArbForhold.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		removeArbForhold.setText("-");

		tabArbForhold = new CTabFolder(grpMain, SWT.BORDER);
		FormData fd_tabArbForhold = new FormData();
		fd_tabArbForhold.top = new FormAttachment(timeBarMm, 10, SWT.BOTTOM);
		fd_tabArbForhold.bottom = new FormAttachment(100);
		fd_tabArbForhold.right = new FormAttachment(timeBarMm, 0, SWT.RIGHT);
		fd_tabArbForhold.left = new FormAttachment(grpMain);
		tabArbForhold.setLayoutData(fd_tabArbForhold);
		tabArbForhold.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tbfAflønning.setSelection(tabArbForhold.getSelectionIndex());
			}
		});
		tabArbForhold.setSelectionBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));

		grpSkatOgBeregningsår = new Group(grpMain, SWT.NONE);
		FormLayout fl_grpSkatOgBeregningsår = new FormLayout();
		fl_grpSkatOgBeregningsår.marginBottom = 5;
		grpSkatOgBeregningsår.setLayout(fl_grpSkatOgBeregningsår);
		FormData fd_grpSkatOgBeregningsår = new FormData();	
		fd_grpSkatOgBeregningsår.right = new FormAttachment(100);
		fd_grpSkatOgBeregningsår.top = new FormAttachment(timeBarMm, 0, SWT.TOP);
		fd_grpSkatOgBeregningsår.left = new FormAttachment(timeBarMm, 7);
		grpSkatOgBeregningsår.setLayoutData(fd_grpSkatOgBeregningsår);

		grpSkatOgBeregningsår.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		grpSkatOgBeregningsår.setText(" Beregningsår, tilskud / ydelse, skat og hovedkortsanvendelse ");

		skatOgBeregningsår = new SkatOgBeregningsårView(grpSkatOgBeregningsår, SWT.NONE, satser);
		skatOgBeregningsår.setLayoutData(new FormData());

		tabNetto = new CTabFolder(grpMain, SWT.BORDER);
		FormData fd_tabNetto = new FormData();
		fd_tabNetto.top = new FormAttachment(grpSkatOgBeregningsår, 15, SWT.BOTTOM);
		fd_tabNetto.left = new FormAttachment(timeBarMm, 5);
		fd_tabNetto.bottom = new FormAttachment(100);
		fd_tabNetto.right = new FormAttachment(grpSkatOgBeregningsår, 0, SWT.RIGHT);
		tabNetto.setLayoutData(fd_tabNetto);
		tabNetto.setSelectionBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));

		tbtmOversigt = new CTabItem(tabNetto, SWT.NONE);
		tbtmOversigt.setText("Samlet udbetaling");

		udbetalingsoversigt = new UdbetalingsOversigt(tabNetto, SWT.NONE);
		FormLayout formLayout = (FormLayout) udbetalingsoversigt.getLayout();
		formLayout.marginWidth = 5;
		formLayout.marginLeft = 5;
		tbtmOversigt.setControl(udbetalingsoversigt);

		tabNetto.setSelection(0);

		tbtmLn = new CTabItem(tabNetto, SWT.NONE);
		tbtmLn.setText("Løn m.m.");

		tbtmYdelse = new CTabItem(tabNetto, SWT.NONE);
		tbtmYdelse.setText("Fleksløntilskud");
		// The udbetalingsmåned is the month after the selected period, wrapping at year end:
		// period 11 (December) gives Januar, and period -1 gives (−1+1)%12 = 0, also Januar.
		tbtmYdelse.setControl(new KommuneResultat(tabNetto, SWT.NONE));

		FleksApp.getYdelsesBeregning().setUdbetalingsMåned(Måneder[(skatOgBeregningsår.getPeriode() + 1) % 12]);

		tbfAflønning = new CTabFolder(tabNetto, SWT.NONE);
		tbfAflønning.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tabArbForhold.setSelection(tbfAflønning.getSelectionIndex());
			}
		});
		tbtmLn.setControl(tbfAflønning);	
		// In kontrol mode the last item here is the Fleksløntilskud tab, so the ydelse result
		// opens first.
		tabNetto.setSelection((FleksApp.isKontrol()?tabNetto.getItemCount()-1:0));
		// Sets the keyboard tab order inside the group: job tabs, then the year/tax panel, then
		// the result tabs.
		grpMain.setTabList(new Control[]{tabArbForhold, grpSkatOgBeregningsår, tabNetto});
	}

	/**
	 * Renumbers every tab that has a control as "#1", "#2" and so on in folder order. Tabs without
	 * a control keep their text. After deleting "#2" of three, the old "#3" becomes "#2".
	 */
	private void resequence(CTabFolder src){
		for (int i = 0; i < src.getItemCount(); i++) {
			CTabItem item = src.getItem(i);
			item.setText((item.getControl()!=null ? "#"+(i+1) : item.getText()));
		}
	}

	public void fjernHKAnvendelseArbejdsgiver() {
		skatOgBeregningsår.fjernHKAnvendelseArbejdsgiver();
	}

	/**
	 * Refreshes the title and the result tab that fits the mode, adds or removes the clipboard
	 * menu, then runs the full sync with this as the panel argument.
	 */
	private void opfriskResultater() {
		setMainText();

		if (!tbtmOversigt.isDisposed()) {
			UdbetalingsOversigt oversigt = (UdbetalingsOversigt) tbtmOversigt.getControl();
			oversigt.setOversigt (FleksApp.getYdelsesBeregning());
		}
		if (tbtmUdbMed != null) {
			UdbMed udbm = (UdbMed) tbtmUdbMed.getControl();
			udbm.updateFields();
		}
		if (FleksApp.isKontrol()) {
			if (!FleksApp.getYdelsesBeregning().getArbejdsForhold().isEmpty()) {
				tabYdelse.setMenu(clipBoardMenu);
			}
			else {
				tabYdelse.setMenu(null);
			}
		}
		else {
			tabYdelse.setMenu(null);
		}
		syncronize(this);
	}

	/**
	 * Collects the JobDetail of each job tab in tab order, skipping tabs without a control. With
	 * no jobs the list is empty.
	 */
	private List<JobDetail> danTabJd() {
		List<JobDetail> tabJd = new ArrayList<JobDetail>();
		tabJd.clear();
		for (int ix = 0; ix < tabArbForhold.getItemCount(); ix++) {
			FView itc = (FView) tabArbForhold.getItem(ix).getControl();
			if (itc!=null) {
				tabJd.add(itc.getJd());
			}
		}
		return tabJd;
	}

	public List<JobDetail> getJobDetails() {
		return danTabJd();
	}

	public void setMainText() {
		String yd = getYdModel() == YdelsesModel.FLEKSJOB ? "fleksløntilskud" : "ledighedsydelse";
		yd = FleksApp.isKontrol() ? " EFTERBEREGNING af "+yd+" " : " Beregning af månedsgennemsnitligt FORVENTET "+yd+" ";
		grpMain.setText(yd);
	}

	/**
	 * FleksApp's mode is set before switchMode runs, because switchMode reads it to decide which
	 * result tabs to build.
	 */
	public void setKontrol(boolean kontrol) {
		FleksApp.setKontrol(kontrol);
		skatOgBeregningsår.setPeriodeVisible(kontrol);
		barLøntimer.setSelection(0);
		switchMode(false);
	}

	/**
	 * Outside kontrol mode the overview is recreated if an earlier mode switch disposed it. The
	 * year panel is refreshed before the job views and lønsedler, which is the reverse of the
	 * overloaded version.
	 */
	public void syncronize() {
		if (!FleksApp.isKontrol()) {
			if (udbetalingsoversigt.isDisposed()) {
				udbetalingsoversigt = new UdbetalingsOversigt(tabNetto, SWT.NONE);
			}
			udbetalingsoversigt.setOversigt(FleksApp.getYdelsesBeregning());
		}
		else if (udbetalingsMeddelelse != null) {
			udbetalingsMeddelelse.updateFields();
		}

		skatOgBeregningsår.opfriskResultater();
		opfriskArbForhold();
		opfriskLønsedler();

		KommuneResultat kommuneres = (KommuneResultat) tbtmYdelse.getControl();
		kommuneres.setFields (FleksApp.getYdelsesBeregning());

		barLøntimer.setSelection((int) tælTimer());
		// 37 * 52 / 12D is 160.33 monthly hours. A total of 170 turns the label red, and 150 keeps
		// it black.
		if (tælTimer() > 37 * 52 / 12D) {
			lblLntimerIAlt.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		}
		else {
			lblLntimerIAlt.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		}
		lblLntimerIAlt.setText(String.format("Løntimer for alle arbejdsforhold i alt pr måned: %,.2f",tælTimer()));
	}

	/**
	 * Same refresh as syncronize(), except the job views and lønsedler are updated first and the
	 * year panel gets the calling composite.
	 */
	public void syncronize(Composite denne) {
		if (!FleksApp.isKontrol()) {
			if (udbetalingsoversigt.isDisposed()) {
				udbetalingsoversigt = new UdbetalingsOversigt(tabNetto, SWT.NONE);
			}
			udbetalingsoversigt.setOversigt(FleksApp.getYdelsesBeregning());
		}
		else if (udbetalingsMeddelelse != null) {
			udbetalingsMeddelelse.updateFields();
		}
		opfriskArbForhold();
		opfriskLønsedler();
		skatOgBeregningsår.opfriskResultater(denne);

		KommuneResultat kommuneres = (KommuneResultat) tbtmYdelse.getControl();
		kommuneres.setFields (FleksApp.getYdelsesBeregning());

		barLøntimer.setSelection((int) tælTimer());
		if (tælTimer() > 37 * 52 / 12D) {
			lblLntimerIAlt.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		}
		else {
			lblLntimerIAlt.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		}
		lblLntimerIAlt.setText(String.format("Løntimer for alle arbejdsforhold i alt pr måned: %,.2f",tælTimer()));
	}

	/**
	 * Sums getTimetalPeriode over all jobs, which gives the monthly hour total. It returns 0.0
	 * when there are no jobs.
	 */
	public double tælTimer() {
		double aktTimetal = 0.0;
		for(JobDetail tjd : danTabJd()) {
			aktTimetal += tjd.getTimetalPeriode();
		}
		return aktTimetal;
	}

	/**
	 * Re-applies the rates for BeregningsÅr to every job before redrawing it. A job tab without a
	 * control would fail at the cast.
	 */
	private void opfriskArbForhold() {
		for (int i = 0; i < tabArbForhold.getItemCount(); i++) {
			FView fi = (FView) tabArbForhold.getItem(i).getControl();
			fi.getJd().setSatser(satser.getÅrSats(BeregningsÅr));
			fi.updateFields();
		}
	}

	/**
	 * Fills lønseddel i from job i, so it relies on both folders having the same order and count.
	 */
	private void opfriskLønsedler() {
		List<JobDetail> tjd = danTabJd();
		for (int ix = 0; ix < tjd.size(); ix++) {
			Lønseddel ls = (Lønseddel) tbfAflønning.getItem(ix).getControl();
			ls.setFields(tjd.get(ix), FleksApp.isKontrol());
		}
	}

	/**
	 * FleksApp.setKontrol has already changed the mode when this runs, so the jobs torn down
	 * belong to the previous mode. Each job view and lønseddel is disposed before its tab; when
	 * leaving kontrol mode the job views are KontrolViews.
	 */
	public void switchMode(boolean dropFirst) {
		// Removes the last job tab and then the last lønseddel tab until none are left.
		while (tabArbForhold.getItemCount()>0) {
			CTabItem ti = tabArbForhold.getItem((tabArbForhold.getItemCount()-1));
			if (!FleksApp.isKontrol()) {
				if (tabArbForhold.getItemCount()>0) {
					KontrolView kv = (KontrolView) ti.getControl();
					kv.dispose();
				}
			} else {
				ti.getControl().dispose();
			}
			ti.dispose();
			if (tbfAflønning.getItemCount()>0) {
				ti = tbfAflønning.getItem(tbfAflønning.getItemCount()-1);
				ti.getControl().dispose();
				ti.dispose();
			}
		}

		// Kontrol mode swaps the Samlet udbetaling tab for the kommune's udbetalingsmeddelelse
		// (created only once) and clears the beregning.
		if (FleksApp.isKontrol()) {
			udbetalingsoversigt.dispose();
			tbtmOversigt.dispose();
			
			if (tbtmUdbMed==null) {
				tbtmUdbMed = new CTabItem(tabNetto, SWT.NONE);
				tbtmUdbMed.setText("Kommunens udbetalingsmeddelelse");

				udbetalingsMeddelelse = new UdbMed(tabNetto);
				tbtmUdbMed.setControl(udbetalingsMeddelelse);
			}
			FleksApp.enableMenuItems(true);
			FleksApp.getYdelsesBeregning().clear();
			skatOgBeregningsår.setupBeregningsårPeriode();
		}
		else {
			FleksApp.enableMenuItems(false);
			if (tbtmUdbMed!=null) {
				tbtmUdbMed.dispose();
				tbtmUdbMed = null;
			}
			// Forventet mode puts the overview back at index 0 if it was disposed.
			if (tbtmOversigt.isDisposed()) {
				tbtmOversigt = new CTabItem(tabNetto, SWT.NONE,0);
				udbetalingsoversigt = new UdbetalingsOversigt(tabNetto, SWT.NONE);
				udbetalingsoversigt.setOversigt(FleksApp.getYdelsesBeregning());
				tbtmOversigt.setControl(udbetalingsoversigt);
				tbtmOversigt.setText("Samlet udbetaling");
			}
		}
		// This selects the ydelse tab in both modes: in kontrol mode the items are Løn, Ydelse and
		// UdbMed, and count-2 = 1.
		tabNetto.setSelection((FleksApp.isKontrol()?tabNetto.getItemCount()-2:0));
		Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
		skatOgBeregningsår.setupBeregningsårPeriode();
		// With dropFirst true the folders stay empty and no starting job is created.
		if (!dropFirst) {
			nytArbForhold();
		}
		removeArbForhold.setEnabled(tabArbForhold.getItemCount()>0);
		FleksApp.enableUdskrift(removeArbForhold.isEnabled());
		opfriskResultater();
	}

	private void nytArbForhold() {
		double aktTimetal = tælTimer();
		// 37 * 52 / 12 = 160.33 is 37 hours times 52/12 weeks, the monthly full-time figure behind
		// the progress bar tooltip. A new job gets the remaining monthly hours converted to weekly
		// hours. With 100 hours used, 60.33 / 4.3333 ≈ 13.92, which Math.rint rounds to 14. Once
		// the total passes 160.33 the remainder is negative and is passed on unchanged.
		double restTimer = 37 * 52 / 12D - aktTimetal;
		// Kontrol jobs start with 0 hours and 0 wage in a KontrolView. The first forventet job
		// takes the configured weekly hours rounded down, and later ones take the remaining hours.
		// Both forventet cases use the configured minimum hourly wage.
		FView view = null;
		JobDetail jd;
		if (FleksApp.isKontrol()) {
			jd = new JobDetail(0.0, 0.0, satser.getÅrSats(skatOgBeregningsår.getBeregningsår()), FleksApp.isKontrol());
			KontrolView kv = new KontrolView(tabArbForhold, SWT.NONE, jd);
			skatOgBeregningsår.setPeriodeVisible(true);
			view = kv;
		}
		else {
			if (aktTimetal>0) {
				jd = new JobDetail(Math.rint(restTimer/4.3333),FleksApp.getAppConfig().getMinTimeløn(),satser.getÅrSats(skatOgBeregningsår.getBeregningsår()), FleksApp.isKontrol());
			} else {
				jd = new JobDetail(Afrunding.ned(FleksApp.getAppConfig().getUgetimer()),FleksApp.getAppConfig().getMinTimeløn(),satser.getÅrSats(skatOgBeregningsår.getBeregningsår()), FleksApp.isKontrol());
			}
			ArbForhold af = new ArbForhold(tabArbForhold, SWT.NONE, jd);
			view = af;
			af.getTimePension().setFocus();
		}
		jd.setIndtægtsArt(Indtue6gtsArt.LØN);
		nyTabLønseddel(view, jd);
		syncronize();
	}

	/**
	 * Adds the lønseddel tab and the job tab at the same new last index, labels both with the new
	 * count (with two jobs already, both become "#3"), and selects them. In kontrol mode the add
	 * button is disabled after each add.
	 */
	public void nyTabLønseddel(FView view, JobDetail jd) {
		addArbForhold.setEnabled(!FleksApp.isKontrol());
		FView ls = new Lønseddel(tbfAflønning, SWT.NONE, jd, FleksApp.isKontrol());
		new CTabItem(tbfAflønning, SWT.NONE);
		tbfAflønning.getItem(tbfAflønning.getItemCount()-1).setText("#"+tbfAflønning.getItemCount());
		tbfAflønning.getItem(tbfAflønning.getItemCount()-1).setControl(ls);

		new CTabItem(tabArbForhold, SWT.NONE);
		tabArbForhold.getItem(tabArbForhold.getItemCount()-1).setText("#"+tabArbForhold.getItemCount());
		tabArbForhold.getItem(tabArbForhold.getItemCount()-1).setControl(view);

		tabArbForhold.setSelection(tabArbForhold.getItemCount()-1);
		tbfAflønning.setSelection(tbfAflønning.getItemCount()-1);

		removeArbForhold.setEnabled(tabArbForhold.getItemCount()>0);
		FleksApp.enableUdskrift(removeArbForhold.isEnabled());
		barLøntimer.setSelection((int) tælTimer());
	}

	public String getPeriode() {
		if (FleksApp.isKontrol()) {
			// The period is shown only in kontrol mode. A negative period is clamped to index 0,
			// Januar.
			return Måneder[(skatOgBeregningsår.getPeriode() < 0 ? 0 : skatOgBeregningsår.getPeriode())];
		}
		else {
			return "";
		}
	}

	public String getBeregningsÅr() {
		return skatOgBeregningsår.getBeregningsår();
	}
	public String getBeregningsMåned() {
		return Måneder[(skatOgBeregningsår.getPeriode() < 0 ? 0 : skatOgBeregningsår.getPeriode())];
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Unlike the direct calls to the panel's method in switchMode, this also copies the panel's
	 * year into BeregningsÅr.
	 */
	private void setupBeregningsårPeriode() {
		skatOgBeregningsår.setupBeregningsårPeriode();
		BeregningsÅr = skatOgBeregningsår.getBeregningsår();
	}

	/**
	 * Deletes the selected job tab and the lønseddel at the same index, so a job tab must be
	 * selected. If the job used the hovedkort, the card is handed back to the kommune and
	 * personFradrag14 is set to 0.46 times personFradrag.
	 */
	public void sletArbForhold(boolean sync) {
		int selIx = tabArbForhold.getSelectionIndex();
		CTabItem selItem = tabArbForhold.getSelection();
		JobDetail jd = ((FView) selItem.getControl()).getJd();
		if (jd.isAnvendHovedkort()) {
			Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
			Skattekort.setPersonFradrag14(Skattekort.getPersonFradrag()*0.46);
		}
		if (FleksApp.isKontrol()){
			KontrolView kv = (KontrolView) selItem.getControl();
			kv.dispose();
		}
		else {
			selItem.getControl().dispose();
		}

		selItem.dispose();

		selItem = tbfAflønning.getItem(selIx);
		selItem.getControl().dispose();
		selItem.dispose();

		barLøntimer.setSelection((int) tælTimer());
		removeArbForhold.setEnabled(tabArbForhold.getItemCount()>0);
		FleksApp.enableUdskrift(removeArbForhold.isEnabled());

		resequence(tabArbForhold);
		resequence(tbfAflønning);

		// For an SWT push button getSelection reports false, so in practice this re-enables the
		// add button after every deletion.
		if (tabArbForhold.getItemCount()==0 || !addArbForhold.getSelection()) {
			enableAddArbejdsforhold();
		}

		if (sync) {
			syncronize();
		}
	}

	/**
	 * Passes sync=false so no sync runs while the tabs are removed one by one. The caller must
	 * sync afterwards if it needs to.
	 */
	public void sletAlleArbejdsforhold() {
		while (tabArbForhold.getItemCount()>0) {
			sletArbForhold(false);
		}
	}

	/**
	 * Index 0 selects FLEKSJOB and index 1 selects LEDIGHEDSYDELSE, and the ydelse input on the
	 * panel is enabled only for the latter. Any other index leaves the model as it is but still
	 * recalculates.
	 */
	private void switchYdelse(CTabFolder src) {
		switch (src.getSelectionIndex()) {
		case 0:
			tbtmYdelse.setText("Fleksløntilskud");
			FleksApp.getYdelsesBeregning().setYdelsesModel(YdelsesModel.FLEKSJOB);
			skatOgBeregningsår.enableYdelse(false);
			break;
		case 1:
			tbtmYdelse.setText("Ledighedsydelse");
			FleksApp.getYdelsesBeregning().setYdelsesModel(YdelsesModel.LEDIGHEDSYDELSE);
			skatOgBeregningsår.enableYdelse(true);
			break;
		default:
			break;
		}

		List<JobDetail> jds = danTabJd();
		// The year string is parsed with Integer.parseInt, so a non-numeric year throws
		// NumberFormatException. ydModel is read back afterwards so it mirrors the beregning.
		FleksApp.getYdelsesBeregning().update(FleksApp.isKontrol(), satser.getÅrSats(BeregningsÅr), jds, 0, Integer.parseInt(skatOgBeregningsår.getBeregningsår()), skatOgBeregningsår.getPeriode());
		ydModel = FleksApp.getYdelsesBeregning().getYdelsesModel();
		opfriskResultater();
	}

	/**
	 * Updates only the result tab label and the panel's ydelse input. Unlike switchYdelse, it
	 * neither changes the model nor recalculates.
	 */
	public void setYdelseFane(YdelsesModel ydm) {
		switch (ydm) {
		case FLEKSJOB:
			tbtmYdelse.setText("Fleksløntilskud");
			skatOgBeregningsår.enableYdelse(false);
			break;
		case LEDIGHEDSYDELSE:
			tbtmYdelse.setText("Ledighedsydelse");
			skatOgBeregningsår.enableYdelse(true);
			break;
		default:
			break;
		}
	}

	public double getAktuelleSats() {
		return FleksApp.getYdelsesBeregning().getMaksTilskud();
	}

	/**
	 * Returns the 1-based number of an exact, case-sensitive month name, so "Marts" gives 3. An
	 * unknown name gives 12, and a null name throws.
	 */
	public int getMånedValue(String mdr) {
		for (int i = 0; i < Måneder.length ; i++) {
			if (mdr.equals(Måneder[i])) {
				i++;
				return i;
			}
		}
		return 12;
	}

	public int getYdelseSelcetionIx() {
		return skatOgBeregningsår.getYdelseSelcetionIx();
	}

	public void enableAddArbejdsforhold() {
		addArbForhold.setEnabled(true);
	}

	public CTabFolder getTbfAflønning() {
		return tbfAflønning;
	}

	public uc5rSats getAktuelleSatser() {
		return satser.getÅrSats(BeregningsÅr);
	}

	/**
	 * Takes a 0-based index. Values outside 0 to 11 throw ArrayIndexOutOfBoundsException.
	 */
	public String getMåned(int i) {
		return Måneder[i];
	}

	public int getYdelsesMånedIx(){
		return skatOgBeregningsår.getYdelsesMånedIx();
	}

	public Satser getSatser() {
		return satser;
	}

	public CTabFolder getTabArbForhold() {
		return tabArbForhold;
	}

	public YdelsesModel getYdModel() {
		return ydModel;
	}

	public void setYdModel(YdelsesModel ydModel) {
		this.ydModel = ydModel;
	}

	public YdelsesBeregning getYdelsesBeregning() {
		return FleksApp.getYdelsesBeregning();
	}
	public void setBeregningsÅr(String beregningsÅr) {
		BeregningsÅr = beregningsÅr;
	}

	public void genBeregn() {
		FleksApp.getYdelsesBeregning().genBeregn(danTabJd());
	}

	public SkatOgBeregningsårView getSkatOgBeregningsår() {
		return skatOgBeregningsår;
	}
	public void setSkatOgBeregningsår(SkatOgBeregningsårView skatOgBeregningsår) {
		this.skatOgBeregningsår = skatOgBeregningsår;
	}

	/**
	 * Builds a semicolon-separated line: the beregning's first block, seven monthly totals
	 * formatted with the default locale's grouping, then the second block. With several jobs each
	 * job's string follows with its index. Otherwise job 0 and a closing "\n;" are appended, which
	 * needs at least one job.
	 */
	public void danClipboardString(){
		String cbs = "";
		cbs = FleksApp.getYdelsesBeregning().getClipboardString(1);

		List<JobDetail> jd = danTabJd();

		if (jd.size() > 1) {
			cbs += String.format("%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;",
					FleksApp.getYdelsesBeregning().getSamletTimetalMåned(), 
					FleksApp.getYdelsesBeregning().getSamletAMGrundlag(),
					FleksApp.getYdelsesBeregning().getSamletPensionsBidrag(),
					FleksApp.getYdelsesBeregning().getSamletATP(),
					FleksApp.getYdelsesBeregning().getBeregnetFuldtidsLøn(),
					FleksApp.getYdelsesBeregning().getOplystFuldtidsLøn(),
					FleksApp.getYdelsesBeregning().getSamletLøn());
			cbs += FleksApp.getYdelsesBeregning().getClipboardString(2);

			for (int i = 0; i < jd.size(); i++) {
				JobDetail j = jd.get(i);
				cbs += j.getClipboardString(i);
			}

		}
		else {
			cbs += String.format("%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;%,.2f;",
					FleksApp.getYdelsesBeregning().getSamletTimetalMåned(), 
					FleksApp.getYdelsesBeregning().getSamletAMGrundlag(),
					FleksApp.getYdelsesBeregning().getSamletPensionsBidrag(),
					FleksApp.getYdelsesBeregning().getSamletATP(),
					FleksApp.getYdelsesBeregning().getBeregnetFuldtidsLøn(),
					FleksApp.getYdelsesBeregning().getOplystFuldtidsLøn(),
					FleksApp.getYdelsesBeregning().getSamletLøn());
			cbs += FleksApp.getYdelsesBeregning().getClipboardString(2);
			cbs += jd.get(0).getClipboardString(0);
			cbs += "\n;";
		}

		// The clipboard is written only when the built string is not empty.
		if (!cbs.isEmpty())
			FleksApp.setClipboardContents(cbs);

	}
}
