/*
 * Builds and runs the main SWT window of a desktop calculator for subsidy calculations, and holds
 * its shared state in static fields that other classes reach through the static getters. main
 * loads the remote app configuration and may stop the program early: on a shutdown message, or
 * when the user accepts a newer release. It then builds the menu bar, loads the rates (Satser),
 * creates the FaneContainer that holds the tabs, and runs the event loop until the window closes.
 * The two calculation modes are switched from the menu. Saved recalculations are written to and
 * read from .fbx files by Java serialization through gem and åben.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.app.AppConfig;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.flekssatser.Satser;
import dk.solnefen.popinfo.PopInfo;
import dk.solnefen.views.KontrolView;
import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class FleksApp {

	private static final String version = "4.45";
	/**
	 * Boolean.getBoolean is true only when the system property LocalEx is set to "true", ignoring
	 * case; the flag goes to AppConfig and Satser and adds " *" to the window title.
	 */
	private static boolean LocalEx = Boolean.getBoolean("LocalEx");

	private static AppConfig appConfig;

	private static Satser satser;
	private static String BeregningsÅr;

	private static Shell shell;
	private static FaneContainer fc;

	private static MenuItem mntmUdskriv;
	private static MenuItem mntmFile;
	private static MenuItem mntmÅben;
	private static MenuItem mntmBeregningstype;
	private static MenuItem mntmForventetTilskud;
	private static MenuItem mntmKontrol;
	private static MenuItem mntmHjælp;
	private static MenuItem mntmKvikGuide;
	private static MenuItem mntmFAQ;
	private static MenuItem mntmAnvendelseOgForbehold;
	private static MenuItem mntmVersionsoversigt;
	private static MenuItem mntmKontakt;

	/**
	 * Captured once when the class loads, so every later use sees the same start time and year.
	 */
	private static Calendar startTidspunkt = new GregorianCalendar();

	private static boolean skipSatsTjek = false;

	private static boolean kontrol = false;

	/**
	 * Uses standard filter patterns: classes in dk.solnefen and java packages and their
	 * subpackages pass, as do those in sun.util.calendar, and the trailing !* rejects every other
	 * class during deserialization.
	 */
	private static final ObjectInputFilter efterberegningFilter = ObjectInputFilter.Config
			.createFilter("dk.solnefen.**;java.**;sun.util.calendar.*;!*");

	private static YdelsesBeregning ydelsesBeregning;
	private static MenuItem mntmGem;
	private static MenuItem mntmBeregningsresultatTilClipboard;

	public static void main(String[] args) {

		Display display = Display.getDefault();
		shell = new Shell(display, SWT.MIN | SWT.MAX | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		shell.setImage(SWTResourceManager.getImage(FleksApp.class, "/dk/solnefen/popinfo/dødrose.png"));

		shell.setMaximized(true);
	
		// The title includes the start year minus a fixed offset and the JVM data model reported
		// by sun.arch.data.model, so a 64-bit runtime shows "(64-bit)".
		shell.setText(
				"www.fleksinfo.example - Efter en del af fællesskabet, år " + (startTidspunkt.get(Calendar.YEAR) - 2012)
						+ " - version " + version + (LocalEx ? " *" : "") + " ("
						+ System.getProperty("sun.arch.data.model") + "-bit) "
						+ "  (c) fleksinfo.example");

		shell.setLayout(new FormLayout());

		// F1 opens the same quick guide as the Hjælp menu; appConfig is assigned only after this
		// listener is registered, which works because the listener reads it only when help is
		// requested.
		shell.addHelpListener(new HelpListener() {

			@Override
			public void helpRequested(HelpEvent arg0) {
				PopInfo popInfo = new PopInfo(shell, SWT.NONE, appConfig.getKvikGuide(), "Kvik Guide");
				popInfo.open(true);
			}
		});

		// The configuration must exist before the shutdown check, the version check and the rates,
		// which all read from it.
		appConfig = new AppConfig(shell, "http://fleksinfo.example/xml/app.xml", LocalEx);

		if (appConfig.isDead()) {
			MessageBox msgb = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			msgb.setMessage(appConfig.getDieMsg());
			msgb.setText(appConfig.getDieCaption());
			msgb.open();
			System.exit(0);
		}

		// Offer to download a newer release if this version is outdated
		if (!appConfig.getReleaseVersion().equals(version)) {

			MessageBox msgb = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);

			String s = appConfig.getVersChgMsg();
			// Turns the two-character escape backslash-n from the configuration text into real
			// line breaks for the message box.
			s = s.replace("\\n", "\n");
			msgb.setMessage(s);

			msgb.setText("Ny version tilgængelig: " + appConfig.getReleaseVersion() + " - denne version er: " + version);
			if (msgb.open() == SWT.YES) {
				Desktop dt = Desktop.getDesktop();
				if (dt.isSupported(Desktop.Action.BROWSE)) {
					try {
						URI uri = new URI(String.format(appConfig.getDownloadSite()));
						dt.browse(uri);
					} catch (URISyntaxException | IOException e1) {
						e1.printStackTrace();
					}
				}
				System.exit(0);
			}
		}

		Menu menu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menu);

		mntmFile = new MenuItem(menu, SWT.CASCADE);
		mntmFile.setText("Filer");

		Menu filMenu = new Menu(mntmFile);
		mntmFile.setMenu(filMenu);

		mntmUdskriv = new MenuItem(filMenu, SWT.NONE);
		mntmUdskriv.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Udskriv udsk = new Udskriv(shell, SWT.NONE, "Udskriv ", fc.getYdelsesBeregning(),
						fc.getTbfAflønning(), isKontrol());
				udsk.open();
			}
		});
		mntmUdskriv.setText("Udskriv\tCtrl+P");
		mntmUdskriv.setAccelerator( SWT.CONTROL | 'p');
		mntmUdskriv.setToolTipText("Udskriv resultatet af beregningen");

		MenuItem mntmDownload = new MenuItem(filMenu, SWT.NONE);
		mntmDownload.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Desktop dt = Desktop.getDesktop();
				if (dt.isSupported(Desktop.Action.BROWSE)) {
					try {
						URI uri = new URI(String.format(appConfig.getPeriodeCalc()));
						dt.browse(uri);
					} catch (URISyntaxException | IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		mntmDownload.setText("Hent regneark til periodeafstemning");
		mntmDownload.setToolTipText("Du skal have Libreoffice installeret \r\n" + "for at anvende regnearket");

		mntmÅben = new MenuItem(filMenu, SWT.NONE);
		mntmÅben.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				åben();
			}
		});
		mntmÅben.setAccelerator( SWT.CONTROL | 'o');
		mntmÅben.setToolTipText("Åben gemt efterberegning");
		mntmÅben.setText("Åben beregning\tCtrl+O");
		// kontrol is still false here, so opening, saving and copying to the clipboard start
		// disabled until enableMenuItems turns them on.
		mntmÅben.setEnabled(kontrol);

		mntmGem = new MenuItem(filMenu, SWT.NONE);
		mntmGem.setText("Gem beregning\tCtrl+S");
		mntmGem.setToolTipText("Gem efterberegning");
		mntmGem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				gem();
			}
		});
		mntmGem.setAccelerator(SWT.CONTROL | 's');
		mntmGem.setEnabled(kontrol);
		
		mntmBeregningsresultatTilClipboard = new MenuItem(filMenu, SWT.NONE);
		mntmBeregningsresultatTilClipboard.setToolTipText("Overfør beregningsresultat til clipboard.");
		mntmBeregningsresultatTilClipboard.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fc.danClipboardString();
			}
		});
		mntmBeregningsresultatTilClipboard.setAccelerator(SWT.CONTROL | SWT.INSERT);
		mntmBeregningsresultatTilClipboard.setText("Beregningsresultat til clipboard\tCtrl+Insert");
		mntmBeregningsresultatTilClipboard.setEnabled(kontrol);

		MenuItem mntmAfslut = new MenuItem(filMenu, SWT.NONE);
		mntmAfslut.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
		});
		mntmAfslut.setText("Afslut");

		mntmBeregningstype = new MenuItem(menu, SWT.CASCADE);
		mntmBeregningstype.setText("Beregningstype");

		Menu beregningsMuligheder = new Menu(mntmBeregningstype);
		mntmBeregningstype.setMenu(beregningsMuligheder);

		mntmForventetTilskud = new MenuItem(beregningsMuligheder, SWT.RADIO);
		// The forecast mode starts selected and disabled; each mode item disables itself when
		// chosen and re-enables the other, so the active mode cannot be chosen again.
		mntmForventetTilskud.setSelection(true);
		mntmForventetTilskud.setText("Forventet tilskud\tAlt+F");
		mntmForventetTilskud.setEnabled(false);
		mntmForventetTilskud.setAccelerator( SWT.ALT | 'f');

		mntmForventetTilskud.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				MenuItem mi = (MenuItem) e.getSource();
				// SWT sends a selection event to the radio item losing selection as well, so this
				// check keeps only the item that became selected.
				if (mi.getSelection()) {
					fc.setMainText();
					fc.setKontrol(false);
					mi.setEnabled(false);
					mntmKontrol.setEnabled(true);
				}
			}
		});

		mntmKontrol = new MenuItem(beregningsMuligheder, SWT.RADIO);
		mntmKontrol.setText("Efterberegning\tAlt+E");
		mntmKontrol.setAccelerator( SWT.ALT | 'e');
		mntmKontrol.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				MenuItem mi = (MenuItem) e.getSource();
				if (mi.getSelection()) {
					fc.setMainText();
					fc.setKontrol(true);
					mi.setEnabled(false);
					mntmForventetTilskud.setEnabled(true);
				}
			}
		});

		mntmHjælp = new MenuItem(menu, SWT.CASCADE);
		mntmHjælp.setText("Hjælp");

		Menu hjælpMenu = new Menu(mntmHjælp);
		mntmHjælp.setMenu(hjælpMenu);

		mntmKvikGuide = new MenuItem(hjælpMenu, SWT.NONE);
		mntmKvikGuide.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PopInfo popInfo = new PopInfo(shell, SWT.NONE, appConfig.getKvikGuide(), "Kvik Guide");
				popInfo.open(true);
			}
		});
		mntmKvikGuide.setText("Kvik guide");

		mntmFAQ = new MenuItem(hjælpMenu, SWT.NONE);
		mntmFAQ.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PopInfo popInfo = new PopInfo(shell, SWT.NONE, appConfig.getFaq(), "Ofte stillede spørgsmål");
				popInfo.open(false);
			}
		});
		mntmFAQ.setText("Ofte stillede spørgsmål");

		mntmAnvendelseOgForbehold = new MenuItem(hjælpMenu, SWT.NONE);
		mntmAnvendelseOgForbehold.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PopInfo popInfo = new PopInfo(shell, SWT.NONE, appConfig.getAnvendelseOgForbehold(),
						"Anvendelse og forbehold");
				popInfo.open(true);
			}
		});
		mntmAnvendelseOgForbehold.setText("Anvendelse og forbehold");

		mntmVersionsoversigt = new MenuItem(hjælpMenu, SWT.NONE);
		mntmVersionsoversigt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PopInfo popinfo = new PopInfo(shell, SWT.NONE, appConfig.getVersionsBeskrivelser(), "Versionsoversigt");
				popinfo.open(true);
			}
		});
		mntmVersionsoversigt.setText("Versionsoversigt");

		mntmKontakt = new MenuItem(hjælpMenu, SWT.NONE);
		mntmKontakt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Desktop dt = Desktop.getDesktop();
				if (dt.isSupported(Desktop.Action.MAIL)) {
					try {
						// The contact info is used as a format string with one argument, so a %s
						// in it receives the version text with its spaces written as %20 for a
						// mail URI.
						URI uri = new URI(String.format(appConfig.getKontaktInfo(), "%20Version%20" + version + "%20"));
						dt.mail(uri);
					} catch (URISyntaxException | IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		mntmKontakt.setText("Kontakt");

		// The scrolled frame fills the whole shell through four form attachments at 0 and 100
		// percent.
		ScrolledComposite scFrame = new ScrolledComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL);
		FormData fd_scFrame = new FormData();
		fd_scFrame.top = new FormAttachment(0);
		fd_scFrame.bottom = new FormAttachment(100);
		fd_scFrame.left = new FormAttachment(0);
		fd_scFrame.right = new FormAttachment(100);
		scFrame.setLayoutData(fd_scFrame);
		scFrame.setExpandHorizontal(true);
		scFrame.setExpandVertical(true);

		// The rates must be loaded before the FaneContainer is built because its constructor takes
		// them; the default year is the last entry in the year list.
		satser = new Satser(shell, appConfig.getSatsXML(), LocalEx);
		BeregningsÅr = satser.getÅrListe()[satser.getLastIndex()];

		// Starts with an empty fleksjob calculation for the current calendar year, which åben can
		// later replace with a loaded one.
		ydelsesBeregning = new YdelsesBeregning(satser.getÅrSats(BeregningsÅr), new ArrayList<>(),
				YdelsesModel.FLEKSJOB, 0, startTidspunkt.get(Calendar.YEAR), 0);

		fc = new FaneContainer(scFrame, SWT.NONE, satser);
		fc.setMainText();
		fc.setKontrol(false);
		scFrame.setContent(fc);

		shell.open();
		shell.layout();
		// The minimum size is taken from the content after layout, so scroll bars appear once the
		// window is smaller than the tabs.
		scFrame.setMinSize(fc.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Runs only after the shell is disposed, freeing the images and other resources cached
		// during the session.
		SWTResourceManager.dispose();
	}

	/**
	 * Toggles instead of setting, so two calls bring the flag back to its earlier value.
	 */
	public static void setSkipSatsTjek() {

		skipSatsTjek = !isSkipSatsTjek();
	}

	public static String getPeriode() {
		return fc.getPeriode();
	}

	public static String getBeregningsår() {
		return fc.getBeregningsÅr();
	}

	public static AppConfig getAppConfig() {
		return appConfig;
	}

	public static void enableUdskrift(boolean enable) {
		mntmUdskriv.setEnabled(enable);
	}

	public static String getVersion() {
		return version;
	}

	public static FaneContainer getFc() {
		return fc;
	}

	/**
	 * Uses the AWT system clipboard with no owner, so no notice is sent when other content
	 * replaces it.
	 */
	public static void setClipboardContents(String aString) {
		StringSelection stringSelection = new StringSelection(aString);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, null);
	}

	public static Calendar getStartTidspunkt() {
		return startTidspunkt;
	}

	public static boolean isSkipSatsTjek() {
		return skipSatsTjek;
	}

	public static boolean isKontrol() {
		return kontrol;
	}

	public static void setKontrol(boolean kontrol) {
		FleksApp.kontrol = kontrol;
	}

	public static YdelsesBeregning getYdelsesBeregning() {
		return ydelsesBeregning;
	}

	/**
	 * Reads a saved Efterberegning and rebuilds the tabs from it. The existing work relationships
	 * are deleted only after the object has been read and cast, so a file that cannot be
	 * deserialized leaves the current tabs unchanged.
	 */
	private static void åben() {

		String[] filterExt = { "*.fbx" };
		FileDialog fd = new FileDialog(shell, SWT.OPEN);
		fd.setFilterExtensions(filterExt);

		String fn = fd.open();

		if (fn != null) {

			try {
				ObjectInputStream is = new ObjectInputStream(new FileInputStream(fn));
				is.setObjectInputFilter(efterberegningFilter);
				Efterberegning eb = (Efterberegning) is.readObject();
				is.close();

				fc.sletAlleArbejdsforhold();

				// The loaded calculation replaces the shared one, so the getter and gem use it
				// from now on.
				ydelsesBeregning = eb.getYdelsesberegning();
				fc.setYdModel(eb.getYdelsesberegning().getYdelsesModel());
				fc.setYdelseFane(eb.getYdelsesberegning().getYdelsesModel());

				// FLEKSJOB selects the first benefit tab and LEDIGHEDSYDELSE the second; any other
				// model keeps the current selection.
				switch (ydelsesBeregning.getYdelsesModel()) {
				case FLEKSJOB:
					fc.getTabYdelse().setSelection(0);
					break;
				case LEDIGHEDSYDELSE:
					fc.getTabYdelse().setSelection(1);
					break;
				default:
					break;
				}

				// The mode is switched before the job tabs are added, and each JobDetail gets its
				// own KontrolView tab created with the flag true.
				fc.switchMode(true);

				for (JobDetail jd : eb.getJobdetails()) {

					KontrolView view = new KontrolView(fc.getTabArbForhold(), SWT.NONE, jd, true);
					fc.nyTabLønseddel(view, jd);

				}

				// The first work relationship and first pay tab are selected after all tabs exist.
				fc.getTabArbForhold().setSelection(0);
				fc.getTbfAflønning().setSelection(0);

				fc.getSkatOgBeregningsår().setUI(eb.getHkAnvendelse());

				fc.enableAddArbejdsforhold();

			} catch (Exception ex) {
				ex.printStackTrace();
				visFejl("Fejl ved åbning af beregning", "Beregningen '" + fn + "' kunne ikke åbnes.");
			}
		}
	}

	/**
	 * Writes the current calculation, job details and tax period choice as one Efterberegning, the
	 * same three parts that åben restores.
	 */
	private static void gem() {

		String[] filterExt = { "*.fbx" };
		FileDialog fd = new FileDialog(shell, SWT.SAVE);
		// The month is stored zero-based, so a value of 2 gives the suggested name "<år>-03.fbx",
		// with the year taken from the tab container.
		fd.setFileName(String.format("%s-%02d.fbx", fc.getBeregningsÅr(), ydelsesBeregning.getBeregningsMåned() + 1));
		// With overwrite set, the dialog asks for confirmation before an existing file is
		// replaced.
		fd.setOverwrite(true);
		fd.setFilterExtensions(filterExt);

		String fn = fd.open();

		if (fn != null) {

			Efterberegning eb = new Efterberegning(ydelsesBeregning, fc.getJobDetails(),
					fc.getSkatOgBeregningsår().getSkatPeriodeAnvendelse());

			try {
				ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fn));
				os.writeObject(eb);
				os.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				visFejl("Fejl ved gem af beregning", "Beregningen kunne ikke gemmes i '" + fn + "'.");
			}
		}
	}

	/**
	 * A file that cannot be read or written is reported, and the program and its jobs stay open.
	 */
	private static void visFejl(String titel, String besked) {
		MessageBox msgb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		msgb.setMessage(besked);
		msgb.setText(titel);
		msgb.open();
	}

	private static void enableÅben(boolean enable) {
		mntmÅben.setEnabled(enable);
	}

	private static void enableGem(boolean enable) {
		mntmGem.setEnabled(enable);
	}
	
	private static void enableClipboard(boolean enable) {
		mntmBeregningsresultatTilClipboard.setEnabled(enable);
	}

	/**
	 * Switches open, save and clipboard copy together, so the three items are always enabled or
	 * disabled as a group through this method.
	 */
	public static void enableMenuItems(boolean enable) {
		enableÅben(enable);
		enableGem(enable);
		enableClipboard(enable);
	}
}
