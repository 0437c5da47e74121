package dk.solnefen.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AppConfigTest {

	@Test
	void læserAppXmlOgUdløbstjekketGælder() {
		AppConfig ac = new AppConfig(null, null, true);
		assertEquals("4.45", ac.getReleaseVersion());
		assertEquals(10, ac.getSkæringsdato());
		assertEquals(15.0, ac.getUgetimer());
		assertEquals(140.0, ac.getMinTimeløn());
		assertTrue(ac.getKalenderLink().endsWith("?aar="));
		// Den udleverede konfiguration er udløbet: programmet viser DieMsg og slutter
		assertTrue(ac.isDead());
	}
}
