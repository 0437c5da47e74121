/*
 * Drives the window built by TestApp.start with simulated user input and compares rows of the
 * municipality result table and the first payslip table against amounts worked out by hand in the
 * Javadoc above each test. Each test calls start first, which disposes the previous window and
 * resets the static tax card, so no widget or tax state carries over between tests. Amounts are
 * compared as the screen formats them through kr, and rows are located by the beginning of their
 * first column.
 */
package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import static org.junit.jupiter.api.Assertions.assertFalse;

import dk.solnefen.fleks.jobdetail.BeregningsType;
import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.Skattekort;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

class ForventetTilskudTest {

	/**
	 * 20 timer om ugen á 150 kr i 2026: 86,67 timer og 13.000 kr om måneden, ATP 66, grundlag
	 * 12.934 kr. Tilskud 20.491 - 30 % af 12.934 (3.880,20), lønloft 24.050 (150 * 37 * 52 / 12)
	 * giver -5.494,80, i alt 11.116. Særligt ATP -500, skat (10.616 - 4.500) * 39 % = -2.385.
	 */
	@Test
	void timerOgTimelønGiverTilskudOgLønseddel() throws Exception {
		start();
		indtast(find(job(), Spinner.class, BeregningsType.TIMETAL), 20);
		// tastatur posts real keystrokes that GTK handles itself, so the hourly wage passes
		// through the spinner's own text parsing, unlike indtast on the line above, which sets the
		// selection directly.
		tastatur(find(job(), Spinner.class, BeregningsType.TIME), "150");

		// række joins the columns with "|", so "||" means the middle column is empty and the
		// amount sits in the last column.
		assertEquals("Månedligt fleksløntilskud for år 2026||" + kr(20491), række(kommuneResultat(), "Månedligt"));
		assertEquals(kr(-3880.2), beløb(kommuneResultat(), "Reduktion med 30"));
		assertEquals(kr(-5494.8), beløb(kommuneResultat(), "Reduktion som følge af lønloft"));
		assertEquals(kr(11116), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
		assertEquals(kr(-500), beløb(kommuneResultat(), "Særligt ATP"));
		assertEquals(kr(-2385), beløb(kommuneResultat(), "Skat [hovedkort]"));
		// 11,116 - 500 - 2,385 = 8,231.
		assertEquals(kr(8231), beløb(kommuneResultat(), "Fleksløntilskud til udbetaling"));

		assertEquals(kr(13000), beløb(lønseddel(0), "Løn for"));
		assertEquals(kr(-66), beløb(lønseddel(0), "ATP bidrag"));
		assertEquals(kr(12934), beløb(lønseddel(0), "Personlig indkomst"));
		// 8 % of the personal income 12,934 is 1,034.72, shown as 1,035.
		assertEquals(kr(-1035), beløb(lønseddel(0), "Arbejdsmarkedsbidrag"));
		// On the secondary card there is no deduction: (12,934 - 1,035) * 39 % = 4,640.61, shown
		// as 4,640.
		assertEquals(kr(-4640), beløb(lønseddel(0), "Skat [bikort]"));
		// 12,934 - 1,035 - 4,640 = 7,259.
		assertEquals(kr(7259), beløb(lønseddel(0), "Til udbetaling"));
	}

	/**
	 * Checks the monthly hours twice: the progress bar holds the value cut to an int, and the
	 * label shows it with two decimals and grouping in the default locale.
	 */
	private static void timer(double måned) {
		// ProgressBar and null data: the first progress bar anywhere under the container.
		assertEquals((int) måned, find(fc, ProgressBar.class, null).getSelection());
		Label l = alle(fc, Label.class).stream().filter(x -> x.getText().startsWith("Løntimer for alle")).findFirst().get();
		assertEquals(String.format("Løntimer for alle arbejdsforhold i alt pr måned: %,.2f", måned), l.getText());
	}

	/** Det første job har 15 timer om ugen (65 om måneden); + giver et job med resten op til 37. */
	@Test
	void tilføjOgFjernArbejdsforhold() throws Exception {
		start();
		timer(65);
		tryk(fc, "+");
		assertEquals(2, fc.getJobDetails().size());
		// The new job gets the rest of the 37-hour week: 37 - 15 = 22.
		assertEquals(22, fc.getJobDetails().get(1).getTimetal());
		assertEquals(2, fc.getTbfAflønning().getItemCount());
		// 65 + 22 * 52 / 12 = 65 + 95.33 = 160.33, so the progress bar shows 160.
		timer(65 + 22 * 52 / 12.0);

		tryk(fc, "-");
		assertEquals(1, fc.getJobDetails().size());
		timer(65);
		tryk(fc, "-");
		assertEquals(0, fc.getJobDetails().size());
		assertEquals(0, fc.getTbfAflønning().getItemCount());
		// With no jobs left, the minus button is disabled and the payout falls to zero.
		assertFalse(knap(fc, "-").getEnabled());
		assertEquals(kr(0), beløb(kommuneResultat(), "Fleksløntilskud til udbetaling"));
		timer(0);

		tryk(fc, "+");
		// Adding from an empty list starts again at 15 hours a week, not at the remainder up to
		// 37.
		assertEquals(15, fc.getJobDetails().get(0).getTimetal());
		timer(65);
	}

	/** 65 timer á 140 kr: grundlag 9.100 - ATP 33 = 9.067, reduktion 30 % = 2.720,10. */
	@Test
	void ledighedsydelseMedDeTreSatser() throws Exception {
		start();
		ledighedsydelse();
		assertEquals("Ledighedsydelse", fc.getTbtmYdelse().getText());

		// Rates in the order of the combo's items, index 0 to 2.
		double[] satser = { 18609, 17817, 13409 };
		for (int i = 0; i < 3; i++) {
			vælg(combo("Max (89% af højeste dagpengesats)"), i);
			assertEquals("Månedlig ledighedsydelse for år 2026||" + kr(satser[i]), række(kommuneResultat(), "Månedlig"));
			// For example 18,609 - 2,720.10 = 15,888.90, rounded to 15,889.
			assertEquals(kr(Math.round(satser[i] - 2720.1)), beløb(kommuneResultat(), "Ledighedsydelse før atp"));
			// The ATP contribution is the same -99 for all three rates.
			assertEquals(kr(-99), beløb(kommuneResultat(), "ATP bidrag jvnf LAS"));
		}
		// Ledighedsydelse has no wage-cap reduction, so the row is absent and række returns null.
		assertEquals(null, række(kommuneResultat(), "Reduktion som følge af lønloft"));
	}

	/**
	 * Tilskud 13.380 (lønloft 140 * 37 * 52 / 12), særligt ATP -500, til beskatning 12.880. Jobbets
	 * A-indkomst: 9.067 - AM-bidrag 725 = 8.342.
	 */
	@Test
	void beregningsårOgSkattekort() throws Exception {
		start();
		// Index 1 of the year combo whose first item is 2024 picks 2025, whose maximum is 19,952.
		vælg(combo("2024"), 1);
		assertEquals("Månedligt fleksløntilskud for år 2025||" + kr(19952), række(kommuneResultat(), "Månedligt"));
		assertEquals(kr(13380), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));

		indtast(find(fc, Spinner.class, BeregningsType.PERSONFRADRAG), 5000);
		// (12,880 - 5,000) * 39 % = 3,073.20, shown as 3,073; %% yields a literal percent sign in
		// the expected text.
		assertEquals(String.format("Skat [hovedkort] (%,.2f - %,.2f) * 39%%|", 12880.0, 5000.0) + "|" + kr(-3073),
				række(kommuneResultat(), "Skat"));
		indtast(find(fc, Spinner.class, BeregningsType.TRÆKPROCENT), 40);
		// 7,880 * 40 % = 3,152.
		assertEquals(kr(-3152), beløb(kommuneResultat(), "Skat [hovedkort]"));
		// The payslip uses the secondary card: 8,342 * 40 % = 3,336.80, shown as 3,336.
		assertEquals(kr(-3336), beløb(lønseddel(0), "Skat [bikort]"));

		// hovedkortet hos arbejdsgiveren: kommunen trækker med bikort
		vælg(knap(job(), "Benyt Hovedkort"));
		// The choice lands in Skattekort's static state, which start resets to KOMMUNE.
		assertEquals(HovedkortsAnvendelse.ARBEJDSGIVER, Skattekort.getAnvendelse());
		// Without the deduction the municipality taxes all 12,880: 12,880 * 40 % = 5,152.
		assertEquals(kr(-5152), beløb(kommuneResultat(), "Skat [bikort]"));
		// The employer now deducts 5,000: (8,342 - 5,000) * 40 % = 1,336.80, shown as 1,336.
		assertEquals(kr(-1336), beløb(lønseddel(0), "Skat [hovedkort]"));

		// Choosing the municipality again moves the deduction back, and both amounts return to the
		// values checked before.
		vælg(knap(fc, "Kommune"));
		assertEquals(kr(-3152), beløb(kommuneResultat(), "Skat [hovedkort]"));
		assertEquals(kr(-3336), beløb(lønseddel(0), "Skat [bikort]"));
	}
}
