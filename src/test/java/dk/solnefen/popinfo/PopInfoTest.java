/*
 * Serves the help pages from stubs/www with Python's http.server on the host and port of
 * AppConfig's Kvik Guide address, then opens the Kvik Guide and the calendar windows and reads
 * back the address and the text their browser shows. The server is started once before all tests
 * and stopped after them. vis schedules the checking timer before calling the blocking open, so
 * the window is inspected and closed from inside the event loop.
 */
package dk.solnefen.popinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.app.AppConfig;
import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.fleksapp.TestApp;

import java.net.Socket;
import java.net.URI;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hjælpesider og kalender fra stand-in hjemmesiden i stubs/www, serveret som README'en viser. */
class PopInfoTest {
	private static Process server;

	@BeforeAll
	static void hjemmeside() throws Exception {
		// The server takes its host and port from the configured Kvik Guide address, so the page
		// loads without changing the program.
		URI adresse = URI.create(new AppConfig(null, null, true).getKvikGuide());
		server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(adresse.getPort()), "--bind",
				adresse.getHost(), "--directory", "stubs/www").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Up to 100 attempts 100 ms apart; the first successful connection means the server is
		// listening, and the method returns.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket(adresse.getHost(), adresse.getPort())) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	static void luk() {
		// Stops the Python server process started before the tests.
		server.destroy();
	}

	/**
	 * open blokerer: en timer venter på vinduet med titlen, læser adressen og sidens viste tekst,
	 * til den indeholder indhold (højst 20 sekunder), og lukker vinduet. Giver {adresse, tekst}.
	 */
	private static String[] vis(String titel, String indhold, Runnable åbn) {
		Display d = Display.getDefault();
		String[] set = new String[2];
		long slut = System.currentTimeMillis() + 20000;
		// The timer runs during the blocking open, checking every 100 ms.
		d.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell s : d.getShells()) {
					Browser b = s.isVisible() && titel.equals(s.getText()) ? TestApp.find(s, Browser.class, null) : null;
					if (b != null) {
						set[0] = b.getUrl();
						// Runs JavaScript in the page; an empty string is returned while the body
						// is not there yet.
						Object tekst = b.evaluate("return document.body ? document.body.innerText : '';");
						set[1] = tekst == null ? "" : tekst.toString();
						// Closing the window ends the blocking open, so vis returns either once
						// the text appears or once 20 seconds have passed.
						if (set[1].contains(indhold) || System.currentTimeMillis() > slut) {
							s.close();
							return;
						}
					}
				}
				d.timerExec(100, this);
			}
		});
		// The window is opened only after the timer is scheduled, since run does not return until
		// the window closes.
		åbn.run();
		return set;
	}

	@Test
	void kvikGuideVisesOgLukkes() throws Exception {
		TestApp.start();
		String adresse = FleksApp.getAppConfig().getKvikGuide();
		String[] set = vis("Kvik Guide", "Kvik guide", () -> new PopInfo(TestApp.shell, 0, adresse, "Kvik Guide").open(true));
		assertEquals(adresse, set[0]);
		assertTrue(set[1].contains("Stand-in for programmets hjemmeside"), set[1]);
	}

	@Test
	void kalenderForBeregningsåret() throws Exception {
		TestApp.start();
		TestApp.efterberegning();
		TestApp.vælg(TestApp.find(TestApp.job(), Button.class, Indtue6gtsArt.BARSEL));
		String[] set = vis("Kalender", "Kalender " + FleksApp.getBeregningsår(),
				() -> TestApp.tryk(TestApp.job(), "Kalender for beregningsåret."));
		// The calendar address is the configured calendar link with the calculation year appended.
		assertEquals(FleksApp.getAppConfig().getKalenderLink() + FleksApp.getBeregningsår(), set[0]);
		assertTrue(set[1].contains("Kalender " + FleksApp.getBeregningsår()), set[1]);
	}
}
