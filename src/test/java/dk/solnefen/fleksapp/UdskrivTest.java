/*
 * Prints a fleksjob calculation of 20 hours at 150 kr to a PDF file instead of a printer and
 * checks that the file is written. Because GTK finishes the file while the event loop runs, the
 * test pumps events until the file has content or 20 seconds pass.
 */
package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleks.jobdetail.BeregningsType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UdskrivTest {

	@Test
	void udskriverTilFil(@TempDir Path mappe) throws Exception {
		start();
		indtast(find(job(), Spinner.class, BeregningsType.TIMETAL), 20);
		indtast(find(job(), Spinner.class, BeregningsType.TIME), 150);

		PrinterData data = new PrinterData();
		data.printToFile = true;
		data.fileName = mappe.resolve("udskrift.pdf").toString();
		// PrinterData with printToFile set sends the print job to fileName.
		new Udskriv(shell, SWT.NONE, "Udskriv ", fc.getYdelsesBeregning(), fc.getTbfAflønning(), false).udskriv(data);

		// GTK skriver filen færdig, mens begivenhedsløkken kører
		File fil = new File(data.fileName);
		Display d = Display.getDefault();
		long slut = System.currentTimeMillis() + 20000;
		// Waits for the file to exist and be non-empty, sleeping only when no events are pending.
		while ((!fil.exists() || fil.length() == 0) && System.currentTimeMillis() < slut) {
			if (!d.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		assertTrue(fil.length() > 0, "udskriften blev ikke skrevet");
		// ISO-8859-1 maps each byte to one character, so the binary PDF reads without decoding
		// errors and its header can be compared.
		assertTrue(Files.readString(fil.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}
}
