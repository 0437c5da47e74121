package dk.solnefen.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleksapp.FleksApp;

import java.net.URI;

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

	/** Hent regneark og Kontakt: adresserne, som menuerne danner dem til browser og mailprogram. */
	@Test
	void adresserTilBrowserOgMailprogram() throws Exception {
		AppConfig ac = new AppConfig(null, null, true);
		assertEquals("http", new URI(String.format(ac.getPeriodeCalc())).getScheme());
		URI kontakt = new URI(String.format(ac.getKontaktInfo(), "%20Version%20" + FleksApp.getVersion() + "%20"));
		assertEquals("mailto", kontakt.getScheme());
		assertTrue(kontakt.getSchemeSpecificPart().endsWith("Version 4.45 "), kontakt.toString());
	}
}
