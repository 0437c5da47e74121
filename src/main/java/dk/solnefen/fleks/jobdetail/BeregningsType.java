package dk.solnefen.fleks.jobdetail;

/**
 * 
 * Definerer den overordnede beregningsart der vil blive benyttet
 *
 */

public enum BeregningsType {
	/**
	 * Reordering the constants changes their ordinal() values and values() order.
	 */
	TIME, MÅNED, ÅR, TIMETAL, TIMETALMÅNED,PERSONFRADRAG,TRÆKPROCENT, NA,
	PENSPCTABG,
	PENSBLBABG,
	/**
	 * beregningsbasis for procentisk beregnet pension
	 */
	PENSPCTLMT,
	/*
	 * Beregningsbasis for beløbsmæssigt pensionsbidrag
	 */
	PENSBLBLMT
}
