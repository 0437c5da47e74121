/*
 * Computes one month's benefit, either fleksløntilskud or ledighedsydelse, from a list of
 * JobDetail entries and a yearly rate set (uc5rSats), and keeps the amounts and their display
 * texts for the getters. The constructor, update and genBeregn all run setAfledte. It clears
 * earlier results, picks the maximum by model and sums each job's figures after the job computes
 * its own tax. It then derives the reductions, the wage-ceiling cut, municipal ATP, sickness and
 * maternity corrections, special ATP and finally tax. Several getters compute from fields rather
 * than just read them, so their values depend on what is already set when called. Tax reads its
 * percentage and allowance from static Skattekort state.
 */
package dk.solnefen.ydelse;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleks.util.Afrunding;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.flekssatser.uc5rSats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YdelsesBeregning implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Monthly maximum for the selected model; the reductions are negative amounts added to it.
	 */
	private double maksTilskud = 0.0;
	private double samletLøn = 0.0;
	private double samletRedLav = 0.0;
	private double samletRedHøj = 0.0;
	private double samletRedLoft = 0.0;
	/**
	 * Highest computed fuldtidsløn over the job entries; loftsLønOplyst below holds the highest
	 * stated one, which getLoftsLøn prefers when positive.
	 */
	private double loftsLøn = 0.0;
	private double loftsLønOplyst = 0.0;
	private double særligtATP = 0.0;
	private double samletATP = 0.0;
	private double samletBruttoFleksløn = 0.0;
	private double samletLønTilUdbetaling = 0.0;
	/**
	 * Income threshold: salary up to it is reduced at lavPct, salary above it at højPct.
	 */
	private double knæk = 0.0;
	private double lavPct = 0.0;
	private double højPct = 0.0;
	private double skat = 0.0;
	private double kommuneATP = 0.0;
	private double samletTimetalMåned = 0.0;
	private double ferieLYfradrag = 0.0;
	private double ferieLYsuppl = 0.0;
	private double feriedagePåLY = 0.0;
	private double ferieLY = 0.0;
	private double ferieLYloft = 0.0;
	private double tilskudFørLYfradrag = 0.0;
	private double feriepengeBrutto = 0.0;
	private double feriepengeNetto = 0.0;
	private double samletAMGrundlag = 0.0;
	private double samletPensionsBidrag = 0.0;

	private double udbetalingsMedFLT = 0.0;
	private double udbetalingsMedATP = 0.0;
	private double udbetalingsMedGrundlag = 0.0;

	private double udbetalingsMedPensionsBeløb = 0.0;
	private double udbetalingsMedFuldLøn = 0.0;

	/**
	 * Same list reference as passed to the last calculation.
	 */
	private List<JobDetail> ArbejdsForhold;
	/**
	 * Turns on the month-specific adjustments of maksTilskud and the recomputation inside
	 * getFerieLYfradrag, and is passed on to each JobDetail's beregnSkat.
	 */
	private boolean Kontrol;

	private int samletAntalArbejdsforhold = 0;
	private int samletAntalFeriepenge = 0;
	/**
	 * Zero-based month: 0 is January, 11 is December.
	 */
	private int beregningsMåned = 0;
	private int beregningsÅr = -1;
	private String redLavTxt = "";
	private String redHøjTxt = "";
	private String redLoftTxt = "";
	private String særligAtpTxt = "";
	private String skatTxt = "";
	private String bruttoYdelseTxt = "";
	private String kommuneATPTxt = "";
	private String ferieLYfradragTxt = "";
	private String ferieLYsupplTxt = "";
	private String ferieLYTxt = "";
	private String ferieLYloftTxt = "";
	private String ydelsesText = "";

	private String udbetalingsMåned = "";

	private uc5rSats årsats;

	private double barselDage = 0.0;
	private double barselBeløb = 0.0;
	private double arbejdsDage = 0.0;
	private double barselKorrektion = 0.0;
	private String barselTxt = "";

	private double sygeDage = 0.0;
	private double sygeBeløb = 0.0;
	private double sygeKorrektion = 0.0;
	private String sygeTxt = "";

	/**
	 * Index into Ledighedssatser and LedighedsItems (0 to 2); read only in the LEDIGHEDSYDELSE
	 * case.
	 */
	private int YdelseIx = 0;

	private YdelsesModel ydModel = YdelsesModel.FLEKSJOB;

	private String[] FleksjobItems = {"Fleksløntilskud" };

	/**
	 * Entries match Ledighedssatser by position, as filled in the constructor and in update.
	 */
	private String[] LedighedsItems = {"Max (89% af højeste dagpengesats)" ,
			"Mellemste (Kontanthjælpssats, forsørger)" ,
			"Laveste (Kontanthjælpssats, enlig)"};

	private List<Double> Ledighedssatser = new ArrayList<>();

	public double getBarselDage() {
		return barselDage;
	}

	public double getBarselBeløb() {
		return barselBeløb;
	}

	public double getBarselKorrektion() {
		return barselKorrektion;
	}

	public double getSygeDage() {
		return sygeDage;
	}

	public double getSygeBeløb() {
		return sygeBeløb;
	}

	public double getSygeKorrektion() {
		return sygeKorrektion;
	}

	public String getSygeTxt() {
		return sygeTxt;
	}

	/**
	 * Fills Ledighedssatser in LedighedsItems order, leaves Kontrol false and runs a full
	 * calculation; udbetalingsMåned stays empty until update or setUdbetalingsMåned sets it.
	 */
	public YdelsesBeregning(uc5rSats årSats, List<JobDetail> tblJob, YdelsesModel ym, int ydelseIx,
                            int bÅr, int bMåned) {
		super();
		this.årsats = årSats;
		ydModel = ym;
		YdelseIx = ydelseIx;
		Ledighedssatser.add(this.årsats.getLYsats());
		Ledighedssatser.add(this.årsats.getKTHForsørger());
		Ledighedssatser.add(this.årsats.getKTHEnlig());
		this.Kontrol = false;
		this.beregningsÅr = bÅr;
		this.beregningsMåned = bMåned;

		setAfledte(tblJob);
	}

	public void update(boolean kontrol, uc5rSats årSats, List<JobDetail> tblJob, int ydelseIx,
                       int bÅr, int bMåned) {
		this.Kontrol = kontrol;
		this.årsats = årSats;
		// Cleared before refilling so the three rates of the new year keep indexes 0 to 2.
		Ledighedssatser.clear();
		Ledighedssatser.add(this.årsats.getLYsats()); // max
		Ledighedssatser.add(this.årsats.getKTHForsørger()); // min af max 2 voksne
		Ledighedssatser.add(this.årsats.getKTHEnlig()); // min

		YdelseIx = ydelseIx;
		this.beregningsÅr = bÅr;
		this.beregningsMåned = bMåned;

		// Payout month is the month after the calculation month, wrapping: bMåned 11 gives
		// getMåned(0).
		udbetalingsMåned = FleksApp.getFc().getMåned((bMåned + 1) % 12);

		setAfledte(tblJob);
	}


	/**
	 * Reruns with the current rates, model, Kontrol and month.
	 */
	public void genBeregn(List<JobDetail> tblJob) {
		setAfledte(tblJob);
	}

	private void setAfledte(List<JobDetail> tblJob) {

		// All totals below accumulate with +, so without clearing a rerun would add onto the
		// previous run's sums.
		clear();

		ArbejdsForhold = tblJob;
		switch (ydModel) {
			case FLEKSJOB:
				maksTilskud = årsats.getDPsats();

				if (Kontrol) {
					// Months are zero-based: < 5 covers January to May and 11 is December. In
					// these months the fleksjob maximum is lowered by 8.00 and the ledighedsydelse
					// maximum (the LEDIGHEDSYDELSE case below) is raised by 1.00.
					if ((beregningsÅr == 2017 && beregningsMåned < 5) // til og med maj 2017
							||
							(Integer.parseInt(FleksApp.getFc().getBeregningsÅr()) == 2016
									&& beregningsMåned == 11)) { // Dec 2016

						maksTilskud = maksTilskud - 8.00;
					}
				}
				ydelsesText = String.format("Månedligt fleksløntilskud for år %d",
						getYdelsesÅr());
				bruttoYdelseTxt = "I alt";
				break;

			case LEDIGHEDSYDELSE:
				// YdelseIx outside 0 to 2 throws IndexOutOfBoundsException here.
				maksTilskud = Ledighedssatser.get(YdelseIx);
				if (Kontrol) {
					if ((beregningsÅr == 2017 && beregningsMåned < 5) // til og med maj 2017
							||
							(Integer.parseInt(FleksApp.getFc().getBeregningsÅr()) == 2016
									&& beregningsMåned == 11)) { // Dec 2016

						maksTilskud = maksTilskud + 1.00;
					}
				}
				ydelsesText = String.format("Månedlig ledighedsydelse for år %d",
						getYdelsesÅr());
				bruttoYdelseTxt = "I alt";
				break;
		}

		knæk = årsats.getKnækVærdi();
		lavPct = årsats.getLavttrækPct();
		højPct = årsats.getHøjttrækPct();

		for (JobDetail jd : tblJob) {

			// Rates are handed to the job before it computes tax, so job and total use the same
			// year.
			jd.setSatser(årsats);
			jd.beregnSkat(Kontrol);

			samletLøn = samletLøn + jd.getBeregningsgrundlag();
			samletLønTilUdbetaling = samletLønTilUdbetaling + jd.getLønTilUdbetaling();
			samletATP = samletATP + jd.getATP();
			samletAMGrundlag = samletAMGrundlag + jd.getPersonligIndkomst();
			samletPensionsBidrag = samletPensionsBidrag + jd.getPensionsBidrag();

			switch (jd.getIndtægtsArt()) {

				case LØN:case LØN14DG:
				// Only salary entries count as arbejdsforhold; the holiday-pay kinds below also
				// feed the fuldtidsløn ceiling.
				samletAntalArbejdsforhold++;
				// beregnet fuldl is taken from JobDetail
				setFuldtidsløn(jd);
				break;
				case FERIEPENGEOPTJENTE:
					samletAntalFeriepenge++;
					feriepengeBrutto = feriepengeBrutto + jd.getBruttoFeriepenge();
					feriepengeNetto = feriepengeNetto + jd.getUdbetalteFeriepenge();
					setFuldtidsløn (jd);
					break;
				case FERIEPENGEOPTJENTEPÅLY:
					feriepengeNetto = feriepengeNetto + jd.getUdbetalteFeriepenge();
					feriedagePåLY = feriedagePåLY + jd.getFeriedageLY();
					feriepengeBrutto = feriepengeBrutto + jd.getBruttoFeriepenge();
					// Overwritten at each such entry, using the days accumulated so far and this
					// entry's possible days, and the still unrounded maximum. Example: maksTilskud
					// 20000, 5 days of 25 possible gives -4000. Zero possible days gives an
					// infinite value, not an exception.
					ferieLYfradrag = -((maksTilskud * feriedagePåLY) / jd.getMuligeLYferiedage());
					ferieLYfradragTxt = String.format("Regulering som følge af %,.2f afholdte feriedage med optjente feriepenge",
							feriedagePåLY);
					// Supplement is the part of the deduction not covered by gross holiday pay:
					// deduction -4000 and gross 3000 give 1000; if gross is higher it is 0.
					double fsup = -ferieLYfradrag - feriepengeBrutto;
					ferieLYsuppl = (fsup > 0 ? fsup : 0.0);
					ferieLYsupplTxt = (fsup > 0 ?
							String.format("Regulering iflg LAS §74e stk 6 ( %,.2f - %,.2f)", -ferieLYfradrag, feriepengeBrutto) :
							"Regulering iflg LAS §74e stk 6");
					break;
				case FERIEMEDLY:
					feriedagePåLY = feriedagePåLY + jd.getFeriedageLY();
					ferieLY = ferieLY + jd.getFerieLYbeløb();
					ferieLYTxt = String.format("Ledighedsydelse for %,.2f dage", feriedagePåLY);
					// Daily rate is monthly *12/52/5; a monthly 20000 gives about 923.08 a day.
					// Evaluated inside the loop, so getTilskudTotal still sees the reductions and
					// særligtATP at clear's zero and samletLøn only as summed so far.
					ferieLYfradrag = -(Afrunding.normal(((getTilskudTotal() - getSærligtATP()) * 12 / 52 / 5)) * feriedagePåLY);
					ferieLYfradragTxt = String.format("Reduktion som følge af %,.2f afholdte feriedage på ledighedsydelse", feriedagePåLY);
					setFuldtidsløn (jd);
					break;
				case BARSEL:
					barselDage = barselDage + jd.getBarselDage();
					barselBeløb = barselBeløb + jd.getBarselBeløb();
					// Work days come from the last BARSEL or SYGDOM entry, not a sum.
					arbejdsDage = jd.getArbejdsDage();
					break;
				case SYGDOM:
					sygeDage = sygeDage + jd.getSygeDage();
					sygeBeløb = sygeBeløb + jd.getSygeBeløb();
					arbejdsDage = jd.getArbejdsDage();
					break;
			default:
				break;
			}

			// Hours are summed for every kind of entry.
			samletTimetalMåned = samletTimetalMåned + jd.getTimetalPeriode();
		}



		// Reduceret tilskud - faktisk som %-sats af dagpengesats  (parameter)

		maksTilskud = Afrunding.normal(maksTilskud);
		// maksTilskud and knæk are rounded only here, after the loop.
		knæk = Afrunding.normal(knæk);

		// Shows the part of salary reduced at the low rate, which is salary capped at knæk.
		redLavTxt = String.format("Reduktion med %.0f %% af %,.2f kr",
				lavPct * 100, (samletLøn > knæk ? knæk : samletLøn));

		redHøjTxt = String.format("Reduktion med %.0f %% af %,.2f kr over %,.2f kr",
				højPct * 100, (samletLøn > knæk ? (samletLøn - knæk) : 0.0), knæk);

		// Example: salary 20000, knæk 15000, lavPct 0.3, højPct 0.7 gives redLav -4500 and redHøj
		// -3500; salary 10000 gives -3000 and 0.
		samletRedLav = (samletLøn <= knæk ? -(samletLøn * lavPct) : -(knæk * lavPct));
		samletRedHøj = (samletLøn > knæk ? -((samletLøn - knæk) * højPct) : 0);

		if (ydModel == YdelsesModel.FLEKSJOB) {
			// When maximum plus salary after reductions exceeds the ceiling, the excess becomes a
			// negative cut: 20000 + 20000 - 8000 = 32000 against 30000 gives -2000. A ceiling of 0
			// removes the whole reduced maximum. Each getLoftsLøn call also rewrites redLoftTxt.
			samletRedLoft = ((maksTilskud + samletLøn + samletRedLav + samletRedHøj) > this.getLoftsLøn() ?
					(this.getLoftsLøn() > 0 ? this.getLoftsLøn() - (maksTilskud + samletLøn + samletRedLav + samletRedHøj) :
							- (maksTilskud + samletRedLav + samletRedHøj))
					: 0.0);

			// Under 39 hours the amount is a flat 3 × getAtpO117. Otherwise it is (160 1/3 -
			// hours) * atpTime * 2. At 160 1/3 hours or more it is zero or negative, and
			// kommuneATPTxt below is then left empty.
			kommuneATP = samletTimetalMåned < 39 ?
					årsats.getAtpO117() * 3 :
					Afrunding.normal(((160.0 + 1.0 / 3.0) - samletTimetalMåned) * årsats.getAtpTime() * 2);
		}

		// Korrektion for barsel.

		double tilskudPrDag = (getBruttoTilskud() + getFerieLYfradrag()) / arbejdsDage;
		// Replaces the supplement for barsel days by the maximum's day share less tilskud per day
		// and the barsel pay. Example: maks 20000, 20 work days, brutto 10000, 5 days, 3000 kr:
		// 5000 - (2500 + 3000) = -500. Zero work days makes the per-day values infinite or NaN.
		if (barselDage > 0.0)
		{
			barselKorrektion = (maksTilskud / arbejdsDage * barselDage) -
					((tilskudPrDag * barselDage) + barselBeløb);

			barselTxt = String.format("   Korrektion for modtagne barseldagpenge (%,.2f kr for %,.2f dage)",
					barselBeløb, barselDage);
		}

		// Korrektion for sygedagpenge

		if (sygeDage > 0.0)
		{
			// Same formula as barsel, with sick days and sick pay.
			sygeKorrektion = (maksTilskud / arbejdsDage * sygeDage) -
					((tilskudPrDag * sygeDage) + sygeBeløb);

			sygeTxt = String.format("   Korrektion for modtagne sygedagpenge (%,.2f kr for %,.2f dage)",
					sygeBeløb, sygeDage);

		}

		// Runs after both corrections because getTilskudFørAtp adds them. Fleksjob: 5% capped at
		// 500, so 8000 gives -400 and 12000 gives -500. Ledighedsydelse: flat -getAtpO117 whenever
		// the supplement is positive.
		særligtATP = (ydModel == YdelsesModel.FLEKSJOB ?

				(this.getTilskudFørAtp() * 0.05 < 500.00 ? -(this.getTilskudFørAtp() * 0.05) : -500.00) :

				(this.getTilskudFørAtp() > 0.0 ? -årsats.getAtpO117() : 0.0));

		særligAtpTxt = (ydModel == YdelsesModel.FLEKSJOB ?
		"Særligt ATP bidrag (5% af tilskud, maks " + String.format("%,.2f", 500.00) + " kr)" :
				"ATP bidrag jvnf LAS § 79");

		samletBruttoFleksløn = samletLøn;

		// Text only for a positive municipal ATP amount.
		kommuneATPTxt = (kommuneATP > 0.0 ?
				String.format("Kommunen skal yderligere indbetale %,.0f kr til din konto ved ATP.", kommuneATP) : "");

		// Tax comes last because getPersonligIndkomst needs særligtATP.
		beregnSkat(); // nu henter vi selv trækaktioner fra Skattekort
	}

	/**
	 * Hovedkort: (income - personfradrag) * pct / 100, negated; income 10000, fradrag 4000 at 38 %
	 * gives -2280. Bikort: no fradrag and no lower clamp. Both are rounded with Afrunding.ned.
	 */
	private void beregnSkat() {

		if (Skattekort.getAnvendelse() == HovedkortsAnvendelse.KOMMUNE) {
			skat = -(getPersonligIndkomst() - Skattekort.getPersonFradrag()) *
					Skattekort.getTrækPct() / 100;

			// A fradrag above income makes the product positive; it is set to 0 rather than paid
			// out.
			skat = (skat >= 0 ? 0.0 : skat);

			skatTxt = String.format("Skat [hovedkort] (%,.2f - %,.2f) * %,.0f%%",
					getPersonligIndkomst(),
					Skattekort.getPersonFradrag(),
					Skattekort.getTrækPct());
		} else {
			skat = -(getPersonligIndkomst() *
					Skattekort.getTrækPct() / 100);

			skatTxt = String.format("Skat [bikort] %,.2f * %,.2f%%",
					getPersonligIndkomst(),
					Skattekort.getTrækPct());
		}

		skat = Afrunding.ned(skat);
	}


	/**
	 * Fleksjob adds the barsel and sick corrections and floors at 0; ledighedsydelse uses the
	 * total alone. Math.rint rounds to whole kroner, halves to even (10.5 gives 10).
	 */
	public double getTilskudFørAtp() {
		// Returnerer tilskud brutto (før atp)
		if (this.getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			double ret = Math.rint((this.getTilskudTotal()
					+ barselKorrektion + sygeKorrektion));

			return (ret > 0.0 ? ret : 0.0);
		}
		else
			return Math.rint(this.getTilskudTotal());
	}

	/**
	 * Keeps the highest stated and the highest computed fuldtidsløn across jobs. An infinite or
	 * NaN computed value is ignored. redLoftTxt is set here only while no positive ceiling
	 * has been found.
	 */
	private void setFuldtidsløn(JobDetail jd) {
		if (jd.getOplystFuldtidsløn() > 0.0) {
			if (jd.getOplystFuldtidsløn() > loftsLønOplyst) {
				loftsLønOplyst = jd.getOplystFuldtidsløn();
			}
		}

		double btml = jd.getBeregnetFuldtidsløn();

		// A non-positive ceiling is set to 0, which setAfledte and getLoftsLøn treat as no
		// ceiling.
		if (Double.isInfinite(btml) || Double.isNaN(btml)) {
			if (!(loftsLøn > 0.0)) {
				loftsLøn = 0.0;
				redLoftTxt = "Reduktion ved uspecificeret fuldtidsløn";
			}
		} else {
			// Keeps the maximum: jobs at 28000 and 31000 give 31000; a negative value never beats
			// the starting 0.
			loftsLøn = (btml > loftsLøn ? btml : loftsLøn);
		}
	}

	/**
	 * Resets results only; rates, model, Kontrol, YdelseIx, month, year, udbetalingsMåned, the
	 * udbetalingsMed values and ArbejdsForhold are kept. redLoftTxt starts at the
	 * unspecified-ceiling text.
	 */
	public void clear() {
		this.maksTilskud = 0.0;
		this.samletLøn = 0.0;
		this.samletRedLav = 0.0;
		this.samletRedHøj = 0.0;
		this.samletRedLoft = 0.0;
		this.loftsLøn = 0.0;
		this.loftsLønOplyst = 0.0;
		this.samletLønTilUdbetaling = 0.0;
		this.særligtATP = 0.0;
		this.samletATP = 0.0;
		this.samletBruttoFleksløn = 0.0;
		this.tilskudFørLYfradrag = 0.0;
		this.skat = 0.0;
		this.kommuneATP = 0.0;
		this.samletTimetalMåned = 0.0;
		this.ferieLYfradrag = 0.0;
		this.ferieLYsuppl = 0.0;
		this.feriedagePåLY =  0.0;
		this.ferieLY = 0.0;
		this.ferieLYloft = 0.0;
		this.feriepengeBrutto = 0.0;
		this.feriepengeNetto = 0.0;
		this.samletAMGrundlag = 0.0;
		this.samletPensionsBidrag = 0.0;
		this.samletAntalArbejdsforhold = 0;
		this.samletAntalFeriepenge = 0;

		this.barselDage = 0.0;
		this.barselBeløb = 0.0;
		this.arbejdsDage = 0.0;
		this.barselKorrektion = 0.0;
		this.barselTxt = "";

		this.redLavTxt = "";
		this.redHøjTxt = "";
		this.redLoftTxt = "Reduktion ved uspecificeret fuldtidsløn";
		this.særligAtpTxt = "";
		this.skatTxt = "";
		this.bruttoYdelseTxt = "";
		this.kommuneATPTxt = "";
		this.ferieLYfradragTxt = "";
		this.ferieLYsupplTxt = "";
		this.ferieLYTxt =  "";
		this.ferieLYloftTxt = "";
		this.ydelsesText = "";

		this.sygeDage = 0.0;
		this.sygeBeløb = 0.0;
		this.sygeKorrektion = 0.0;
		this.sygeTxt = "";
	}

	/**
	 * Returns the field arrays themselves; null for any other model.
	 */
	public String[] getYdelseItems() {
		String[] retval;

		switch (ydModel) {
			case FLEKSJOB:
				retval = FleksjobItems;
				break;
			case LEDIGHEDSYDELSE:
				retval = LedighedsItems;
				break;
			default:
				retval = null;
		}
		return retval;
	}

	public int getYdelsesModelAsInt() {
		// Ordinal follows the declaration order of YdelsesModel constants.
		return ydModel.ordinal();
	}

	public void setYdelsesModel(YdelsesModel ym) {
      // Takes effect only at the next calculation.
      ydModel = ym;
	}

	public String getRedLavTxt() {
		return redLavTxt;
	}

	public String getRedHøjTxt() {
		return redHøjTxt;
	}

	public String getRedLoftTxt() {
		return redLoftTxt;
	}

	public double getSamletMaksTilskud() {
		return this.maksTilskud;
	}

	public double getSamletRedLav() {
		// A positive reduction is shown as 0.
		return (this.samletRedLav < 0 ?
				this.samletRedLav : 0.0);
	}

	public double getSamletRedHøj() {
		return (this.samletRedHøj < 0 ?
				this.samletRedHøj : 0.0);
	}

	public double getSamletRedLoft() {
		// With no salary the whole maximum is reported as reduction, matching getBruttoTilskud
		// returning 0 for fleksjob.
		if (this.samletLøn > 0)
			return (this.samletRedLoft < 0.0 ?
					this.samletRedLoft : 0.0);
		else
			return -getSamletMaksTilskud();
	}

	public double getSærligtATP() {
		return (this.særligtATP < 0.0 ?
				this.særligtATP : 0.0);
	}

	public double getSamletBruttoLøn() {
		return this.samletBruttoFleksløn;
	}

	public double getTilskudTotal() {
		double res;
		// Ledighedsydelse also adds the holiday supplement and ferieLYloft; both models floor at
		// 0.
		if (this.getYdelsesModel() == YdelsesModel.FLEKSJOB)
			res = Afrunding.normal(this.getBruttoTilskud() + this.getFerieLYfradrag());
		else
			res = Afrunding.normal(this.getBruttoTilskud() + this.getFerieLYsuppl() +
				this.getFerieLYfradrag() + this.getFerieLYloft());

		return (res < 0.0 ? 0.0 : res);
	}

	public double getSamletLøn() {
		return this.samletLøn;
	}

	public double getSkat() {
		return skat;
	}

	public String getSkatTxt() {
		return skatTxt;
	}

	public String getBruttoYdelseTxt() {
		return bruttoYdelseTxt;
	}

	public String getSærligAtpTxt() {
		return særligAtpTxt;
	}

	public double getKommuneATP() {
		return kommuneATP;
	}

	public String getKommuneATPTxt() {
		return kommuneATPTxt;
	}

	public void setKontrol(boolean kontrol) {
		this.Kontrol = kontrol;
	}

	public YdelsesModel getYdelsesModel() {
		return ydModel;
	}

	public double getSamletTimetalMåned() {
		return samletTimetalMåned;
	}

	public int getSamletAntalArbejdsforhold() {
		return samletAntalArbejdsforhold;
	}

	public int getSamletAntalFeriepenge() {
		return samletAntalFeriepenge;
	}

	public double getMaksTilskud() {
		return maksTilskud;
	}

	public int getYdelsesÅr() {
		return årsats.getÅr();
	}


	public double getBeskFradragPct() {
		return årsats.getBeskFradragPct();
	}

	public double getBeskFradragMax() {
		return årsats.getBeskFradragMax();
	}

	public String[] getLedighedsItems() {
		return LedighedsItems;
	}

	public List<Double> getLedighedssatser() {
		return Ledighedssatser;
	}

	public double getFerieLYfradrag() {

		// Under Kontrol for fleksjob the field is recomputed and stored on every call from the
		// current getBruttoTilskud: 10000 gives about 461.54 a day, 2 days give -923.08.
		if (Kontrol && getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			ferieLYfradrag = -(getBruttoTilskud() * 12 / 52
					/ 5  * feriedagePåLY); // 5 => for hverdage, skal der bruges 6 til lørdage
		}
		return ferieLYfradrag;
	}

	public String getFerieLYfradragTxt() {
		return ferieLYfradragTxt;
	}

	public double getFerieLY() {
		return ferieLY;
	}

	public double getFerieLYnetto() {
		// Withholding is rounded to whole kroner: 5000 at 38 % gives 1900 and 3100 net.
		return ferieLY - Math.round(ferieLY * Skattekort.getTrækPct() / 100);
	}

	public double getFeriedagePåLY() {
		return feriedagePåLY;
	}

	public String getFerieLYTxt() {
		return ferieLYTxt;
	}

	public double getFeriepengeBrutto() {
		return feriepengeBrutto;
	}

	public double getFeriepengeNetto() {
		return feriepengeNetto;
	}

	public boolean isKontrol() {
		return this.Kontrol;
	}

	public double getFerieLYsuppl() {
		return ferieLYsuppl;
	}

	public String getFerieLYsupplTxt() {
		return ferieLYsupplTxt;
	}

	public double getTilskudFørLYfradrag() {
		return tilskudFørLYfradrag;
	}

	public String getYdelsesText() {
		return ydelsesText;
	}

	public double getSamletLønTilUdbetaling() {
		return samletLønTilUdbetaling;
	}

	public double getSamletATP() {
		return samletATP;
	}

	public String getBeregningsgrundlagTxt() {
		// Empty when there is no salary.
		return (samletLøn > 0.0 ?
				String.format("Beregningsgrundlag: %,.2f kr for %d arb.forhold med %,.2f timer",
						samletLøn, samletAntalArbejdsforhold, samletTimetalMåned) : "");
	}

	public List<JobDetail> getArbejdsForhold() {
		return ArbejdsForhold;
	}

	public String getUdbetalingsMåned() {
		return udbetalingsMåned;
	}


	public void setUdbetalingsMåned(String udbetalingsMåned) {
		this.udbetalingsMåned = udbetalingsMåned;
	}

	public double getBruttoTilskud() {

		if (this.getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			// Fleksjob with no salary gives 0 whatever the maximum; the ceiling cut applies to
			// fleksjob only.
			if (this.samletLøn > 0.0) {
				// Da der er lønindtægt vil reduktion pga løntabsloft blive fraregnes tilskuddet (incl ATP)
				return Afrunding.normal(this.maksTilskud + this.samletRedLav + this.samletRedHøj + this.samletRedLoft);
			}
			else {
				return 0.0;
			}
		}

		else
			return Afrunding.normal(this.maksTilskud + this.samletRedLav + this.samletRedHøj);
	}

	/**
	 * Supplement plus the negative særligtATP, floored at 0: 8000 - 400 gives 7600.
	 */
	private double getPersonligIndkomst () {
		return (this.getTilskudFørAtp() + this.getSærligtATP() > 0.0 ?
				this.getTilskudFørAtp() + this.getSærligtATP() :
				0.0);
	}


	private double getLoftsLøn()
	{
		// A stated fuldtidsløn wins over the computed one; every call rewrites redLoftTxt.
		if (this.loftsLønOplyst > 0.0)
		{
			this.redLoftTxt = String.format("Reduktion som følge af lønloft: %,.2f kr (oplyst)", this.loftsLønOplyst);
			return this.loftsLønOplyst;
		}
		else
		{
			if (this.samletLøn > 0.0) {
				this.redLoftTxt = String.format("Reduktion som følge af lønloft: %,.2f kr (beregnet)", loftsLøn);
			}
			else {
				// Without salary the computed ceiling is still returned, with a missing-income
				// text.
				this.redLoftTxt = String.format("Reduktion som følge af manglende indtægt");
			}

			return this.loftsLøn;
		}

	}


	public double getBeregnetFuldtidsLøn() {
		return loftsLøn;
	}

	public double getOplystFuldtidsLøn() {
		return loftsLønOplyst;
	}

	public int getBeregningsÅr() {
		return beregningsÅr;
	}

	public void setBeregningsÅr(int beregningsÅr) {
		this.beregningsÅr = beregningsÅr;
	}

	public int getBeregningsMåned() {
		return beregningsMåned;
	}

	public void setBeregningsMåned(int beregningsMåned) {
		this.beregningsMåned = beregningsMåned;
	}

	public double getFerieLYloft() {
		return ferieLYloft;
	}

	public String getFerieLYloftTxt() {
		return ferieLYloftTxt;
	}

	public String getClipboardString(int del) {
		String cbt = "";

		// Builds semicolon-separated fields for a spreadsheet; the = items are passed on as
		// formula text.
		switch (del) {
			case 1:
				// Periodefanen: tilskud og ATP
				cbt = String.format("%s;=(EgenBeregning - KommuneBeregning);=((EgenBeregning + EgenberegnetAtp) - (KommuneBeregning + KommuneberegnetAtp));%,.2f;%,.2f;%,.2f;-%,.2f;",
						String.format("01-%d-%s", this.getBeregningsMåned() + 1, FleksApp.getBeregningsår()),
						getTilskudFørAtp(),
						this.getSærligtATP(),
						this.getUdbetalingsMedFLT(),
						this.getUdbetalingsMedATP()
				);
				break;

			case 2:
				// Periodefanen: analysen
				cbt = String.format("=(K_amgrundlag+K_pensionsbidrag);%,.2f;%,.2f;%,.2f;",
						this.getUdbetalingsMedGrundlag(),
						this.getUdbetalingsMedPensionsBeløb(),
						this.getUdbetalingsMedFuldLøn()
				);
				break;
			// Any other part gives an empty string.
			default:break;
		}

		return cbt;
	}

	public double getSamletAMGrundlag() {
		return samletAMGrundlag;
	}

	public double getSamletPensionsBidrag() {
		return samletPensionsBidrag;
	}

	public double getUdbetalingsMedFLT() {
		return udbetalingsMedFLT;
	}

	/**
	 * Set from outside; neither clear nor setAfledte touches these, and they are read only for
	 * clipboard output.
	 */
	public void setUdbetalingsMedFLT(double udbetalingsMedFLT) {
		this.udbetalingsMedFLT = udbetalingsMedFLT;
	}

	public double getUdbetalingsMedATP() {
		return udbetalingsMedATP;
	}

	public void setUdbetalingsMedATP(double udbetalingsMedATP) {
		this.udbetalingsMedATP = udbetalingsMedATP;
	}

	public double getUdbetalingsMedGrundlag() {
		return udbetalingsMedGrundlag;
	}

	public void setUdbetalingsMedGrundlag(double udbetalingsMedGrundlag) {
		this.udbetalingsMedGrundlag = udbetalingsMedGrundlag;
	}

	public double getUdbetalingsMedPensionsBeløb() {
		return udbetalingsMedPensionsBeløb;
	}

	public void setUdbetalingsMedPensionsBeløb(double udbetalingsMedPensionsBeløb) {
		this.udbetalingsMedPensionsBeløb = udbetalingsMedPensionsBeløb;
	}

	public double getUdbetalingsMedFuldLøn() {
		return udbetalingsMedFuldLøn;
	}

	public void setUdbetalingsMedFuldLøn(double udbetalingsMedFuldLøn) {
		this.udbetalingsMedFuldLøn = udbetalingsMedFuldLøn;
	}

	public String getBarselTxt() {
		return barselTxt;
	}

	public boolean harLønindtægt() {
		// Needs both salary and hours above zero.
		if (samletLøn > 0 && samletTimetalMåned > 0) {
			return true;
		}
		return false;
	}
}
