/*
 * Offers two roundings of a double: truncation toward zero by int cast, or nearest whole number
 * via formatting.
 */
package dk.solnefen.fleks.util;

/** Mulige afrundingsmetoder
 * 
 *
 */
public class Afrunding {

	public static double ned(double val){
		return (int) val;
	}
	
    public static double normal(double val){
    	return Double.parseDouble(String.format("%.0f", val));
    }
}
