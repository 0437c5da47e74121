package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dk.solnefen.fleks.jobdetail.BeregningsType;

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
		indtast(find(job(), Spinner.class, BeregningsType.TIME), 150);

		assertEquals("Månedligt fleksløntilskud for år 2026||" + kr(20491), række(kommuneResultat(), "Månedligt"));
		assertEquals(kr(-3880.2), beløb(kommuneResultat(), "Reduktion med 30"));
		assertEquals(kr(-5494.8), beløb(kommuneResultat(), "Reduktion som følge af lønloft"));
		assertEquals(kr(11116), beløb(kommuneResultat(), "Fleksløntilskud før særlig atp"));
		assertEquals(kr(-500), beløb(kommuneResultat(), "Særligt ATP"));
		assertEquals(kr(-2385), beløb(kommuneResultat(), "Skat [hovedkort]"));
		assertEquals(kr(8231), beløb(kommuneResultat(), "Fleksløntilskud til udbetaling"));

		assertEquals(kr(13000), beløb(lønseddel(0), "Løn for"));
		assertEquals(kr(-66), beløb(lønseddel(0), "ATP bidrag"));
		assertEquals(kr(12934), beløb(lønseddel(0), "Personlig indkomst"));
		assertEquals(kr(-1035), beløb(lønseddel(0), "Arbejdsmarkedsbidrag"));
		assertEquals(kr(-4640), beløb(lønseddel(0), "Skat [bikort]"));
		assertEquals(kr(7259), beløb(lønseddel(0), "Til udbetaling"));
	}
}
