/*
 * Checks JobDetail's pay, pension, ATP, tax and 14-day rules against fixed numbers. All tests
 * share the 2026 rate set. A tax card is rebuilt before each test; the constructed Skattekort is
 * thrown away, so JobDetail reads the card from state that the constructor and setPersonFradrag14
 * set.
 */
package dk.solnefen.fleks.jobdetail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dk.solnefen.flekssatser.Satser;
import dk.solnefen.flekssatser.uc5rSats;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** JobDetails regler med 2026-satserne: løngrundlag, pension, ATP, skat og 14-dages perioder. */
class JobDetailTest {
	private static final uc5rSats SATS = new Satser(null, null, true).getÅrSats(2026);

	@BeforeEach
	void skattekort() {
		// Rebuilt before every test because skatHovedkortOgBikort replaces the card with a 20000
		// deduction.
		new Skattekort(39, 4500);
		Skattekort.setPersonFradrag14(2070);
	}

	private static JobDetail job(double timer, double timeløn) {
		JobDetail jd = new JobDetail(timer, timeløn, SATS, false);
		jd.setIndtægtsArt(Indtue6gtsArt.LØN);
		return jd;
	}

	@Test
	void lønGrundlagTimeMånedÅr() {
		// 20 hours at 150 is 3000 a week; 3000 * 52 / 12 = 13000 a month and 13000 * 12 = 156000 a
		// year.
		JobDetail jd = job(20, 150);
		assertEquals(13000, jd.getPeriodeLøn(), 1e-9);
		assertEquals(156000, jd.getÅrsløn(), 1e-9);

		// Setting the monthly pay switches the base to MÅNED and derives the hourly rate back:
		// 10400 * 12 / 52 / 20 = 120.
		jd.setPeriodeLøn(10400);
		assertEquals(BeregningsType.MÅNED, jd.getBase());
		assertEquals(120, jd.getTimeløn(), 1e-9);
		// månedslønnen står fast, når timerne ændres
		jd.setTimetal(26);
		assertEquals(10400, jd.getPeriodeLøn(), 1e-9);
		assertEquals(124800.0 / 52 / 26, jd.getTimeløn(), 1e-9);

		jd.setÅrsløn(62400);
		assertEquals(5200, jd.getPeriodeLøn(), 1e-9);
		assertEquals(62400.0 / 52 / 26, jd.getTimeløn(), 1e-9);
	}

	@Test
	void pensionstyper() {
		JobDetail jd = job(20, 150);
		assertEquals(0, jd.getPensionsBidrag());

		// With BRUTTO the pension lies inside the 13000, so 10 % of the pay without pension is
		// 13000 / 110 * 10, and the gross pay is unchanged.
		jd.setPensionsBidragsType(PensionsTyper.BRUTTO);
		jd.setPensionsBidragsProcentAG(10);
		assertEquals(13000.0 / 110 * 10, jd.getPensionsBidrag(), 1e-9);
		assertEquals(13000, jd.getBruttoPeriodeløn(), 1e-9);

		jd.setPensionsBidragsType(PensionsTyper.NETTO);
		jd.setPensionsBidragsProcentAG(8);
		jd.setPensionsBidragsProcentLM(4);
		assertEquals(13000 * 1.12, jd.getBruttoPeriodeløn(), 1e-9);
		assertEquals(13000 * 0.12, jd.getPensionsBidrag(), 1e-9);

		// NETTOLM adds only the employer's 8 % on top, but both shares are taken of 13000: 1040
		// and 520, which is 1560 in all.
		jd.setPensionsBidragsType(PensionsTyper.NETTOLM);
		jd.setPensionsBidragsProcentAG(8);
		jd.setPensionsBidragsProcentLM(4);
		assertEquals(13000 * 1.08, jd.getBruttoPeriodeløn(), 1e-9);
		assertEquals(1040, jd.getPensionsBeløbAbg(), 1e-9);
		assertEquals(520, jd.getPensionsBeløbLmt(), 1e-9);
		// personlig indkomst: brutto - pension - ATP
		assertEquals(13000 * 1.08 - 1560 - 66, jd.getPersonligIndkomst(), 1e-9);

		// skift til brutto: arbejdsgiverens 8 % bliver overenskomstens procent
		jd.setPensionsBidragsType(PensionsTyper.BRUTTO);
		assertEquals(13000.0 / 108 * 8, jd.getPensionsBidrag(), 1e-9);

		jd.setPensionsBidragsType(PensionsTyper.INGEN);
		assertEquals(0, jd.getPensionsBidrag());
		assertEquals(13000, jd.getBruttoPeriodeløn(), 1e-9);
	}

