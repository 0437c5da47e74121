package dk.solnefen.fleks.jobdetail;

/**
 * Definerer indtægtsarten
 * NULL - der indtjenes ingen løn
 * LØN - der optjenes løn
 * LØN14DG - der optjenes løn pr. 14 dage
 * FERIEPENGEOPTJENTE - der indtjenes optjente feriepenge
 * FERIEPENGEOPTJENTEPÅLY - der indtjenes optjente feriepenge på ledighedsydelse
 * FERIEMEDLY - der holdes ferie med ledighedsydelse
 * BARSEL - der optjenes barseldagpenge
 * SYGDOM - der oplyses om et sygdomsstatus
 */
public enum Indtue6gtsArt {
	/**
	 * NULL is an ordinary constant meaning no income, not the null reference.
	 */
	NULL,
	LØN,
	LØN14DG,
	FERIEPENGEOPTJENTE,
	FERIEPENGEOPTJENTEPÅLY,
	FERIEMEDLY,
	BARSEL,
	SYGDOM

}
