package dk.solnefen.fleksapp;

import dk.solnefen.app.AppConfig;
import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.flekssatser.Satser;
import dk.solnefen.views.KommuneResultat;
import dk.solnefen.views.KontrolView;
import dk.solnefen.views.Lønseddel;
import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Bygger det, som FleksApp.main bygger efter udløbstjekket og versionstjekket, og sætter FleksApps
 * felter, som main gør. Desuden hjælpere til at betjene felterne som en bruger.
 */
public final class TestApp {
	public static Shell shell;
	public static FaneContainer fc;

	public static FaneContainer start() throws Exception {
		Display display = Display.getDefault();
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		// Skattekortet er statisk: start med programmets egne værdier
		new Skattekort(39, 4500);
		Skattekort.setPersonFradrag14(4500 * 0.46);
		Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
		FleksApp.setKontrol(false);
		KontrolView.setTilladFerie(true);
		KontrolView.setTilladFeriePåLY(true);
		KontrolView.setTilladSygedagpenge(true);
		sæt("fc", null);

		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		AppConfig appConfig = new AppConfig(shell, null, true);
		Menu menu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menu);
		for (String navn : new String[] { "mntmUdskriv", "mntmÅben", "mntmGem", "mntmBeregningsresultatTilClipboard" }) {
			sæt(navn, new MenuItem(menu, SWT.NONE));
		}
		ScrolledComposite scFrame = new ScrolledComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL);
		scFrame.setExpandHorizontal(true);
		scFrame.setExpandVertical(true);
		Satser satser = new Satser(shell, null, true);
		YdelsesBeregning ydb = new YdelsesBeregning(satser.getÅrSats(satser.getÅrListe()[satser.getLastIndex()]),
				new ArrayList<>(), YdelsesModel.FLEKSJOB, 0, FleksApp.getStartTidspunkt().get(Calendar.YEAR), 0);
		sæt("shell", shell);
		sæt("appConfig", appConfig);
		sæt("ydelsesBeregning", ydb);

		fc = new FaneContainer(scFrame, 0, satser);
		sæt("fc", fc);
		fc.setMainText();
		fc.setKontrol(false);
		scFrame.setContent(fc);
		shell.setSize(1400, 900);
		shell.open();
		shell.layout();
		// som mains begivenhedsløkke: vinduet vises, og fanen Fleksjob får fokus og vælges
		long slut = System.currentTimeMillis() + 5000;
		while (fc.getTabYdelse().getSelectionIndex() < 0 && System.currentTimeMillis() < slut) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return fc;
	}

	static void sæt(String navn, Object værdi) throws Exception {
		Field f = FleksApp.class.getDeclaredField(navn);
		f.setAccessible(true);
		f.set(null, værdi);
	}

	/** Fanen Ledighedsydelse vælges, som når brugeren klikker på den. */
	public static void ledighedsydelse() {
		fc.getTabYdelse().setSelection(1);
		fc.getTabYdelse().notifyListeners(SWT.Selection, new Event());
	}

	/** Som menuen Beregningstype → Efterberegning. */
	public static void efterberegning() {
		fc.setMainText();
		fc.setKontrol(true);
	}

	/** Alle kontroller af typen under rod. */
	public static <T extends Control> List<T> alle(Composite rod, Class<T> type) {
		List<T> l = new ArrayList<>();
		for (Control c : rod.getChildren()) {
			if (type.isInstance(c)) {
				l.add(type.cast(c));
			}
			if (c instanceof Composite) {
				l.addAll(alle((Composite) c, type));
			}
		}
		return l;
	}

	/** Alle tabellens rækker, kolonnerne adskilt af |. */
	public static List<String> rækker(Table t) {
		List<String> l = new ArrayList<>();
		for (TableItem ti : t.getItems()) {
			StringBuilder sb = new StringBuilder(ti.getText(0));
			for (int k = 1; k < t.getColumnCount(); k++) {
				sb.append('|').append(ti.getText(k));
			}
			l.add(sb.toString());
		}
		return l;
	}

	/** Den første kontrol under rod, hvis data er data (felterne mærkes med deres BeregningsType m.m.). */
	public static <T extends Control> T find(Composite rod, Class<T> type, Object data) {
		for (Control c : rod.getChildren()) {
			if (type.isInstance(c) && (data == null || data.equals(c.getData()))) {
				return type.cast(c);
			}
			if (c instanceof Composite) {
				T t = find((Composite) c, type, data);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Efterberegningens valgte job som Månedsløn: 86,67 timer, personlig indkomst 12.000, ATP 66
	 * (grundlag 12.000, tilskud før barsel/syg 10.321).
	 */
	public static void månedsløn() {
		vælg(find(job(), Button.class, Indtue6gtsArt.LØN));
		indtast(find(job(), Spinner.class, KontrolType.TIMETAL), 86.67);
		indtast(find(job(), Spinner.class, KontrolType.PERSONLIGINDKOMST), 12000);
		indtast(find(job(), Spinner.class, KontrolType.ATP), 66);
	}

	/** Det valgte arbejdsforholds visning. */
	public static Composite job() {
		return (Composite) fc.getTabArbForhold().getSelection().getControl();
	}

	/** Ny værdi i et talfelt, bekræftet med Enter som brugeren gør. */
	public static void indtast(Spinner s, double værdi) {
		s.notifyListeners(SWT.FocusIn, new Event());
		s.setSelection((int) Math.round(værdi * Math.pow(10, s.getDigits())));
		tast(s, SWT.CR);
	}

	/**
	 * Teksten (\b er Backspace) og Enter skrevet i feltet med tastaturet: rigtige tastetryk
	 * (Display.post), som GTK selv behandler, og begivenhedsløkken kører mellem dem.
	 */
	public static void tastatur(Control felt, String tekst) {
		felt.getShell().forceActive();
		felt.setFocus();
		kør();
		for (char tegn : (tekst + SWT.CR).toCharArray()) {
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event e = new Event();
				e.type = type;
				e.character = tegn;
				e.keyCode = tegn == SWT.CR || tegn == SWT.BS ? tegn : 0;
				Display.getDefault().post(e);
				kør();
			}
		}
	}

	/** Begivenhedsløkken kører en kort stund, som i mains løkke. */
	public static void kør() {
		Display d = Display.getDefault();
		boolean[] færdig = { false };
		d.timerExec(50, () -> færdig[0] = true);
		while (!færdig[0]) {
			if (!d.readAndDispatch()) {
				d.sleep();
			}
		}
	}

	public static void tast(Widget w, char tegn) {
		tast(w, tegn, tegn);
	}

	public static void tast(Widget w, int tast, char tegn) {
		for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
			if (w.isDisposed()) {
				return;
			}
			Event e = new Event();
			e.keyCode = tast;
			e.character = tegn;
			w.notifyListeners(type, e);
		}
	}

	/** Vælger punkt ix i en combo, som når brugeren vælger det. */
	public static void vælg(Combo c, int ix) {
		c.select(ix);
		c.notifyListeners(SWT.Selection, new Event());
	}

	/** Comboen, hvis første punkt er første. */
	public static Combo combo(String første) {
		for (Combo c : alle(fc, Combo.class)) {
			if (c.getItemCount() > 0 && c.getItem(0).equals(første)) {
				return c;
			}
		}
		throw new AssertionError("ingen combo " + første);
	}

	/** Knappen med den tekst eller værktøjstip under rod. */
	public static Button knap(Composite rod, String tekst) {
		for (Button b : alle(rod, Button.class)) {
			if (tekst.equals(b.getText()) || tekst.equals(b.getToolTipText())) {
				return b;
			}
		}
		throw new AssertionError("ingen knap " + tekst);
	}

	/** Trykker på knappen, som brugeren gør. */
	public static void tryk(Composite rod, String tekst) {
		knap(rod, tekst).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Når en dialog med titlen er åben, køres handling på den (open blokerer, så en timer gør det).
	 * GTK kører også timere, mens Shell.open venter på, at vinduet kommer frem: først derefter er
	 * dialogen klar.
	 */
	public static void iDialog(String titel, Consumer<Shell> handling) {
		Display d = Display.getDefault();
		d.timerExec(100, new Runnable() {
			@Override
			public void run() {
				boolean iShellOpen = StackWalker.getInstance().walk(f -> f.anyMatch(
						r -> r.getClassName().equals(Shell.class.getName()) && r.getMethodName().equals("open")));
				for (Shell s : d.getShells()) {
					if (titel.equals(s.getText()) && s.isVisible() && !iShellOpen) {
						handling.accept(s);
						return;
					}
				}
				d.timerExec(100, this);
			}
		});
	}

	/** Vælger, som når brugeren klikker: valg og dens hændelse. */
	public static void vælg(Widget w) {
		if (w instanceof Button) {
			Button b = (Button) w;
			b.setSelection(!b.getSelection() || (b.getStyle() & SWT.RADIO) != 0);
		}
		w.notifyListeners(SWT.Selection, new Event());
	}

	public static Table kommuneResultat() {
		return ((KommuneResultat) fc.getTbtmYdelse().getControl()).getTbl();
	}

	public static Table lønseddel(int i) {
		return ((Lønseddel) fc.getTbfAflønning().getItem(i).getControl()).getTbl();
	}

	/** Rækken, hvis tekst begynder med begyndelse, som "tekst|beløb|beløb"; null hvis den mangler. */
	public static String række(Table t, String begyndelse) {
		for (TableItem ti : t.getItems()) {
			if (ti.getText(0).trim().startsWith(begyndelse)) {
				StringBuilder sb = new StringBuilder(ti.getText(0).trim());
				for (int k = 1; k < t.getColumnCount(); k++) {
					sb.append('|').append(ti.getText(k));
				}
				return sb.toString();
			}
		}
		return null;
	}

	/** Rækkens første beløb (kolonne 1, ellers 2); null hvis rækken mangler. */
	public static String beløb(Table t, String begyndelse) {
		String r = række(t, begyndelse);
		if (r == null) {
			return null;
		}
		String[] k = r.split("\\|", -1);
		return k[1].isEmpty() && k.length > 2 ? k[2] : k[1];
	}

	/** Beløbet som skærmen viser det. */
	public static String kr(double beløb) {
		return String.format("%,.2f kr", beløb);
	}
}
