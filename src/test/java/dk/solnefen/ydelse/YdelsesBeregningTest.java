package dk.solnefen.ydelse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.Indtue6gtsArt;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.flekssatser.Satser;
import dk.solnefen.flekssatser.uc5rSats;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Reglerne for tilskud og ydelse med 2026-satserne: maks 20.491 / 18.609, knæk 16.709, 30 % og 55 %. */
class YdelsesBeregningTest {
	private static final uc5rSats SATS = new Satser(null, null, true).getÅrSats(2026);

	@BeforeEach
	void skattekort() {
		new Skattekort(39, 4500);
		Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
	}

	/** Et job med månedsløn (timeløn), ATP efter timerne. */
	private static JobDetail job(double timer, double timeløn) {
		JobDetail jd = new JobDetail(timer, timeløn, SATS, false);
		jd.setIndtægtsArt(Indtue6gtsArt.LØN);
		return jd;
	}

	private static YdelsesBeregning fleksjob(JobDetail... jobs) {
		return new YdelsesBeregning(SATS, List.of(jobs), YdelsesModel.FLEKSJOB, 0, 2026, 0);
	}

	@Test
	void reduktionOmkringKnækket() {
		// grundlag 12.934 under knækket: kun 30 %
		YdelsesBeregning yb = fleksjob(job(20, 150));
		assertEquals(-12934 * 0.30, yb.getSamletRedLav(), 1e-9);
		assertEquals(0, yb.getSamletRedHøj());

		// grundlag 26.000 - 99 over knækket: 30 % af knækket og 55 % af resten
		yb = fleksjob(job(30, 200));
		assertEquals(-16709 * 0.30, yb.getSamletRedLav(), 1e-9);
		assertEquals(-(25901 - 16709) * 0.55, yb.getSamletRedHøj(), 1e-9);
	}

	@Test
	void lønloftOplystFørBeregnet() {
		JobDetail jd = job(20, 150);
		YdelsesBeregning yb = fleksjob(jd);
		// beregnet fuldtidsløn 150 * 37 * 52 / 12 = 24.050
		assertEquals(24050, yb.getBeregnetFuldtidsLøn(), 1e-9);
		assertEquals(24050 - (20491 + 12934 - 3880.2), yb.getSamletRedLoft(), 1e-9);
		assertEquals(String.format("Reduktion som følge af lønloft: %,.2f kr (beregnet)", 24050.0), yb.getRedLoftTxt());

		jd.setKontrolVærdi(30000, KontrolType.FULDTIDSLØN);
		yb.genBeregn(List.of(jd));
		assertEquals(30000, yb.getOplystFuldtidsLøn());
		// 20.491 + 12.934 - 3.880,20 = 29.544,80 ligger under det oplyste loft
		assertEquals(0, yb.getSamletRedLoft());
		assertEquals(Math.round(20491 - 3880.2), yb.getBruttoTilskud());

		// uden løn fjernes hele tilskuddet
		yb = fleksjob();
		assertEquals(0, yb.getBruttoTilskud());
		assertEquals(-20491, yb.getSamletRedLoft());
	}

	@Test
	void særligtAtpOgKommunensAtp() {
		// tilskud 11.116: 5 % over 500 giver loftet 500
		YdelsesBeregning yb = fleksjob(job(20, 150));
		assertEquals(-500, yb.getSærligtATP());
		assertEquals(Math.round((160 + 1.0 / 3 - 20 * 52 / 12.0) * 0.62 * 2), yb.getKommuneATP());

		// 35 timer á 200: tilskud under 10.000 giver 5 %
		yb = fleksjob(job(35, 200));
		assertEquals(-yb.getTilskudFørAtp() * 0.05, yb.getSærligtATP(), 1e-9);
		assertEquals(Math.round((160 + 1.0 / 3 - 35 * 52 / 12.0) * 0.62 * 2), yb.getKommuneATP());

		// under 39 timer om måneden: 3 * ATP over 117 timer
		assertEquals(3 * 99, fleksjob(job(8, 150)).getKommuneATP());

		// ledighedsydelse: fast ATP-bidrag
		yb = new YdelsesBeregning(SATS, List.of(job(20, 150)), YdelsesModel.LEDIGHEDSYDELSE, 0, 2026, 0);
		assertEquals(-99, yb.getSærligtATP());
		assertEquals(Math.round(18609 - 3880.2), yb.getTilskudFørAtp());
	}

	/** Til beskatning 10.616: med hovedkort fratrækkes personfradraget, med bikort ikke. */
	@Test
	void skatHovedkortOgBikort() {
		JobDetail jd = job(20, 150);
		assertEquals(-(int) ((10616 - 4500) * 0.39), fleksjob(jd).getSkat());

		Skattekort.setAnvendelse(HovedkortsAnvendelse.ARBEJDSGIVER);
		assertEquals(-(int) (10616 * 0.39), fleksjob(jd).getSkat());

		// et fradrag større end ydelsen giver ingen skat
		Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
		new Skattekort(39, 12000);
		assertEquals(0, fleksjob(jd).getSkat());
	}

	/** 5 feriedage med optjente feriepenge på ledighedsydelse: tillæg, når feriepengene er mindre. */
	@Test
	void ferieMedOptjenteFeriepengePåLedighedsydelse() {
		JobDetail ferie = new JobDetail(0, 0, SATS, true);
		ferie.setKontrolVærdi(23, KontrolType.ARBEJDSDAGE);
		ferie.setKontrolVærdi(1000, KontrolType.OPTJLYFERIEBELØB);
		ferie.setKontrolVærdi(5, KontrolType.OPTJLYFERIEDAGE);
		YdelsesBeregning yb = new YdelsesBeregning(SATS, List.of(ferie), YdelsesModel.LEDIGHEDSYDELSE, 0, 2026, 0);

		double fradrag = -18609.0 * 5 / 23;
		assertEquals(fradrag, yb.getFerieLYfradrag(), 1e-9);
		assertEquals(-fradrag - 1000, yb.getFerieLYsuppl(), 1e-9);
		assertEquals(Math.round(18609 + fradrag + (-fradrag - 1000)), yb.getTilskudTotal());
	}
}
