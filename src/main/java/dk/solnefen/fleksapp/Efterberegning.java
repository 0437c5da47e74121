/*
 * Bundles a YdelsesBeregning, a list of JobDetail and a SkatPeriodeAnvendelse into one
 * Serializable object. The constructor stores the three references as passed, in a different
 * argument order than the fields, and the getters return them without copying or checks.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.ydelse.YdelsesBeregning;

import java.io.Serializable;
import java.util.List;

/** Samler data til en efterberegning
 *
 */
public class Efterberegning implements Serializable {

	private static final long serialVersionUID = 1L;

	YdelsesBeregning ydelsesberegning;
	SkatPeriodeAnvendelse hkAnvendelse;
	List<JobDetail> jobdetails;
	
	public Efterberegning(YdelsesBeregning ydb,List<JobDetail> jds,SkatPeriodeAnvendelse skbå) {
		ydelsesberegning=ydb;
		jobdetails=jds;
		hkAnvendelse=skbå;
	}

	public YdelsesBeregning getYdelsesberegning() {
		return ydelsesberegning;
	}

	public List<JobDetail> getJobdetails() {
		return jobdetails;
	}

	public SkatPeriodeAnvendelse getHkAnvendelse() {
		return hkAnvendelse;
	}

	
}
