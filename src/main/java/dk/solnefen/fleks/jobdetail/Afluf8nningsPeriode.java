package dk.solnefen.fleks.jobdetail;

/**
 * Aflønningsperioden: pr. uge, pr. 14 dage eller pr. måned
 *
 */
public enum Afluf8nningsPeriode {
	/**
	 * Reordering the constants changes their ordinal() values and values() order.
	 */
	PRUGE, PR14DAGE, PRMÅNED
}
