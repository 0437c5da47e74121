/*
 * Runs the recalculation of one month end to end through the GUI, one test per income type.
 * Amounts are found by row text on a job's payslip and on the municipality result, and compared in
 * the kr format. Tests that need a second job first build the monthly-pay job and add another with
 * "+", so the tested type lands on payslip 1. Amounts per day divide by the same weekday count the
 * program uses for the chosen year and period.
 */
package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.util.Arbejdsdage;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.time.YearMonth;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * Efterberegning af en måned, en test pr indtægtsart. Periodens arbejdsdage findes som programmet
 * finder dem.
 */
class EfterberegningTest {

	private static void indtægtsart(Indtue6gtsArt art) {
		vælg(find(job(), Button.class, art));
	}

	private static void felt(Object kontrolType, double værdi) {
		indtast(find(job(), Spinner.class, kontrolType), værdi);
	}

	/** Et job med månedsløn og et andet job af arten, som er valgt bagefter. */
	private static void vedSidenAfMånedsløn(Indtue6gtsArt art) throws Exception {
		start();
		efterberegning();
		månedsløn();
		// The new job becomes the current one, so the income type chosen next applies to it.
		tryk(fc, "+");
		indtægtsart(art);
	}

	/**
	 * The year comes as text and is parsed; the month number comes from the period name.
	 */
	private static int arbejdsdage() {
		return Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
	}

