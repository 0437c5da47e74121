/*
 * The two benefit models; views choose their wording by testing for FLEKSJOB.
 */
package dk.solnefen.ydelse;

public enum YdelsesModel {
	FLEKSJOB,LEDIGHEDSYDELSE
}
