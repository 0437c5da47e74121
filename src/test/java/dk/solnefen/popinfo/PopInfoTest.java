package dk.solnefen.popinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.app.AppConfig;

import java.net.Socket;
import java.net.URI;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class PopInfoTest {

	/** Kvik guiden fra xml/app.xml vises fra stand-in hjemmesiden i stubs/www, og vinduet lukkes. */
	@Test
	void kvikGuideVisesOgLukkes() throws Exception {
		AppConfig ac = new AppConfig(null, null, true);
		URI adresse = URI.create(ac.getKvikGuide());
		Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(adresse.getPort()), "--bind",
				adresse.getHost(), "--directory", "stubs/www").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket(adresse.getHost(), adresse.getPort())) {
					break;
				} catch (java.io.IOException e) {
					Thread.sleep(100);
				}
			}
			Display d = Display.getDefault();
			Shell parent = new Shell(d);
			PopInfo popInfo = new PopInfo(parent, 0, ac.getKvikGuide(), "Kvik Guide");
			String[] set = new String[2];
			long slut = System.currentTimeMillis() + 20000;
			// open blokerer: en timer læser vinduet og lukker det, når siden er vist
			d.timerExec(100, new Runnable() {
				@Override
				public void run() {
					set[0] = popInfo.shell.getText();
					String side = popInfo.browser.getText();
					if (side.contains("<h1>Kvik guide</h1>") || System.currentTimeMillis() > slut) {
						set[1] = side;
						popInfo.shell.close();
					} else {
						d.timerExec(100, this);
					}
				}
			});
			popInfo.open(true);
			parent.dispose();
			assertEquals("Kvik Guide", set[0]);
			assertTrue(set[1].contains("Stand-in for programmets hjemmeside"), set[1]);
		} finally {
			server.destroy();
		}
	}
}
