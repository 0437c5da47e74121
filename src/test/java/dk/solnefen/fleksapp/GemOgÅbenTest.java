/*
 * Round-trips a follow-up calculation through Java serialization the way the program saves and
 * opens it, and checks that the reopened window shows the same jobs and result rows. læser wraps
 * the bytes in an ObjectInputStream carrying FleksApp's own deserialization filter, so the filter
 * test and the open path use the same class checks. gem and åbn mirror saving and opening without
 * file dialogs, while ulæseligFilMeldesSomFejl drives the real open method by posting keystrokes
 * into the native file chooser and message box. The last test reads the exported result back from
 * the system clipboard.
 */
package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.views.KontrolView;
import dk.solnefen.ydelse.YdelsesModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class GemOgÅbenTest {

	private static ObjectInputStream læser(byte[] fil) throws Exception {
		// The filter is a private static field, read by reflection; get(null) works because it is
		// static.
		Field f = FleksApp.class.getDeclaredField("efterberegningFilter");
		f.setAccessible(true);
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(fil));
		// The filter is installed before readObject, so each class named in the stream is checked
		// before any object is built.
		is.setObjectInputFilter((ObjectInputFilter) f.get(null));
		return is;
	}

	private static byte[] skriv(Object o) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream os = new ObjectOutputStream(bos)) {
			os.writeObject(o);
		}
		return bos.toByteArray();
	}

	/** Som gem() skriver filen. */
	private static byte[] gem() throws Exception {
		// The same three parts that are saved: the calculation, the job list and the tax card
		// usage.
		return skriv(new Efterberegning(FleksApp.getYdelsesBeregning(), fc.getJobDetails(),
				fc.getSkatOgBeregningsår().getSkatPeriodeAnvendelse()));
	}

	/** Åben beregning findes i efterberegning; som åben() læser filen og genopbygger jobbene. */
	private static void åbn(byte[] fil) throws Exception {
		start();
		// Control mode is switched on before the jobs are rebuilt, so their views are created as
		// follow-up views.
		efterberegning();
		Efterberegning eb = (Efterberegning) læser(fil).readObject();
		// Removes the default job made by start, so the restored jobs are not added next to it.
		fc.sletAlleArbejdsforhold();
		// Replaces FleksApp's static calculation with the one read from the file.
		sæt("ydelsesBeregning", eb.getYdelsesberegning());
		fc.setYdModel(eb.getYdelsesberegning().getYdelsesModel());
		fc.setYdelseFane(eb.getYdelsesberegning().getYdelsesModel());
		// Tab 0 is Fleksjob, and any other model selects tab 1.
		fc.getTabYdelse().setSelection(eb.getYdelsesberegning().getYdelsesModel() == YdelsesModel.FLEKSJOB ? 0 : 1);
		fc.switchMode(true);
		for (JobDetail jd : eb.getJobdetails()) {
			// One job view and payslip tab per saved job, in the saved order.
			fc.nyTabLønseddel(new KontrolView(fc.getTabArbForhold(), 0, jd, true), jd);
		}
		// Selecting the first tabs makes job() and lønseddel(0) refer to the first restored job.
		fc.getTabArbForhold().setSelection(0);
		fc.getTbfAflønning().setSelection(0);
		fc.getSkatOgBeregningsår().setUI(eb.getHkAnvendelse());
	}

	@Test
	void gemtEfterberegningÅbnesIgen() throws Exception {
		start();
		efterberegning();
		månedsløn();
		tryk(fc, "+");
		vælg(find(job(), Button.class, Indtue6gtsArt.BARSEL));
		indtast(find(job(), Spinner.class, KontrolType.BARSELDAGE), 5);
		indtast(find(job(), Spinner.class, KontrolType.BARSELBELØB), 4000);
		// The rows are captured before saving; åbn calls start and disposes this window, so equal
		// rows afterwards can only come from the file.
		List<String> resultat = rækker(kommuneResultat());

		åbn(gem());

		List<JobDetail> jobs = fc.getJobDetails();
		assertEquals(2, jobs.size());
		assertEquals(Indtue6gtsArt.LØN, jobs.get(0).getIndtægtsArt());
		assertEquals(12000, jobs.get(0).getPersonligIndkomst());
		assertEquals(Indtue6gtsArt.BARSEL, jobs.get(1).getIndtægtsArt());
		assertEquals(4000, jobs.get(1).getBarselBeløb());
		assertEquals(resultat, rækker(kommuneResultat()));
	}

	/**
	 * Ferie med optjente feriepenge på ledighedsydelse viser sine tal igen, og et 14-dagesjob uden
	 * perioder får en tom periode at udfylde.
	 */
	@Test
	void ferieMedOptjenteFeriepengePåLedighedsydelseOg14DageUdenPerioder() throws Exception {
		start();
		ledighedsydelse();
		efterberegning();
		vælg(find(job(), Button.class, Indtue6gtsArt.FERIEPENGEOPTJENTE));
		indtast(find(job(), Spinner.class, KontrolType.OPTJLYFERIEBELØB), 8000);
		åbn(gem());
		assertTrue(find(job(), Button.class, Indtue6gtsArt.FERIEPENGEOPTJENTE).getSelection());
		// The spinner has two decimal digits, so 8,000 is stored as 800,000.
		assertEquals(800000, find(job(), Spinner.class, KontrolType.OPTJLYFERIEBELØB).getSelection());
		assertEquals(kr(8000), beløb(lønseddel(0), "Udbetalte feriepenges bruttobeløb"));

		start();
		efterberegning();
		vælg(find(job(), Button.class, Indtue6gtsArt.LØN14DG));
		åbn(gem());
		// A 14-day job saved without periods is reopened with one empty row in its table.
		assertEquals(1, find(job(), Table.class, null).getItemCount());
	}

	/**
	 * Display.post sends an OS-level event to whichever window has focus, which reaches native
	 * dialogs that notifyListeners cannot.
	 */
	private static void post(int type, int keyCode, char tegn) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = tegn;
		Display.getDefault().post(e);
	}

	/** Tegnene skrevet i det vindue, der har fokus, også i filvælgeren og beskedboksen. */
	private static void taster(String tekst) {
		for (char tegn : tekst.toCharArray()) {
			// Only Enter gets a key code; other characters travel in the character field alone.
			post(SWT.KeyDown, tegn == SWT.CR ? SWT.CR : 0, tegn);
			post(SWT.KeyUp, tegn == SWT.CR ? SWT.CR : 0, tegn);
		}
	}

	/** Filer → Åben beregning med en fil, der ikke er en beregning: fejlen meldes, og jobbet består. */
	@Test
	void ulæseligFilMeldesSomFejl() throws Exception {
		start();
		efterberegning();
		månedsløn();
		// A file whose content is plain text, not a serialized object, so reading it fails.
		Path fil = Files.createTempFile("ulæselig", ".fbx");
		Files.writeString(fil, "ikke en beregning");
		fil.toFile().deleteOnExit();
		Display d = Display.getDefault();
		// i filvælgeren giver Ctrl+L et felt til stien; beskedboksen lukkes med Enter
		d.timerExec(2000, () -> {
			post(SWT.KeyDown, SWT.CTRL, '\0');
			taster("l");
			post(SWT.KeyUp, SWT.CTRL, '\0');
		});
		d.timerExec(3000, () -> taster(fil + "\r"));
		boolean[] færdig = { false };
		// From 4 seconds on, Enter is sent every 500 ms until åben returns, closing the error
		// message box whenever it appears.
		d.timerExec(4000, new Runnable() {
			@Override
			public void run() {
				if (!færdig[0]) {
					taster("\r");
					d.timerExec(500, this);
				}
			}
		});
		// åben is private and static, so it is called by reflection with a null target; invoke
		// returns only after both dialogs have closed.
		Method åben = FleksApp.class.getDeclaredMethod("åben");
		åben.setAccessible(true);
		åben.invoke(null);
		// Stops the repeating Enter timer.
		færdig[0] = true;
		// The failed open leaves the existing job untouched, still with 12,000 in personal income.
		assertEquals(1, fc.getJobDetails().size());
		assertEquals(12000, fc.getJobDetails().get(0).getPersonligIndkomst());
	}

	@Test
	void filteretAfviserFremmedeKlasser() throws Exception {
		// javax.swing hører hverken til programmet eller java.**
		byte[] fil = skriv(new javax.swing.undo.UndoManager());
		InvalidClassException e = assertThrows(InvalidClassException.class, () -> læser(fil).readObject());
		// The JDK's InvalidClassException from a filter rejection carries the status REJECTED in
		// its message.
		assertTrue(e.getMessage().contains("REJECTED"));
	}

	@Test
	void beregningsresultatTilClipboard() throws Exception {
		start();
		efterberegning();
		månedsløn();
		// Places the result as text on the system clipboard, which is read back through AWT below.
		fc.danClipboardString();

		String cb = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		String[] linjer = cb.split("\n");
		// The month is zero-based, hence + 1 in the date that opens the first line.
		assertTrue(linjer[0].startsWith(String.format("01-%d-%s;", FleksApp.getYdelsesBeregning().getBeregningsMåned() + 1,
				FleksApp.getBeregningsår())), cb);
		assertTrue(linjer[0].contains(String.format(";%,.2f;%,.2f;", FleksApp.getYdelsesBeregning().getTilskudFørAtp(),
				FleksApp.getYdelsesBeregning().getSærligtATP())), cb);
		// The job line carries hours, personal income, 0 and ATP, each with two decimals.
		assertTrue(linjer[1].startsWith(String.format(";;;Månedsløn;;;;%,.2f;%,.2f;%,.2f;%,.2f;", 86.67, 12000.0, 0.0, 66.0)),
				linjer[1]);
	}
}