	/**
	 * Grundlag 12.000 + pension 1.000 + ATP 66 = 13.066 brutto. Tilskud 20.491 - 3.600 - lønloft
	 * (20.491 + 13.000 - 3.900 - 25.000 oplyst) = 12.000; særligt ATP -500; skat (11.500 - 4.500) * 39 %.
	 */
	@Test
	void månedslønMedPensionOgFuldtidsløn() throws Exception {
		start();
		efterberegning();
		månedsløn();
		felt(KontrolType.PENSION, 1000);
		felt(KontrolType.FULDTIDSLØN, 25000);

		// 13066 = 12000 basis + 1000 pension + 66 ATP.
		assertEquals(kr(13066), beløb(lønseddel(0), fc.getPeriode() + "-løn"));
		assertEquals(kr(-1000), beløb(lønseddel(0), "Pensionsbidrag (eget + arbejdsgivers)"));
		assertEquals(kr(-960), beløb(lønseddel(0), "Arbejdsmarkedsbidrag"));
		assertEquals(kr(6735), beløb(lønseddel(0), "Til udbetaling"));
		// The cap reduction is 25000 stated full-time pay - (20491 + 13000 - 3900) = -4591; the
		// row text marks the stated pay as oplyst.
		assertEquals(kr(-4591), beløb(kommuneResultat(), "Reduktion som følge af lønloft: " + kr(25000).replace(" kr", " kr (oplyst)")));
		// 12000 = 20491 - 3900 - 4591, where 3900 is 30 % of the 13000 basis.
		assertEquals(kr(12000), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
		// Paid at the end: 12000 - 500 special ATP - (11500 - 4500) * 0.39 = 12000 - 500 - 2730 =
		// 8770.
		assertEquals(kr(8770), beløb(kommuneResultat(), "Fleksløntilskud til udbetaling ultimo"));
	}

	/**
	 * To 14-dages udbetalinger á 37 timer, AM-grundlag 6.000, pension 500, ATP 15,23: hver 6.515,23
	 * brutto, grundlag 6.500, AM-bidrag 480, skat (bikort) 2.152, udbetalt 3.368.
	 */
	@Test
	void fjortenDagesLøn() throws Exception {
		start();
		efterberegning();
		indtægtsart(Indtue6gtsArt.LØN14DG);
		Table tabel = find(job(), Table.class, null);
		// vinduet falder til ro (den første celles editor lukker, og tabellen får sin markør), og
		// brugeren går til første celle
		for (int i = 0; i < 40 && find(tabel, TableCursor.class, null) == null; i++) {
			kør();
		}
		find(tabel, TableCursor.class, null).setSelection(0, 0);
		String[] periode = { "37", "6000", "500", "15.23", "0" };
		// Each row gets five cells in the order of set14dagesløn's values: hours, AM basis,
		// pension, ATP and full-time pay. tastatur types each value and confirms it with Enter.
		for (int række = 0; række < 2; række++) {
			if (række > 0) {
				// Insert giver en ny række med første celle åben
				tast(find(tabel, TableCursor.class, null), SWT.INSERT, (char) 0);
			}
			for (int kolonne = 0; kolonne < 5; kolonne++) {
				// Insert already opens the first cell of a new row, so Enter is skipped there.
				if (række == 0 || kolonne > 0) {
					// Enter i tabellen åbner cellen
					tastatur(find(tabel, TableCursor.class, null), "");
				}
				tastatur(find(tabel, Spinner.class, null), periode[kolonne]);
			}
		}
		// The second row's AM basis shows that the inserted row received its values.
		assertEquals(String.format("%,.2f", 6000.0), tabel.getItem(1).getText(1));

		assertEquals(kr(2 * 6515.23), beløb(lønseddel(0), "2 udbetalinger for"));
		assertEquals(kr(13000), beløb(lønseddel(0), String.format("Beregningsgrundlag %,.2f timer", 74.0)));
		assertEquals(kr(2 * 3368), beløb(lønseddel(0), "Samlet udbetaling efter skat"));
		assertEquals(kr(2152), beløb(lønseddel(0), "Skat [bikort]"));
		// lønloftet beregnes af de to perioder: 2 * 6.515,23 / 37 * 74
		assertEquals(kr(2 * 6515.23 / 37 * 74 - (20491 + 13000 - 3900)), beløb(kommuneResultat(), "Reduktion som følge af lønloft"));
		assertEquals(kr(13061), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
	}

	/** Feriepenge 10.000 brutto indgår i grundlaget; oplyst fuldtidsløn 25.000 giver loftet. */
	@Test
	void ferieMedOptjenteFeriepenge() throws Exception {
		start();
		efterberegning();
		indtægtsart(Indtue6gtsArt.FERIEPENGEOPTJENTE);
		felt(KontrolType.UDBFERIEPENGE, 5000);
		felt(KontrolType.BRUTTOFERIEPENGE, 10000);
		felt(KontrolType.FPFULDLØN, 25000);

		assertEquals(kr(10000), beløb(lønseddel(0), "Udbetalte feriepenges bruttobeløb"));
		assertEquals(kr(5000), beløb(lønseddel(0), "Udbetalte feriepenge til afholdelse"));
		// 30 % of the 10000 gross holiday pay.
		assertEquals(kr(-3000), beløb(kommuneResultat(), "Reduktion med 30"));
		// 25000 - (20491 + 10000 - 3000) = -2491.
		assertEquals(kr(-2491), beløb(kommuneResultat(), "Reduktion som følge af lønloft"));
		// 20491 - 3000 - 2491 = 15000.
		assertEquals(kr(15000), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
		assertTrue(række(kommuneResultat(), "I beregningsgrundlaget indgår feriepenge med " + kr(10000)) != null);
	}

	/** Under ledighedsydelse: 5 feriedage med optjente feriepenge regulerer med 18.609 * 5 / arbejdsdage. */
	@Test
	void ferieMedOptjenteFeriepengePåLedighedsydelse() throws Exception {
		start();
		ledighedsydelse();
		efterberegning();
		indtægtsart(Indtue6gtsArt.FERIEPENGEOPTJENTE);
		// On unemployment benefit the same button sets FERIEPENGEOPTJENTEPÅLY.
		assertEquals(Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY, fc.getJobDetails().get(0).getIndtægtsArt());
		felt(KontrolType.OPTJLYFERIEBELØB, 8000);
		felt(KontrolType.OPTJLYFERIEDAGE, 5);

		// Negative: 5 of the month's weekdays at 18609 a month.
		double regulering = -18609.0 * 5 / arbejdsdage();
		assertEquals(kr(8000), beløb(lønseddel(0), "Udbetalte feriepenges bruttobeløb"));
		assertEquals(kr(regulering), beløb(kommuneResultat(), String.format("Regulering som følge af %,.2f afholdte feriedage", 5.0)));
		assertEquals(kr(0), beløb(kommuneResultat(), "Regulering iflg LAS"));
		// Benefit before ATP is 18609 plus the negative regulation, rounded to whole kroner.
		assertEquals(kr(Math.round(18609 + regulering)), beløb(kommuneResultat(), "Ledighedsydelse før atp"));
	}

	/**
	 * 2 feriedage på ledighedsydelse ved siden af månedslønnen: ydelse 18.609 * 2 / arbejdsdage i
	 * måneden efter lønperioden, hvor ferien holdes (visningen: "afholdt i" den måned).
	 */
	@Test
	void ferieMedLedighedsydelse() throws Exception {
		vedSidenAfMånedsløn(Indtue6gtsArt.FERIEMEDLY);
		felt(KontrolType.LYFERIEDAGE, 2);

		// Holiday days are counted in the month after the pay period.
		int dage = Arbejdsdage.antal(YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())).plusMonths(1));
		assertEquals(kr(18609.0 * 2 / dage), beløb(lønseddel(1), String.format("Ledighedsydelse for %,.2f dage", 2.0)));
		assertEquals(kr(10321), beløb(kommuneResultat(), "Fleksløntilskud før reduktion med ferie"));
		// The monthly subsidy is spread over one day of a five-day week, 10321 * 12 / 52 / 5, then
		// taken for 2 days.
		assertEquals(kr(-10321.0 * 12 / 52 / 5 * 2), beløb(kommuneResultat(), String.format("Reduktion som følge af %,.2f afholdte", 2.0)));
		assertEquals(kr(Math.round(10321 - 10321.0 * 12 / 52 / 5 * 2)), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));

		// lønperiode december 2025: ferien holdes i januar 2026, med 2025's ydelsessats 18.120
		vælg(combo("2024"), 1);
		vælg(combo("Januar"), 11);
		assertEquals(kr(18120.0 * 2 / Arbejdsdage.antal(YearMonth.of(2026, 1))),
				beløb(lønseddel(1), String.format("Ledighedsydelse for %,.2f dage", 2.0)));
	}

