package dk.solnefen.fleks.jobdetail;

/**
 * 
 * Definerer den periode personfradraget gælder for: måned, uge eller 14 dage
 *
 */
public enum PersonfradragsType {
	MÅNED, UGE, DAGE14
}
