package dk.solnefen.fleks.jobdetail;

/**
 * Definerer et "skattekort" med trækprocent, personfradrag og 14 dages
 * personfradrag.
 *
 */
public class Skattekort {

	/**
	 * All state is static, so every Skattekort shares one set of values. Constructing a new
	 * instance overwrites the trækprocent and personfradrag that earlier instances see.
	 */
	private static double TrækPct = 39;
	private static double PersonFradrag = 4500;
	/**
	 * This is computed once at class load from the default: 4500 * 0.46 = 2070. Neither the
	 * constructor nor setPersonFradrag updates it. Only setPersonFradrag14 changes it.
	 */
	private static double PersonFradrag14 = PersonFradrag * 0.46; // 46% af månedsfradraget

	private static HovedkortsAnvendelse Anvendelse = HovedkortsAnvendelse.KOMMUNE;
	private static PersonfradragsType Periode = PersonfradragsType.MÅNED;

	/**
	 * 
	 * @param trækpct Den aktuelle trækprocent der vil blive arbejdet med
	 * @param personfradrag det aktuelle personfradrag
	 */
	public Skattekort(double trækpct, double personfradrag) {
		// This sets class-wide values and does not touch PersonFradrag14, Anvendelse or Periode.
		TrækPct = trækpct;
		PersonFradrag = personfradrag;
	}

	/**
	 * 
	 * @return trækprocenten
	 */
	public static double getTrækPct() {
		return TrækPct;
	}

	/**
	 * @param trækPct trækprocenten der indgår i lønberegningen
	 */
	public static void setTrækPct(double trækPct) {
		TrækPct = trækPct;
	}

	/**
	 * 
	 * @return personfradraget
	 */
	public static double getPersonFradrag() {
		return PersonFradrag;
	}

	/**
	 * 
	 * @param personFradrag sætter personfradraget
	 */
	public static void setPersonFradrag(double personFradrag) {
		PersonFradrag = personFradrag;
	}

	/**
	 * 
	 * @return angivet anvendelse af skattekortet
	 */
	public static HovedkortsAnvendelse getAnvendelse() {
		return Anvendelse;
	}

	/**
	 * 
	 * @param anvendelse af skattekortet
	 */
	public static void setAnvendelse(HovedkortsAnvendelse anvendelse) {
		Anvendelse = anvendelse;
	}

	/**
	 * 
	 * @return perioden personfradraget gælder for
	 */
	public static PersonfradragsType getPeriode() {
		return Periode;
	}

	/**
	 * 
	 * @param periode perioden personfradraget gælder for
	 */
	public static void setPeriode(PersonfradragsType periode) {
		Periode = periode;
	}

	/**
	 * 
	 * @return fradrag for 14 dages periode
	 */
	public static double getPersonFradrag14() {
		return PersonFradrag14;
	}

	/**
	 * 
	 * @param personFradrag14 fradrag for 14 dages periode
	 */
	public static void setPersonFradrag14(double personFradrag14) {
		PersonFradrag14 = personFradrag14;
	}
}
