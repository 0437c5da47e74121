package dk.solnefen.fleks.jobdetail;

import dk.solnefen.fleks.util.Afrunding;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.flekssatser.uc5rSats;
import dk.solnefen.ydelse.YdelsesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JobDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//declare variables
	private static double Arbejdsmarkedsbidrag;
	/**
	 * The rates are static, so setSatser on any instance changes them for every JobDetail,
	 * including the 14-day children.
	 */
	private static double AtpU39;
	private static double AtpO39U78;
	private static double AtpO78U117;
	private static double AtpO117;
	private static double AtpUge9Til18;
	private static double AtpUge18Til27;
	private static double AtpUgeOver27;

	//instance variables
	private Afluf8nningsPeriode AflPer=Afluf8nningsPeriode.PRMÅNED;
	/**
	 * Kontrol is static: every constructor overwrites it for all instances, and the children in
	 * jd14 are recalculated with the same flag as their container.
	 */
	private static boolean Kontrol=false;
	private double Timetal=0D;
	private double timetalPeriode=0D;
	private double Timeløn=0D;
	private double periodeLøn=0D;
	private double Årsløn=0D;
	private double bruttoTimeløn=0D;
	private double bruttoPeriodeløn=0D;
	private double bruttoÅrsløn=0D;
	private double oplystFuldtidsløn=0D;
	private String MånedstimerTxt="Løntimer pr måned";
	private boolean anvendHovedkort=false;
	private BeregningsType Base=BeregningsType.TIME;
	private PensionsTyper PensionsBidragsType=PensionsTyper.INGEN;
	private double PensionsBidragsProcent=0.00D;
	private double PensionsBidragsProcentLM=0.00D;
	private double PensionsBidragsProcentAG=0.00D;
	private double PensionsBidrag=0D;
	private double PensionsBeløbAbg=0D;
	private double PensionsBeløbLmt=0D;
	private double FuldtPensionsBidrag=0D;
	private String SkatLønTekst="";
	private double SkatAfLøn=0D;
	private double AMB=0D;
	private double PersonligIndkomst=0D;
	private double ATP=0D;
	private double LønTilUdbetaling=0D;
	private double amIndkomst=0D;
	private double udbetalteFeriepenge=0D;
	private double feriedageLY=0D;
	private double bruttoFeriepenge=0D;
	private double ferieLYsats=0D;
	private double arbejdsDage=0;
	private Indtue6gtsArt indtægtsArt=Indtue6gtsArt.LØN;
	private double fradrag14Dg=0;
	private boolean AndenIndtægtIfleksjob=false;
	private uc5rSats AnvendtSats;
	private ArrayList<JobDetail> jd14=null;
	private double barselDage=0D;
	private double barselBeløb=0D;
	private double sygeDage=0D;
	private double sygeBeløb=0D;
	
	/**
	 * A 0 hour rate and 0 wage (as set14dagesløn uses) keeps Base at TIME, so no step divides by
	 * Timetal. With a null sats, setSatser does nothing and the static rates keep their earlier
	 * values.
	 */
	public JobDetail(double timetalUge,double timeLøn,uc5rSats årSats,boolean kontrol){
		this.Timetal=timetalUge;
		this.Timeløn=timeLøn;
		// Example: 37 hours a week gives 37*52/12 = 160.33 hours a month.
		this.timetalPeriode=Timetal*52/12;
		this.periodeLøn=timetalPeriode*Timeløn;
		this.Årsløn=periodeLøn*12;
		this.indtægtsArt=Indtue6gtsArt.NULL;
		Kontrol=kontrol;
		this.AnvendtSats=årSats;
		setSatser(AnvendtSats);
		beregnLøn(BeregningsType.TIMETAL);
	}
	
	private void beregnLøn(BeregningsType t){
		//beregn ud fra den seneste faste værdi
		switch (t){
			case TIME:
				//brugeren har ændret timelønnen - opdater år og måned
				Årsløn=Timeløn*Timetal*52;
				periodeLøn=Årsløn/12;
				this.Base=t;
				break;
			case MÅNED:
				//brugeren har ændret månedslønnen - opdater år og timeløn
				Årsløn=periodeLøn*12;
				Timeløn=Årsløn/52/Timetal;
				this.Base=t;
				break;
			case ÅR:
				//brugeren har ændret årslønnen - opdater måned og timeløn
				periodeLøn=Årsløn/12;
				Timeløn=Årsløn/52/Timetal;
				this.Base=t;
				break;
			case TIMETAL:
			case TIMETALMÅNED:
				//brugeren har ændret det gennemsnitlige antal timer - gennemregn med den oprindelige brugerinput
				switch (Base){
					case TIME:
						//som time base - beregn måned og år
						Årsløn=Timeløn*Timetal*52;
						periodeLøn=Årsløn/12;
						break;
					case MÅNED:
						//hvis brugeren har oplyst månedslønnen
					case ÅR:
						//eller hvis brugeren har oplyst årslønnen
						//beregn timelønnen
						Timeløn=Årsløn/52/Timetal;
						break;
				}
				break;
		}
		//beregn ATP
		beregnATP();
		//er ikke kontrolberegning
		if (Kontrol==false){
			// The stored amounts are cleared before the switch, so INGEN and BRUTTO always end
			// with zero employer and employee amounts.
			PensionsBidrag=0D;
			PensionsBeløbAbg=0D;
			PensionsBeløbLmt=0D;
			//udfyld pensionsbidrag ud fra pensionstype
			switch (PensionsBidragsType){
				case INGEN:
					//uden pension blivet bruttofeltene identiske med udbetalte felter
					bruttoPeriodeløn=periodeLøn;
					bruttoÅrsløn=Årsløn;
					bruttoTimeløn=Timeløn;
					PensionsBidrag=0D;
					break;
				case BRUTTO:
					//som bruttopension betragtes udbetalte værdier som bruttoværdier
					bruttoPeriodeløn=periodeLøn;
					bruttoÅrsløn=Årsløn;
					bruttoTimeløn=Timeløn;
					//beregn pensionsbidraget
					PensionsBidrag=(periodeLøn/(100+PensionsBidragsProcent))*PensionsBidragsProcent;
					break;
				case NETTO:
					//fuld nettopension
					bruttoTimeløn=Timeløn*(1+(PensionsBidragsProcent/100));
					bruttoPeriodeløn=periodeLøn*(1+(PensionsBidragsProcent/100));
					bruttoÅrsløn=Årsløn*(1+(PensionsBidragsProcent/100));
					PensionsBeløbAbg=periodeLøn*(PensionsBidragsProcentAG/100);
					PensionsBeløbLmt=periodeLøn*(PensionsBidragsProcentLM/100);
					PensionsBidrag=PensionsBeløbAbg+PensionsBeløbLmt;
					break;
				case NETTOLM:
					//nettopension pr. lønperiode med lønmodtagerbidrag
					bruttoTimeløn=Timeløn*(100+PensionsBidragsProcentAG)/100;
					bruttoPeriodeløn=periodeLøn*(100+PensionsBidragsProcentAG)/100;
					bruttoÅrsløn=Årsløn*(100+PensionsBidragsProcentAG)/100;
					PensionsBeløbAbg=periodeLøn*PensionsBidragsProcentAG/100;
					PensionsBeløbLmt=periodeLøn*(PensionsBidragsProcentLM/100);
					PensionsBidrag=PensionsBeløbAbg+PensionsBeløbLmt;
					break;
			}
			//beregn fuldlønspensionen
			FuldtPensionsBidrag=PensionsBidrag/timetalPeriode*37*52/12;
		}
		beregnSkat(Kontrol);
	}

	private void beregnATP(){
		//der foretages kun denne beregning hvis det ikke er kontrolsøgning
		if (Kontrol==false){
			// Only monthly pay sets ATP. For PR14DAGE the existing value, for example one set as a
			// control value, is kept.
			switch (AflPer){
			case PRMÅNED:
				//lønperioden er månedlig - beregn ATP bidraget
				if (periodeLøn>0){
					//der er indestående løn
					if (timetalPeriode<39){
						//der er indtil 39 timer
						ATP=AtpU39;
					}
					else if (timetalPeriode<78){
						//der er fra 39 til 78 timer
						ATP=AtpO39U78;
					}
					else if (timetalPeriode<117){
						//der er fra 78-117 timer
						ATP=AtpO78U117;
					}
					else{
						//der er over 117 timer
						ATP=AtpO117;
					}
				}
				else{
					//der er ikke indestående lønperiode
					ATP=0D;
				}
				break;
			}	
		}
	}
	
	private void beregnAMB(double pIndk){
		//beregn arbejdsmarkedsbidraget
		AMB=Afrunding.normal(pIndk*Arbejdsmarkedsbidrag);
	}
	
	public void beregnSkat(boolean kontrol){
		if (kontrol==true){
			switch (indtægtsArt){
			case LØN:
				bruttoPeriodeløn=PersonligIndkomst+PensionsBidrag+ATP;
				//beregn amb
				beregnAMB(PersonligIndkomst);
				//beregn A-indkomst
				amIndkomst=PersonligIndkomst-AMB;
				break;
			case LØN14DG:
				//beregn omvendt
				bruttoPeriodeløn=0D;
				PersonligIndkomst=0D;
				amIndkomst=0D;
				AMB=0D;
				if (jd14!=null){
					//loop alle 14 dagesperiodene igennem og beregn samlet
					for (JobDetail j:jd14){
						//beregn via lokalregelen
						j.beregnSkat(Kontrol);
						bruttoPeriodeløn=bruttoPeriodeløn+j.getAIndkomst()+j.getPensionsBidrag()+j.getATP();
						PersonligIndkomst=PersonligIndkomst+j.getPersonligIndkomst();
						AMB=AMB+j.getAMB();
						amIndkomst=amIndkomst+j.getAIndkomst();
					}
				}
				break;
			case FERIEPENGEOPTJENTE:
				//oplyst værdi
				break;
			case FERIEMEDLY:
				//oplyst værdi
				amIndkomst=getFerieLYbeløb();
				break;
			}
		}
		else{
			// Pension and ATP are taken off before AMB, and AMB is taken off before tax.
			PersonligIndkomst=bruttoPeriodeløn-PensionsBidrag-ATP;
			//beregn amb
			beregnAMB(PersonligIndkomst);
			//beregn A-indkomst
			amIndkomst=PersonligIndkomst-AMB;
		}
		//beregn skatten
		if (anvendHovedkort==true){
			//gives der et fradrag for dage af 14 dage
			double pfradrag;
			if (AflPer==Afluf8nningsPeriode.PR14DAGE){
				pfradrag=Skattekort.getPersonFradrag14();
			}
			else{
				pfradrag=Skattekort.getPersonFradrag();
			}
			//beregn med hovedkort
			SkatAfLøn=-((amIndkomst-pfradrag)*Skattekort.getTrækPct()/100D);
			SkatLønTekst=String.format("Skat [hovedkort] (%,.2f - %,.2f) * %,.0f%%",amIndkomst,pfradrag,Skattekort.getTrækPct());
		}
		else{
			//beregn med bikort
			SkatAfLøn=-(amIndkomst*Skattekort.getTrækPct()/100D);
			SkatLønTekst=String.format("Skat [bikort] %,.2f%% af %,.2f",Skattekort.getTrækPct(),amIndkomst);
		}
		SkatAfLøn=Afrunding.ned(SkatAfLøn);
		LønTilUdbetaling=amIndkomst+SkatAfLøn;
	}
	
	public void setSatser(uc5rSats sats){
		//uden satser foretages intet
		if (sats!=null){
			Arbejdsmarkedsbidrag=sats.getAMPct();
			AtpU39=sats.getAtpU39();
			AtpO39U78=sats.getAtpO39U78();
			AtpO78U117=sats.getAtpO78U117();
			AtpO117=sats.getAtpO117();
			AtpUge9Til18=sats.getAtpUge9Til18();
			AtpUge18Til27=sats.getAtpUge18Til27();
			AtpUgeOver27=sats.getAtpUgeOver27();
			//foretag gennemberegningen
			beregnLøn(BeregningsType.NA);
		}
	}
	
	public double getAMB(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem og summer amb værdien
				sum=sum+j.getAMB();
			}
			return sum;
		}
		//er eneste jobdetail
		return AMB;
	}
	
	public double getAMBPct(){
		return Arbejdsmarkedsbidrag;
	}
	
	public double getATP(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem og summer atp værdien
				sum=sum+j.getATP();
			}
			return sum;
		}
		//er eneste jobdetail
		return ATP;
	}
	
	public double getAIndkomst(){
		return amIndkomst;
	}
	
	public String getMånedstimerTxt(){
		return MånedstimerTxt;
	}
	
	public void setMånedstimerTxt(String månedstimerTxt){
		MånedstimerTxt=månedstimerTxt;
	}
	
	public BeregningsType getBase(){
		return Base;
	}
	
	public void setBase(BeregningsType base){
		Base=base;
	}

	public boolean isAnvendHovedkort(){
		return anvendHovedkort;
	}
	
	public void setAnvendHovedkort(boolean anvendHovedkort){
		if (jd14!=null){
			//er flere jobdetails i en container
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				j.setAnvendHovedkort(anvendHovedkort);
			}
		}
		//sæt det aktuelle
		this.anvendHovedkort=anvendHovedkort;
	}

	public double getTimetal(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getTimetal();
			}
			//returner summen
			return sum;
		}
		//er ene jobdetail
		return Timetal;
	}
	
	public void setTimetal(double timetal){
		Timetal=timetal;
		timetalPeriode=Timetal*52/12;
		//genberegn lønnen
		beregnLøn(BeregningsType.TIMETAL);
	}
	
	public double getTimetalPeriode(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getTimetalPeriode();
			}
			//returner summen
			return sum;
		}
		//er eneste jobdetail
		return timetalPeriode;
	}

	public void setTimetalMåned(double timetalMåned){
		timetalPeriode=timetalMåned;
		Timetal=timetalPeriode*12/52;
		//genberegn lønnen
		beregnLøn(BeregningsType.TIMETALMÅNED);
	}

	public double getTimeløn(){
		return Timeløn;
	}
	
	public void setTimeløn(double timeløn){
		Timeløn=timeløn;
		//genberegn lønnen
		beregnLøn(BeregningsType.TIME);
	}
	
	public double getPeriodeLøn(){
		//returner gennemsnitlig tidsenhedsløn
		return periodeLøn;
	}
	
	public void setPeriodeLøn(double periodeløn){
		periodeLøn=periodeløn;
		//genberegn lønnen
		beregnLøn(BeregningsType.MÅNED);
	}
	
	public double getÅrsløn(){
		return Årsløn;
	}
	
	public void setÅrsløn(double årsløn){
		Årsløn=årsløn;
		//genberegn lønnen
		beregnLøn(BeregningsType.ÅR);
	}
	
	public PensionsTyper getPensionsBidragsType(){
		return PensionsBidragsType;
	}
	
	public void setPensionsBidragsType(PensionsTyper pensionsBidragsType){
		PensionsBidragsType=pensionsBidragsType;
		switch(PensionsBidragsType){
			case INGEN:
				PensionsBidragsProcent=0D;
				PensionsBidragsProcentAG=0D;
				PensionsBidragsProcentLM=0D;
				break;
			case BRUTTO:
				PensionsBidragsProcent=PensionsBidragsProcentAG;
				PensionsBidragsProcentAG=0D;
				PensionsBidragsProcentLM=0D;
				break;
			case NETTO:
			case NETTOLM:
				PensionsBidragsProcent=PensionsBidragsProcentAG;
				PensionsBidragsProcentAG=0D;
				PensionsBidragsProcentLM=0D;
				break;
		}
		//genberegn lønnen
		beregnLøn(BeregningsType.NA);
	}
	
	public double getBeregnetFuldtidsløn(){
		//kontroller om og med hvor mange 14 dagsperioder dette job beståt af
		if (jd14==null){
			//er ikke med 14 dages søgning
			if (AflPer==Afluf8nningsPeriode.PR14DAGE){
				//der er 14 dagsperioder - benyt 37 fuldtidstimer pr uge
				return isAndenIndtægtIfleksjob()?0:this.getBruttoTimeløn()*74;	
			}
			else{
				//beregn en fuldtidsløn med udgangspunkt i en 37 timers arbejdsuge
				return isAndenIndtægtIfleksjob()?0:this.getBruttoTimeløn()*37*52/12;
			}
		}
		else{
			//der findes flere 14 dagesjobs - lav beregning på disse
			double sum=0D;
			for (JobDetail j:jd14){
				// A child with zero hours divides by zero and gives an infinite result.
				// getClipboardString checks isInfinite to print a blank there.
				sum=sum+(j.isAndenIndtægtIfleksjob()?0:(j.getPeriodeLøn()/j.getTimetalPeriode()*74));
			}
			return sum;
		}
	}
	
	public double getPensionsBidragsProcentLM(){
		return PensionsBidragsProcentLM;
	}
	
	public void setPensionsBidragsProcentLM(double pensionsBidragsProcentLM){
		
		PensionsBidragsProcentLM=pensionsBidragsProcentLM;
		PensionsBidragsProcent=PensionsBidragsProcentAG+PensionsBidragsProcentLM;
		//genberegn lønnen
		beregnLøn(BeregningsType.NA);
	}
	
	public double getPensionsBidragsProcentAG(){
		return PensionsBidragsProcentAG;
	}
	
	public void setPensionsBidragsProcentAG(double pensionsBidragsProcentAG){
		PensionsBidragsProcentAG=pensionsBidragsProcentAG;
		PensionsBidragsProcent=PensionsBidragsProcentAG+PensionsBidragsProcentLM;
		//genberegn lønnen
		beregnLøn(BeregningsType.NA);
	}
	
	public double getPensionsBeløbAbg(){
		return PensionsBeløbAbg;
	}
	
	public void setPensionsBeløbAbg(double pensionsBeløbAbg){
		PensionsBeløbAbg=pensionsBeløbAbg;
		switch (PensionsBidragsType){
			case INGEN:
				PensionsBidragsProcent=0D;
				PensionsBeløbAbg=0D;
				break;
			case BRUTTO:
				// This is the inverse of the BRUTTO formula in beregnLøn. Example: 800 of 10,800
				// gives 800/10000*100 = 8%.
				PensionsBidragsProcent=(PensionsBeløbAbg/(periodeLøn-PensionsBeløbAbg))*100;
				break;
			case NETTO:
			case NETTOLM:
				PensionsBidragsProcentAG=(PensionsBeløbAbg/periodeLøn)*100;
				PensionsBidragsProcent=PensionsBidragsProcentAG+PensionsBidragsProcentLM;		
				break;
		}
		//genberegn lønnen
		beregnLøn(BeregningsType.NA);
	}
	
	public double getPensionsBeløbLmt(){
		return PensionsBeløbLmt;
	}
	
	/**
	 * The amount is only turned into a percentage for NETTO and NETTOLM. For other types,
	 * beregnLøn resets it to 0 unless Kontrol is set.
	 */
	public void setPensionsBeløbLmt(double pensionsBeløbLmt){
		PensionsBeløbLmt=pensionsBeløbLmt;
		switch (PensionsBidragsType){
			case NETTO:
			case NETTOLM:
				PensionsBidragsProcentLM=(PensionsBeløbLmt/periodeLøn)*100;
				PensionsBidragsProcent=PensionsBidragsProcentAG+PensionsBidragsProcentLM;
				break;
		}
		//genberegn lønnen
		beregnLøn(BeregningsType.NA);
	}
	
	public double getBruttoTimeløn(){
		return bruttoTimeløn;
	}
	
	public double getArbgATP(){
		return ATP*2D;
		}
	
	public double getBruttoPeriodeløn(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getBruttoPeriodeløn();
			}
			//returner summen
			return sum;
		}
		//er ene jobdetail
		return bruttoPeriodeløn;
	}
	
	public double getBeregningsgrundlag(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+(j.getBruttoPeriodeløn()-j.getATP());
			}
			//returner summen
			return sum;
		}
		else if (indtægtsArt==Indtue6gtsArt.FERIEMEDLY ){
			//ferie med ledighedsydelse giver et 0 grundlag
			return 0D;
		}
		//er ene jobdetail
		return bruttoPeriodeløn-ATP;
	}
	
	public double getBruttoÅrsløn(){
		return bruttoÅrsløn;
	}
	
	public double getPensionsBidragsProcent(){
		return PensionsBidragsProcent;
	}
	
	public double getPensionsBidrag(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getPensionsBidrag();
			}
			//returner summen
			return sum;
		}
		//er ene jobdetail
		return PensionsBidrag;
	}
	
	public double getFuldtPensionsBidrag(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getFuldtPensionsBidrag();
			}
			//returner summen
			return sum;
		}
		//er ene jobdetail
		return FuldtPensionsBidrag;
	}
	
	public String getSkatLønTekst(){
		return SkatLønTekst;
	}
	
	public double getSkatAfLøn(){
		// If the allowance exceeds a positive income, the tax is positive; it is reported as 0.
		// With no positive income the raw value is returned.
		if (this.getAIndkomst()>0D){
			//der er A-indkomst
			if (SkatAfLøn>0D){
				//positiv skat af en positiv indkomst returneres som 0
				return 0D;
			}
			else{
				//er ikke skat til efterbetaling - regn normalt
				return SkatAfLøn;
			}
		}
		else{
			//er ikke indtægt - vis med det samme
			return SkatAfLøn;
		}
	}
	
	public double getPersonligIndkomst(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getPersonligIndkomst();
			}
			//returner summen
			return sum;
		}
		//er ene jobdetail
		return PersonligIndkomst;
	}
	
	public double getLønTilUdbetaling(){
		double rv=0D;
		// LØN14DG without a list, and every type not listed, returns 0.
		switch (indtægtsArt){
		case LØN:
			//er netto tal
			rv=LønTilUdbetaling;
			break;
		case LØN14DG:
			double sum;
			if (jd14!=null){
				//er flere jobdetails i en container
				sum=0D;
				for (JobDetail j:jd14){
					//loop alle 14 dagesperiodene igennem
					sum=sum+j.getLønTilUdbetaling();
				}
				//returner summen
				return sum;
			}
			break;
		case FERIEPENGEOPTJENTE:
			//er engangsbeløb
			rv=udbetalteFeriepenge;
			break;
		case FERIEMEDLY:
			//er engangsbeløb
			rv=LønTilUdbetaling;
			break;
		}
		return rv;
	}

	public void setKontrolVærdi(double val,KontrolType kt){
		//indhent kontrolværdien
		switch (kt){
			case TIMETAL:
				timetalPeriode=val;
				Timetal=timetalPeriode*12/52;
				setMånedstimerTxt("Løntimer pr måned");
				break;
			case PERSONLIGINDKOMST:
				PersonligIndkomst=val;
				break;
			case AMINDKOMST:
				// The A-income also becomes the personal income, so the re-derivation below starts
				// from it.
				amIndkomst=val;
				PersonligIndkomst=amIndkomst;
				break;
			case PENSION:
				PensionsBidrag=val;
				// Any positive pension amount switches the type to BRUTTO, and zero or less
				// switches it to INGEN.
				PensionsBidragsType=(val>0?PensionsTyper.BRUTTO:PensionsTyper.INGEN);
				break;
			case PENSIONARBG:
				PensionsBeløbAbg=val;
				break;
			case PENSIONLMT:
				PensionsBeløbLmt=val;
				break;
			case ATP:
				ATP=val;
				break;
			case FULDTIDSLØN:
				oplystFuldtidsløn=val;
				break;
			case UDBFERIEPENGE:
				udbetalteFeriepenge=val;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTE;
				break;
			case BRUTTOFERIEPENGE:
				bruttoFeriepenge=val;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTE;
				break;
			case FPFULDLØN:
				oplystFuldtidsløn=val;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTE;
				break;
			case OPTJLYUDBFERIEPENGE:
				udbetalteFeriepenge=val;
				PersonligIndkomst=bruttoFeriepenge;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY;
				//gå ud uden genberegning
				return;
			case OPTJLYFERIEDAGE:
				feriedageLY=val;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY;
				//gå ud uden genberegning
				return;
			case OPTJLYFERIEBELØB:
				//altså det oplyste bruttoferiepengebeløb
				bruttoFeriepenge=val;
				PersonligIndkomst=val;
				indtægtsArt=Indtue6gtsArt.FERIEPENGEOPTJENTEPÅLY;
				//gå ud uden genberegning
				return;
			case LYFERIEDAGE:
				feriedageLY=val;
				//gå ud uden genberegning
				return;
			case LYFERIESATS:
				ferieLYsats=val;
				//gå ud uden genberegning
				return;
			case ARBEJDSDAGE:
				arbejdsDage=val;
				//gå ud uden genberegning
				return;
			case FRADRAG14DG:
				fradrag14Dg=val;
				Skattekort.setPersonFradrag14(val);
				if (jd14!=null){
					//er flere jobdetails i en container
					for (JobDetail j:jd14){
						//loop alle 14 dagesperiodene igennem
						j.setKontrolVærdi(val, kt);
					}
				}
				//gå ud uden genberegning
				return;
			case BARSELDAGE:
				barselDage=val;
				indtægtsArt=Indtue6gtsArt.BARSEL;
				//gå ud
				return;
			case BARSELBELØB:
				barselBeløb=val;
				indtægtsArt=Indtue6gtsArt.BARSEL;
				//gå ud
				return;
			case SYGEDAGE:
				sygeDage=val;
				indtægtsArt=Indtue6gtsArt.SYGDOM;
				//gå ud
				return;
			case SYGEBELØB:
				sygeBeløb=val;
				indtægtsArt=Indtue6gtsArt.SYGDOM;
				//gå ud
				return;
		}
		//genberegn de afledte værdier
		bruttoPeriodeløn=periodeLøn=PersonligIndkomst+PensionsBidrag+bruttoFeriepenge+ATP;
		bruttoÅrsløn=Årsløn=bruttoPeriodeløn*12D;
		bruttoTimeløn=Timeløn=bruttoPeriodeløn/timetalPeriode;
		PensionsBidragsProcent=PensionsBidrag/PersonligIndkomst*100;
		//beregn fuldlønspension
		FuldtPensionsBidrag=PensionsBidrag/timetalPeriode*37*52/12;
	}
	
	public String getBruttoFeriepengeTxt(){
		return String.format("Beregnet bruttoferiepengebeløb %,.2f kr",(indtægtsArt == Indtue6gtsArt.FERIEPENGEOPTJENTE)?PersonligIndkomst:bruttoFeriepenge);
	}
	
	public double getUdbetalteFeriepenge(){
		return udbetalteFeriepenge;
	}
	
	public double getOplystFuldtidsløn(){
		double sum;
		if (jd14!=null){
			//er flere jobdetails i en container
			sum=0D;
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				sum=sum+j.getOplystFuldtidsløn();
			}
			//returner summen
			return sum;
		}
		//anden indtægt i fleksjob giver 0 i fuldtidsløn
		//er ene jobdetail
		return isAndenIndtægtIfleksjob()?0:oplystFuldtidsløn;
	}

	public Indtue6gtsArt getIndtægtsArt(){
		return indtægtsArt;
	}
	
	public void setIndtægtsArt(Indtue6gtsArt indtægtsArt){
		this.indtægtsArt=indtægtsArt;
		// The list is created only once and kept when the type changes. The summing getters use
		// the children whenever jd14 exists, whatever the income type is.
		if ((indtægtsArt==Indtue6gtsArt.LØN14DG)&&(jd14==null)){
			jd14=new ArrayList<JobDetail>();
		}
	}

	public double getFeriedageLY(){
		return feriedageLY;
	}

	public double getFerieLYbeløb(){
		FaneContainer fc=FleksApp.getFc();
		// The wage is the daily rate times the holiday days, divided by arbejdsDage; with 0
		// working days the result is infinite or NaN.
		if (fc.getYdelsesBeregning().getYdelsesModel()==YdelsesModel.FLEKSJOB){
			// In month index 11 the rate comes from the calculation year's rates; in other months
			// it comes from the model's list, with ferieLYsats used as the index.
			if (fc.getYdelsesMånedIx()==11){
				//sidste måned i modellen for fleksjob
				//brug beregningsårets LY satser
				return (fc.getSatser().getÅrSats(fc.getBeregningsÅr()).getLYsats((int)ferieLYsats)*feriedageLY)/arbejdsDage;
			}
			else{
				//brug LY satserne fra modellen
				return ((fc.getYdelsesBeregning().getLedighedssatser().get((int)ferieLYsats)*feriedageLY)/arbejdsDage);
			}
		}
		else{
			// er ikke fleksjobmodellen - brug den aktuelle sats
			ferieLYsats=fc.getAktuelleSats();
			return ((ferieLYsats*feriedageLY)/arbejdsDage);
		}
	}

	public boolean isAndenIndtægtIfleksjob(){
		return AndenIndtægtIfleksjob;
	}

	public void setAndenIndtægtIfleksjob(boolean andenIndtægtIfleksjob){
		AndenIndtægtIfleksjob=andenIndtægtIfleksjob;
		if (jd14!=null){
			//er flere jobdetails i en container
			for (JobDetail j:jd14){
				//loop alle 14 dagesperiodene igennem
				j.setAndenIndtægtIfleksjob(andenIndtægtIfleksjob);
			}
		}
	}

	public double getBruttoFeriepenge(){
		return bruttoFeriepenge;
	}

	public double getMuligeLYferiedage(){
		return this.arbejdsDage;
	}

	public static double getAtpO39U78(){
		return AtpO39U78;
	}

	public static double getAtpO117(){
		return AtpO117;
	}

	public Afluf8nningsPeriode getAflønningsPeriode(){
		return AflPer;
	}

	public void setAflønningsPeriode(Afluf8nningsPeriode aflPer){
		this.AflPer=aflPer;
	}

	public static double getAtpUge9Til18(){
		return AtpUge9Til18;
	}

	public static double getAtpUge18Til27(){
		return AtpUge18Til27;
	}

	public static double getAtpUgeOver27(){
		return AtpUgeOver27;
	}

	public void delete14dagesløn(int ix){
		// Needs jd14 to exist. A negative ix throws; an ix beyond the end is ignored.
		if (ix<jd14.size()){
			jd14.remove(ix);
		}
	}
	
	/**
	 * Needs jd14 to exist, so call setIndtægtsArt(LØN14DG) first. ix may be at most jd14.size(): a
	 * larger ix adds one entry at the end, and get(ix) then throws.
	 */
	public void set14dagesløn(int ix,double timetal,double amgrundlag,double samletpension,double egetatp,double oplystfuldtidsløn){
		if (ix>jd14.size()-1){
			jd14.add(new JobDetail(0,0,AnvendtSats,Kontrol));
			//opret det nye jobdetail
			jd14.get(ix).setIndtægtsArt(Indtue6gtsArt.LØN);
			jd14.get(ix).setAflønningsPeriode(Afluf8nningsPeriode.PR14DAGE);
			jd14.get(ix).setAnvendHovedkort(this.anvendHovedkort);
			jd14.get(ix).setAndenIndtægtIfleksjob(isAndenIndtægtIfleksjob());
		}
		//indsæt indtægtsoplysningerne
		jd14.get(ix).setKontrolVærdi(timetal,KontrolType.TIMETAL);
		jd14.get(ix).setKontrolVærdi(amgrundlag,KontrolType.AMINDKOMST);
		jd14.get(ix).setKontrolVærdi(samletpension,KontrolType.PENSION);
		jd14.get(ix).setKontrolVærdi(egetatp,KontrolType.ATP);
		jd14.get(ix).setKontrolVærdi(oplystfuldtidsløn,KontrolType.FULDTIDSLØN);
		jd14.get(ix).setKontrolVærdi(fradrag14Dg, KontrolType.FRADRAG14DG);
	}
	
	public ArrayList<JobDetail> getJd14(){
		return jd14;
	}

	public double getFradrag14Dg(){
		return fradrag14Dg;
	}

	public String getClipboardString(int i){
		String cbt="";
		switch (this.getIndtægtsArt()){
			case LØN:
				String pre=(this.getPersonligIndkomst()<0D?"\n;;;Månedsløn - regulering;;;;":"\n;;;Månedsløn;;;;");
				cbt=cbt+String.format("%s%,.2f;%,.2f;%,.2f;%,.2f;"+(Double.isInfinite(getBeregnetFuldtidsløn())?"%s;":"%,.2f;")+"%,.2f;"+"=(AMgrundlag + Pensionsbidrag)",pre,this.getTimetalPeriode(),this.getPersonligIndkomst(),this.getPensionsBidrag(),this.getATP(),(Double.isInfinite(getBeregnetFuldtidsløn())?" ":this.getBeregnetFuldtidsløn()),this.getOplystFuldtidsløn());
				break;
			case LØN14DG:
				pre="\n;;;14 dages udbetaling i alt;;;;";
				cbt=cbt+String.format("%s%,.2f;%,.2f;%,.2f;%,.2f;"+(Double.isInfinite(getBeregnetFuldtidsløn())?"%s;":"%,.2f;")+"%,.2f;"+"=(AMgrundlag + Pensionsbidrag);",pre,this.getTimetalPeriode(),this.getPersonligIndkomst(),this.getPensionsBidrag(),this.getATP(),(Double.isInfinite(getBeregnetFuldtidsløn())?" ":this.getBeregnetFuldtidsløn()),this.getOplystFuldtidsløn());
				for (JobDetail j14:jd14){
					cbt=cbt+String.format("\n;;;;;14 dages udbetaling;;%,.2f;%,.2f;%,.2f;%,.2f;"+(Double.isInfinite(getBeregnetFuldtidsløn())?"%s;":"%,.2f;")+"%,.2f;"+"=(AMgrundlag + Pensionsbidrag)",j14.getTimetalPeriode(),j14.getPersonligIndkomst(),j14.getPensionsBidrag(),j14.getATP(),(Double.isInfinite(j14.getBeregnetFuldtidsløn())?" ":j14.getBeregnetFuldtidsløn()),j14.getOplystFuldtidsløn());
				}
				break;
			case FERIEPENGEOPTJENTE:
				cbt=cbt+"\n;;;";
				cbt=cbt+String.format("Feriepenge (netto %,.2f);;;;;;;;;%,.2f;%,.2f",this.getUdbetalteFeriepenge(),this.getOplystFuldtidsløn(),this.getBruttoFeriepenge());
				break;
			case FERIEMEDLY:
				cbt=cbt+"\n;;;";
				cbt=cbt+String.format("Afholdt ferie med ledighedsydelse %.2f dage",this.getFeriedageLY());
				break;
			case BARSEL:
				cbt=cbt+"\n;;;";
				cbt=cbt+String.format("Barsel %,.0f dage med barseldagpenge %,.2f kr (brutto).",this.getBarselDage(),this.getBarselBeløb());
				break;
			case SYGDOM:
				cbt=cbt+"\n;;;";
				cbt=cbt+String.format("Sygdom %.0f dage med sygedagpenge %,.2f kr (brutto).",this.getSygeDage(),this.getSygeBeløb());
				break;
		}
		return cbt;
	}
	
	public void setFradrag14Dg(double fradrag14Dg){
		this.fradrag14Dg=fradrag14Dg;
	}

	public double getBarselDage(){
		return barselDage;
	}

	public double getBarselBeløb(){
		return barselBeløb;
	}

	public double getArbejdsDage(){
		return arbejdsDage;
	}

	public double getSygeDage(){
		return sygeDage;
	}

	public double getSygeBeløb(){
		return sygeBeløb;
	}
	
}
