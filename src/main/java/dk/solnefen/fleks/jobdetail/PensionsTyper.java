package dk.solnefen.fleks.jobdetail;

/**
 * Definerer pensionstyper
 * INGEN (ingen pensionsordning)
 * BRUTTO (bruttoløn indeholdende eget og arbejdsgivers pensionsbidrag)
 * NETTO (nettoløn uden eget og arbejdsgivers pensionsbidrag)
 * NETTOLM (nettoløn indeholdende eget pensionsbidrag)
 *
 */
public enum PensionsTyper {
	/**
	 * The declaration order matches the texts in LønTyperTekst, so ordinal() works as the index
	 * for getTekst.
	 */
	INGEN, BRUTTO, NETTO, NETTOLM
}
