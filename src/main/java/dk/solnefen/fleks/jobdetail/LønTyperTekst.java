/*
 * Holds the fixed pension-type texts, in the same order as the constants of PensionsTyper.
 */
package dk.solnefen.fleks.jobdetail;

/**
 * Tekster der beskriver lønnens pensionstyper
 *
 */
public class LønTyperTekst {

	private static final String[] LønTypeTekster = { 
			"Ingen pensionsordning...!",
			"Bruttoløn indeholdende eget og arbejdsgivers pensionsbidrag",
			"Nettoløn uden eget og arbejdgivers pensionsbidrag",
			"Nettoløn indeholdende eget pensionsbidrag" };

	public static String[] getTekster() {
		return LønTypeTekster;
	}

	/**
	 * ix must be between 0 and 3; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTekst(int ix) {
		return LønTypeTekster[ix];
	}

}
