package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.views.KontrolView;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

class GemOgÅbenTest {

	private static ObjectInputStream læser(byte[] fil) throws Exception {
		Field f = FleksApp.class.getDeclaredField("efterberegningFilter");
		f.setAccessible(true);
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(fil));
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

	@Test
	void gemtEfterberegningÅbnesIgen() throws Exception {
		start();
		efterberegning();
		månedsløn();
		tryk(fc, "+");
		vælg(find(job(), Button.class, Indtue6gtsArt.BARSEL));
		indtast(find(job(), Spinner.class, KontrolType.BARSELDAGE), 5);
		indtast(find(job(), Spinner.class, KontrolType.BARSELBELØB), 4000);
		List<String> resultat = rækker(kommuneResultat());

		// som gem() skriver filen
		byte[] fil = skriv(new Efterberegning(FleksApp.getYdelsesBeregning(), fc.getJobDetails(),
				fc.getSkatOgBeregningsår().getSkatPeriodeAnvendelse()));

		// Åben beregning findes i efterberegning
		start();
		efterberegning();
		// som åben() læser og genopbygger
		Efterberegning eb = (Efterberegning) læser(fil).readObject();
		fc.sletAlleArbejdsforhold();
		sæt("ydelsesBeregning", eb.getYdelsesberegning());
		fc.setYdModel(eb.getYdelsesberegning().getYdelsesModel());
		fc.setYdelseFane(eb.getYdelsesberegning().getYdelsesModel());
		fc.getTabYdelse().setSelection(0);
		fc.switchMode(true);
		for (JobDetail jd : eb.getJobdetails()) {
			fc.nyTabLønseddel(new KontrolView(fc.getTabArbForhold(), 0, jd, true), jd);
		}
		fc.getTabArbForhold().setSelection(0);
		fc.getTbfAflønning().setSelection(0);
		fc.getSkatOgBeregningsår().setUI(eb.getHkAnvendelse());

		List<JobDetail> jobs = fc.getJobDetails();
		assertEquals(2, jobs.size());
		assertEquals(Indtue6gtsArt.LØN, jobs.get(0).getIndtægtsArt());
		assertEquals(12000, jobs.get(0).getPersonligIndkomst());
		assertEquals(Indtue6gtsArt.BARSEL, jobs.get(1).getIndtægtsArt());
		assertEquals(4000, jobs.get(1).getBarselBeløb());
		assertEquals(resultat, rækker(kommuneResultat()));
	}

	@Test
	void filteretAfviserFremmedeKlasser() throws Exception {
		// javax.swing hører hverken til programmet eller java.**
		byte[] fil = skriv(new javax.swing.undo.UndoManager());
		InvalidClassException e = assertThrows(InvalidClassException.class, () -> læser(fil).readObject());
		assertTrue(e.getMessage().contains("REJECTED"));
	}

	@Test
	void beregningsresultatTilClipboard() throws Exception {
		start();
		efterberegning();
		månedsløn();
		fc.danClipboardString();

		String cb = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		String[] linjer = cb.split("\n");
		assertTrue(linjer[0].startsWith(String.format("01-%d-%s;", FleksApp.getYdelsesBeregning().getBeregningsMåned() + 1,
				FleksApp.getBeregningsår())), cb);
		assertTrue(linjer[0].contains(String.format(";%,.2f;%,.2f;", FleksApp.getYdelsesBeregning().getTilskudFørAtp(),
				FleksApp.getYdelsesBeregning().getSærligtATP())), cb);
		assertTrue(linjer[1].startsWith(String.format(";;;Månedsløn;;;;%,.2f;%,.2f;%,.2f;%,.2f;", 86.67, 12000.0, 0.0, 66.0)),
				linjer[1]);
	}
}
