/*
 * Drives the SWT program through the TestApp helpers to check the two calculator dialogs of the
 * recalculation view. Each dialog handler is registered with iDialog before the press on the job's
 * button that opens the dialog. Each test then reads the result from the JobDetail and the
 * payslip. Values typed before Fortryd must not reach the job.
 */
package dk.solnefen.fleksapp;

import static dk.solnefen.fleksapp.TestApp.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

/** Lommeregnerne i efterberegningen: tallene når jobbet ved overførsel og ikke ved fortryd. */
class DialogTest {

	/**
	 * Starts a fresh program, opens the recalculation, picks monthly pay with personal income
	 * 12000 and returns that first job.
	 */
	private static JobDetail månedsløn() throws Exception {
		start();
		efterberegning();
		vælg(find(job(), Button.class, Indtue6gtsArt.LØN));
		indtast(find(job(), Spinner.class, KontrolType.PERSONLIGINDKOMST), 12000);
		return fc.getJobDetails().get(0);
	}

	@Test
	void pensionsfordeling() throws Exception {
		JobDetail jd = månedsløn();
		iDialog("Pensionsfordeling", s -> {
			// 4,35 * 100 er 434,99999999999994 som double: feltet skal stadig vise 4,35
			indtast(find(s, Spinner.class, KontrolType.PENSIONLMT), 4.35);
			assertEquals(435, find(s, Spinner.class, KontrolType.PENSIONLMT).getSelection());
			// Own 300 and employer 700 are transferred, so the total becomes 1000 and the payslip
			// shows each share as a deduction.
			indtast(find(s, Spinner.class, KontrolType.PENSIONLMT), 300);
			indtast(find(s, Spinner.class, KontrolType.PENSIONARBG), 700);
			tryk(s, "Overfør pensionsbeløb");
		});
		tryk(job(), "Beregn samlet pensionsbidrag.");
		assertEquals(1000, jd.getPensionsBidrag());
		assertEquals(kr(-700), beløb(lønseddel(0), "Pensionsbidrag, arbejdsgiver"));
		assertEquals(kr(-300), beløb(lønseddel(0), "Pensionsbidrag, eget"));

		iDialog("Pensionsfordeling", s -> {
			// A changed own share followed by Fortryd leaves the earlier split of 700 and 300 in
			// place.
			indtast(find(s, Spinner.class, KontrolType.PENSIONLMT), 500);
			tryk(s, "Fortryd");
		});
		tryk(job(), "Beregn samlet pensionsbidrag.");
		assertEquals(1000, jd.getPensionsBidrag());
		assertEquals(kr(-300), beløb(lønseddel(0), "Pensionsbidrag, eget"));
	}

	/** Netto 5.000 med AM-bidrag 8 % og træk 40 %: 5.000 / 0,92 / 0,6 brutto. */
	@Test
	void feriepengeBrutto() throws Exception {
		start();
		efterberegning();
		vælg(find(job(), Button.class, Indtue6gtsArt.FERIEPENGEOPTJENTE));
		indtast(find(job(), Spinner.class, KontrolType.UDBFERIEPENGE), 5000);
		JobDetail jd = fc.getJobDetails().get(0);

		// Cancelling the first time leaves the gross holiday pay at 0.
		iDialog("Beregning af bruttoferiepenge", s -> tryk(s, "Fortryd"));
		tryk(job(), "Beregn bruttobeløb af feriepenge");
		assertEquals(0, jd.getBruttoFeriepenge());

		// knapperne ses i dialogen; trækprocenten 40 skrevet og bekræftet med Enter
		iDialog("Beregning af bruttoferiepenge", s -> {
			// Each button's lower-right pixel, mapped into shell coordinates, must lie inside the
			// shell's client area, so neither button is cut off.
			for (String tekst : new String[] { "Overfør bruttobeløb", "Fortryd" }) {
				Button b = knap(s, tekst);
				Rectangle r = s.getDisplay().map(b.getParent(), s, b.getBounds());
				assertTrue(s.getClientArea().contains(r.x + r.width - 1, r.y + r.height - 1), tekst);
			}
			tastatur(find(s, Spinner.class, null), "40");
			// The label follows the typed rate at once: 5000 / 0.92 / 0.6 is about 9057.97.
			assertTrue(alle(s, Label.class).stream().anyMatch(l -> l.getText().equals(String.format("%,.2f", 5000 / 0.92 / 0.6))));
			// tilbage til de 39 %, feltet havde, da det fik fokus
			tastatur(find(s, Spinner.class, null), "\b\b39");
			assertTrue(alle(s, Label.class).stream().anyMatch(l -> l.getText().equals(String.format("%,.2f", 5000 / 0.92 / 0.61))));
			tastatur(find(s, Spinner.class, null), "\b\b40");
			tryk(s, "Overfør bruttobeløb");
		});
		tryk(job(), "Beregn bruttobeløb af feriepenge");
		// The tolerance of 0.005 means equal to two decimals.
		assertEquals(5000 / 0.92 / 0.6, jd.getBruttoFeriepenge(), 0.005);
		assertEquals(kr(5000 / 0.92 / 0.6), beløb(lønseddel(0), "Udbetalte feriepenges bruttobeløb"));
	}
}
