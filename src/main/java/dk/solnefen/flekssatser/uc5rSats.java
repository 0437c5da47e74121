/*
 * Holds one year's rate values, each read from an attribute of a single XML element. The
 * constructor visits every attribute once and assigns the matching field by its exact name; fields
 * whose attribute is absent stay 0. After construction the object is only read: the getters return
 * the stored numbers, and getLYsats(int) chooses one of three of them by index.
 */
package dk.solnefen.flekssatser;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Et års satser, læst fra attributterne på et ÅrSats element i satsfilen. Gemmes med i .fbx filerne
 * via JobDetail og YdelsesBeregning.
 */
public class uc5rSats implements Serializable {
	/**
	 * Fixing the UID lets saved streams still load after a field is added; a field that is missing
	 * from the stream comes back as 0.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Satser sorts and looks up years by this value, so an element without this attribute counts
	 * as year 0.
	 */
	private int År;
	private double DPsats;
	private double LYsats;
	private double KTHForsørger;
	private double KTHEnlig;
	private double KnækVærdi;
	private double LavttrækPct;
	private double HøjttrækPct;
	private double AMPct;
	private double AtpU39;
	private double AtpO39U78;
	private double AtpO78U117;
	private double AtpO117;
	private double AtpUge9Til18;
	private double AtpUge18Til27;
	private double AtpUgeOver27;
	private double AtpTime;
	private double BeskFradragPct;
	private double BeskFradragMax;
	private double KommuneGnsBeskFradrag;

	/**
	 * Navnene matcher som i AppConfig, og ukendte attributter ignoreres. Et tal, der ikke kan
	 * læses, giver NumberFormatException.
	 */
	public uc5rSats(NamedNodeMap atts) {
		// Attribute order does not matter, because each case writes only its own field.
		for (int i = 0; i < atts.getLength(); i++) {
			Node att = atts.item(i);
			String værdi = att.getNodeValue();
			// Names are matched exactly and case-sensitively. getLocalName gives null for nodes
			// built without namespace support, and a switch on a null String throws
			// NullPointerException, so the map must come from a namespace-aware parse.
			switch (att.getLocalName()) {
			case "År":
				// Integer.parseInt accepts "2015" but throws on "2015.0" or on surrounding spaces.
				År = Integer.parseInt(værdi);
				break;
			case "DPsats":
				// Double.parseDouble reads only a dot as the decimal separator: "1.5" works, but
				// the comma form "1,5" throws NumberFormatException.
				DPsats = Double.parseDouble(værdi);
				break;
			case "LYsats":
				LYsats = Double.parseDouble(værdi);
				break;
			case "KTHForsørger":
				KTHForsørger = Double.parseDouble(værdi);
				break;
			case "KTHEnlig":
				KTHEnlig = Double.parseDouble(værdi);
				break;
			case "KnækVærdi":
				KnækVærdi = Double.parseDouble(værdi);
				break;
			case "LavttrækPct":
				LavttrækPct = Double.parseDouble(værdi);
				break;
			case "HøjttrækPct":
				HøjttrækPct = Double.parseDouble(værdi);
				break;
			case "AMPct":
				AMPct = Double.parseDouble(værdi);
				break;
			case "AtpU39":
				AtpU39 = Double.parseDouble(værdi);
				break;
			case "AtpO39U78":
				AtpO39U78 = Double.parseDouble(værdi);
				break;
			case "AtpO78U117":
				AtpO78U117 = Double.parseDouble(værdi);
				break;
			case "AtpO117":
				AtpO117 = Double.parseDouble(værdi);
				break;
			case "AtpUge9Til18":
				AtpUge9Til18 = Double.parseDouble(værdi);
				break;
			case "AtpUge18Til27":
				AtpUge18Til27 = Double.parseDouble(værdi);
				break;
			case "AtpUgeOver27":
				AtpUgeOver27 = Double.parseDouble(værdi);
				break;
			case "AtpTime":
				AtpTime = Double.parseDouble(værdi);
				break;
			case "BeskFradragPct":
				BeskFradragPct = Double.parseDouble(værdi);
				break;
			case "BeskFradragMax":
				BeskFradragMax = Double.parseDouble(værdi);
				break;
			case "KommuneGnsBeskFradrag":
				KommuneGnsBeskFradrag = Double.parseDouble(værdi);
				break;
			}
		}
	}

	public int getÅr() {
		return År;
	}

	public double getDPsats() {
		return DPsats;
	}

	public double getLYsats() {
		return LYsats;
	}

	/**
	 * Samme rækkefølge som YdelsesBeregnings Ledighedssatser: 0 højeste sats, 1 forsørger, 2
	 * enlig. Andre værdier giver IndexOutOfBoundsException.
	 */
	public double getLYsats(int i) {
		// For example, getLYsats(0) returns the same value as getLYsats(), and getLYsats(2)
		// returns the same value as getKTHEnlig().
		switch (i) {
		case 0:
			return LYsats;
		case 1:
			return KTHForsørger;
		case 2:
			return KTHEnlig;
		default:
			throw new IndexOutOfBoundsException(i);
		}
	}

	public double getKTHForsørger() {
		return KTHForsørger;
	}

	public double getKTHEnlig() {
		return KTHEnlig;
	}

	public double getKnækVærdi() {
		return KnækVærdi;
	}

	public double getLavttrækPct() {
		return LavttrækPct;
	}

	public double getHøjttrækPct() {
		return HøjttrækPct;
	}

	public double getAMPct() {
		return AMPct;
	}

	public double getAtpU39() {
		return AtpU39;
	}

	public double getAtpO39U78() {
		return AtpO39U78;
	}

	public double getAtpO78U117() {
		return AtpO78U117;
	}

	public double getAtpO117() {
		return AtpO117;
	}

	public double getAtpUge9Til18() {
		return AtpUge9Til18;
	}

	public double getAtpUge18Til27() {
		return AtpUge18Til27;
	}

	public double getAtpUgeOver27() {
		return AtpUgeOver27;
	}

	public double getAtpTime() {
		return AtpTime;
	}

	public double getBeskFradragPct() {
		return BeskFradragPct;
	}

	public double getBeskFradragMax() {
		return BeskFradragMax;
	}

	/**
	 * Like every getter here, this returns the parsed value unchanged, or 0 if the attribute was
	 * absent.
	 */
	public double getKommuneGnsBeskFradrag() {
		return KommuneGnsBeskFradrag;
	}
}
