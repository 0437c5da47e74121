/*
 * Serializable snapshot of the chosen year index, the period index, the personal allowance, the
 * withholding percentage and the main-card use, created and restored by the view.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;

import java.io.Serializable;

public class SkatPeriodeAnvendelse implements Serializable {
	private static final long serialVersionUID = 1L;
	int beregningsÅr;
	int beregningsPeriode;
	double personFradrag;
	double trækPct;
	HovedkortsAnvendelse hkAnvend;

	public SkatPeriodeAnvendelse(int bÅr, int bPeriode, double pFra, double træk, HovedkortsAnvendelse hka) {
		beregningsÅr = bÅr;
		beregningsPeriode = bPeriode;
		personFradrag = pFra;
		trækPct = træk;
		hkAnvend = hka;
	}
}
