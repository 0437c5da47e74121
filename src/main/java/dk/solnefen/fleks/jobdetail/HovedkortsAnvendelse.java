package dk.solnefen.fleks.jobdetail;

/**
 * Definerer anvendelsen af skattekortet 
 * ARBEJDSGIVER (oplysninger fra et skattekort der er udstedt til en arbejdsgiver)
 * KOMMUNE (oplysninger fra et skattekort der er udstedt til kommunen)
 *
 */
public enum HovedkortsAnvendelse {
	/**
	 * Reordering the constants changes their ordinal() values and values() order.
	 */
	ARBEJDSGIVER,KOMMUNE
}