	/** Grænserne er månedstimer: 9 timer om ugen er 39 om måneden. */
	@Test
	void atpTrin() {
		// 9 hours a week at 150 reaches the first step, and 18 and 27 hours reach the next two; a
		// wage of zero gives no ATP whatever the hours.
		assertEquals(0, job(8.9, 150).getATP());
		assertEquals(33, job(9, 150).getATP());
		assertEquals(66, job(18, 150).getATP());
		assertEquals(99, job(27, 150).getATP());
		assertEquals(0, job(27, 0).getATP());
	}

	/** 20 timer á 150: personlig indkomst 12.934, AM-bidrag 1.035, A-indkomst 11.899. */
	@Test
	void skatHovedkortOgBikort() {
		JobDetail jd = job(20, 150);
		// Without the main card, 39 % is taken of the whole A-income and cut to whole kroner:
		// (int) (11899 * 0.39) = 4640.
		assertEquals(-4640, jd.getSkatAfLøn());
		assertEquals(11899 - 4640, jd.getLønTilUdbetaling(), 1e-9);

		jd.setAnvendHovedkort(true);
		// beregnSkat must run after each change before getSkatAfLøn reflects it; the main card
		// first subtracts the monthly deduction 4500.
		jd.beregnSkat(false);
		assertEquals(-(int) ((11899 - 4500) * 0.39), jd.getSkatAfLøn());

		jd.setAflønningsPeriode(Afluf8nningsPeriode.PR14DAGE);
		jd.beregnSkat(false);
		assertEquals(-(int) ((11899 - 2070) * 0.39), jd.getSkatAfLøn());

		// et fradrag større end indkomsten giver ingen skat
		new Skattekort(39, 20000);
		// The test returns to a monthly period so the 20000 deduction applies; 11899 - 20000 is
		// negative, and the tax stays 0 rather than turning into a refund.
		jd.setAflønningsPeriode(Afluf8nningsPeriode.PRMÅNED);
		jd.beregnSkat(false);
		assertEquals(0, jd.getSkatAfLøn());
	}

	/** To perioder á 37 timer: AM-grundlag 6.000, pension 500, ATP 15,23, fuldtidsløn 13.000. */
	@Test
	void fjortenDagesPerioder() {
		JobDetail jd = new JobDetail(0, 0, SATS, true);
		jd.setIndtægtsArt(Indtue6gtsArt.LØN14DG);
		// Each call fills one period: index, hours, AM basis, pension, ATP and stated full-time
		// pay.
		jd.set14dagesløn(0, 37, 6000, 500, 15.23, 13000);
		jd.set14dagesløn(1, 37, 6000, 500, 15.23, 13000);
		jd.beregnSkat(true);

		assertEquals(74, jd.getTimetalPeriode(), 1e-9);
		assertEquals(2 * 6515.23, jd.getBruttoPeriodeløn(), 1e-9);
		// The basis is AM basis plus pension, 6500 per period; the AM contribution is 8 % of 2 *
		// 6000.
		assertEquals(13000, jd.getBeregningsgrundlag(), 1e-9);
		assertEquals(960, jd.getAMB(), 1e-9);
		assertEquals(26000, jd.getOplystFuldtidsløn(), 1e-9);
		assertEquals(2 * 6515.23 / 37 * 74, jd.getBeregnetFuldtidsløn(), 1e-9);
		// Each period pays 6000 - 480 AM contribution - 2152 tax.
		assertEquals(2 * (5520 - 2152), jd.getLønTilUdbetaling(), 1e-9);

		jd.delete14dagesløn(1);
		assertEquals(37, jd.getTimetalPeriode(), 1e-9);
		// An index past the end deletes nothing.
		jd.delete14dagesløn(5);
		assertEquals(1, jd.getJd14().size());
	}
}
