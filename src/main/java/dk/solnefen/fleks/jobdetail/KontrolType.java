/*
 * Names the limits and payout values that restrain or report a calculation. The constants carry no
 * fields or behaviour, so each one serves only as a distinct key.
 */
package dk.solnefen.fleks.jobdetail;

/**
 * 
 * Definerer el. til begrænsning af beregninger
 *
 */
public enum KontrolType {
	TIMETAL,
	PERSONLIGINDKOMST,
	AMINDKOMST,
	PENSION,
	PENSIONARBG,
	PENSIONLMT,
	ATP,

	// Udbetalingsfelter
	FULDTIDSLØN,
	FERIEOPTJTRÆKPCT,
	UDBFERIEPENGE,

	BRUTTOFERIEPENGE,
	FPFULDLØN,
	OPTJLYUDBFERIEPENGE,
	OPTJLYFERIEDAGE,
	OPTJLYFERIEBELØB,

	LYFERIEDAGE,
	LYFERIESATS,
	ARBEJDSDAGE,

	FRADRAG14DG,

	UDBMFLT,
	UDBMATP,
	UDBMGRUNDLAG,
	UDBMPENS,
	UDBMFULDLØN,

	BARSELDAGE,
	BARSELBELØB,
	SYGEDAGE,
	SYGEBELØB
}