	/** Korrektion: 20.491 / arbejdsdage * 5 - (10.321 / arbejdsdage * 5 + 4.000). */
	@Test
	void barsel() throws Exception {
		vedSidenAfMånedsløn(Indtue6gtsArt.BARSEL);
		felt(KontrolType.BARSELDAGE, 5);
		felt(KontrolType.BARSELBELØB, 4000);

		// 20491 and 10321 are both spread per weekday over the 5 days; the 4000 received is
		// deducted together with the second part.
		double korrektion = 20491.0 / arbejdsdage() * 5 - (10321.0 / arbejdsdage() * 5 + 4000);
		assertEquals(kr(4000), beløb(lønseddel(1), String.format("Barseldagpenge (brutto) for %,.2f dage", 5.0)));
		assertEquals(kr(10321), beløb(kommuneResultat(), "Fleksløntilskud før modregning for barsel"));
		assertEquals(kr(korrektion), beløb(kommuneResultat(), "Korrektion for modtagne barseldagpenge"));
		// Math.rint rounds a half to the even neighbour, while the benefit test uses Math.round.
		assertEquals(kr(Math.rint(10321 + korrektion)), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
	}

	@Test
	void sygedagpenge() throws Exception {
		vedSidenAfMånedsløn(Indtue6gtsArt.SYGDOM);
		felt(KontrolType.SYGEDAGE, 3);
		felt(KontrolType.SYGEBELØB, 2500);

		// Same formula as for parental leave, with 3 days and 2500 received.
		double korrektion = 20491.0 / arbejdsdage() * 3 - (10321.0 / arbejdsdage() * 3 + 2500);
		assertEquals(kr(2500), beløb(lønseddel(1), String.format("Sygedagpenge (brutto) for %,.2f dage", 3.0)));
		assertEquals(kr(korrektion), beløb(kommuneResultat(), "Korrektion for modtagne sygedagpenge"));
		assertEquals(kr(Math.rint(10321 + korrektion)), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
	}

	@Test
	void udbetalingsmeddelelseTilClipboard() throws Exception {
		start();
		efterberegning();
		månedsløn();
		double[] tal = { 9000, 450, 11000, 800, 24000 };
		KontrolType[] felter = { KontrolType.UDBMFLT, KontrolType.UDBMATP, KontrolType.UDBMGRUNDLAG, KontrolType.UDBMPENS,
				KontrolType.UDBMFULDLØN };
		for (int i = 0; i < tal.length; i++) {
			// The notice fields are looked up on the main window, not on a job.
			indtast(find(fc, Spinner.class, felter[i]), tal[i]);
		}
		// danClipboardString puts the text on the system clipboard, which the AWT toolkit reads
		// back below.
		fc.danClipboardString();

		String cb = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		String første = cb.split("\n")[0];
		// The first line is separated by semicolons, and the 450 ATP appears as a negative amount
		// right after the 9000.
		assertTrue(første.contains(String.format(";%,.2f;-%,.2f;", 9000.0, 450.0)), første);
		assertTrue(første.endsWith(String.format(";%,.2f;%,.2f;%,.2f;", 11000.0, 800.0, 24000.0)), første);
	}

	/** Ledighedsydelse 18.000 står, når satsen sættes ned og op igen (enlig 13.409, højeste 18.609). */
	@Test
	void udbetalingsmeddelelseEfterSkiftAfSats() throws Exception {
		start();
		ledighedsydelse();
		efterberegning();
		Spinner ydelse = find(fc, Spinner.class, KontrolType.UDBMFLT);
		indtast(ydelse, 18000);
		vælg(combo("Max (89% af højeste dagpengesats)"), 2);
		vælg(combo("Max (89% af højeste dagpengesats)"), 0);
		// The spinner keeps two decimals, so 18000 kr reads as 1800000. Moving the rate combo to
		// index 2 and back to 0 must not change it.
		assertEquals(1800000, ydelse.getSelection());
	}
}
