/*
 * Builds the tab panel for one job relationship by stacking three groups, top to bottom, each
 * holding a child view built on the same JobDetail. It adds an italic full-time-wage line under
 * the wage group and a red pension-shortfall line in the pension group. updateFields rewrites both
 * lines from jd, delegates to the three child views in turn, and shows the pension group only when
 * a pension type is selected. doCommit ignores which spinner changed and simply resynchronizes.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class ArbForhold extends FView {
	private Group grpPensionsfordeling;
	private BruttoNetto bruttoNetto;
	private PensionsFordeling pensionsFordeling; 
	private TimePension timePension;
	private Label lblFuldtpensionsbidrag;
	/**
	 * Read from FleksApp once, when the object is built; its YdelsesModel decides whether the wage
	 * line is filled.
	 */
	private FaneContainer Fc = FleksApp.getFc();
	private Label lblFuldtidsløn;

	public ArbForhold(Composite parent, int style, JobDetail jobdet) {
		super(parent, style, jobdet);

		jd = jobdet;

		setLayout(new FormLayout());
		
		Group grpTimetalPension = new Group(this, SWT.NONE);
		FormLayout fl_grpTimetalPension = new FormLayout();
		fl_grpTimetalPension.marginBottom = 5;
		grpTimetalPension.setLayout(fl_grpTimetalPension);
		FormData fd_grpTimetalPension = new FormData();
		fd_grpTimetalPension.top = new FormAttachment(0, 5);
		// FormAttachment(99) ends each group at 99% of the panel width instead of the right edge.
		fd_grpTimetalPension.right = new FormAttachment(99);
		fd_grpTimetalPension.left = new FormAttachment(0, 5);
		grpTimetalPension.setLayoutData(fd_grpTimetalPension);
		grpTimetalPension.setText("Arbejdsforhold - detaljer");		
		grpTimetalPension.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		// In SWT text a single & marks a mnemonic, so "&&" is needed to show one ampersand. This
		// text replaces the one set a few lines earlier.
		grpTimetalPension.setText(" Timetal && pension ");
		timePension = new TimePension(grpTimetalPension, SWT.NONE, jd);
		timePension.setLayoutData(new FormData());
		
		Group grpLøn = new Group(this, SWT.NONE);
		FormLayout fl_grpLøn = new FormLayout();
		fl_grpLøn.marginBottom = 5;
		grpLøn.setLayout(fl_grpLøn);
		FormData fd_grpLøn = new FormData();
		// Each group is attached to the bottom of the one before it, which fixes the vertical
		// order.
		fd_grpLøn.top = new FormAttachment(grpTimetalPension, 5);
		fd_grpLøn.right = new FormAttachment(99);
		fd_grpLøn.left = new FormAttachment(0, 5);
		grpLøn.setLayoutData(fd_grpLøn);
		grpLøn.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		grpLøn.setText(" Løn ");		
		bruttoNetto = new BruttoNetto(grpLøn, SWT.NONE, jd);
		bruttoNetto.setLayoutData(new FormData());

		grpPensionsfordeling = new Group(this, SWT.NONE);
		FormLayout fl_grpPensionsfordeling = new FormLayout();
		fl_grpPensionsfordeling.marginBottom = 3;
		grpPensionsfordeling.setLayout(fl_grpPensionsfordeling);
		FormData fd_grpPensionsfordeling = new FormData();
		fd_grpPensionsfordeling.top = new FormAttachment(grpLøn, 3, SWT.BOTTOM);
		fd_grpPensionsfordeling.right = new FormAttachment(99);
		fd_grpPensionsfordeling.left = new FormAttachment(0, 5);
		grpPensionsfordeling.setLayoutData(fd_grpPensionsfordeling);
		grpPensionsfordeling.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		grpPensionsfordeling.setText(" Pensionsfordeling ");
		pensionsFordeling = new PensionsFordeling(grpPensionsfordeling, SWT.NONE, jd);
		pensionsFordeling.setLayoutData(new FormData());
		
		// Created after bruttoNetto exists, because its layout attaches below that view inside the
		// wage group.
		lblFuldtidsløn = new Label(grpLøn, SWT.NONE);
		FormData fd_lblFuldtidsln = new FormData();
		fd_lblFuldtidsln.top = new FormAttachment(bruttoNetto, 10, SWT.BOTTOM);
		fd_lblFuldtidsln.right = new FormAttachment(99);
		fd_lblFuldtidsln.left = new FormAttachment(0, 5);
		lblFuldtidsløn.setLayoutData(fd_lblFuldtidsln);
		lblFuldtidsløn.setToolTipText("Fuldtidsløn beregnet ud fra løn-, atp- og pensionsoplysninger.\r\nBemærk, at det ikke er denne fuldtidsløn kommunen skal anvende.\r\nKommunen SKAL anvende fuldtidslønnen oplyst af arbejdsgiveren.");
		lblFuldtidsløn.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.ITALIC));
		// %,2.2f adds grouping separators and two decimals in the default locale; for example
		// 32500.5 gives "32,500.50" in an English locale.
		lblFuldtidsløn.setText(String.format("Fuldtidsløn beregnet til %,2.2f kr pr måned for dette arbejdsforhold.",jd.getBeregnetFuldtidsløn()));
				
		lblFuldtpensionsbidrag = new Label(grpPensionsfordeling, SWT.NONE);
		FormData fd_lblFuldtpensionsbidrag = new FormData();
		fd_lblFuldtpensionsbidrag.right = new FormAttachment(100);
		fd_lblFuldtpensionsbidrag.top = new FormAttachment(pensionsFordeling, 5);
		fd_lblFuldtpensionsbidrag.left = new FormAttachment(pensionsFordeling, 0, SWT.LEFT);
		lblFuldtpensionsbidrag.setLayoutData(fd_lblFuldtpensionsbidrag);
		// Placeholder text only; updateFields replaces it with the pension sentence.
		lblFuldtpensionsbidrag.setText("New Label");
		lblFuldtpensionsbidrag.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		
		
		
	}
	
	@Override
	protected void checkSubclass() {

	}

	@Override
	protected void doCommit(Spinner src, boolean Force) {
		// Both parameters are unused; any commit just triggers a full resync.
		syncronize();
	}

	@Override
	public void updateFields() {
		double btml = jd.getBeregnetFuldtidsløn();
		// Three outcomes apply only under FLEKSJOB: no wage line for other income in a flex job, a
		// "cannot be computed" message for an infinite or NaN value, or the formatted amount. Any
		// other model blanks the label.
		if (Fc.getYdModel() == YdelsesModel.FLEKSJOB) {
			if (jd.isAndenIndtægtIfleksjob()) {
				lblFuldtidsløn.setText("Der beregnes ikke fuldtidsløn for dette arbejdsforhold");
			} else if (Double.isInfinite(btml) || Double.isNaN(btml)) lblFuldtidsløn.setText("Fuldtidsløn kan ikke beregnes");
			else {				
				lblFuldtidsløn.setText(String.format("Fuldtidsløn beregnet til %,2.2f kr pr måned for dette arbejdsforhold", jd.getBeregnetFuldtidsløn() ));
			}
		} else lblFuldtidsløn.setText("");
		// The child views refresh after this panel's own labels, each from the shared jd.
		timePension.updateFields();
		bruttoNetto.updateFields();
		pensionsFordeling.updateFields();
		// The shortfall is the full contribution minus the actual one; for example, 3,000 full and
		// 2,200 paid shows 800. It turns negative if more than the full amount is paid, and %,.0f
		// rounds both figures to whole kroner.
		lblFuldtpensionsbidrag.setText(String.format("Fuldt pensionsbidrag for 37 timers beskæftigelse udgør %,.0f kr.\n"
				+ "Der vil således mangle %,.0f kr i pensionsindbetaling.",
				jd.getFuldtPensionsBidrag(),jd.getFuldtPensionsBidrag()-jd.getPensionsBidrag()));

		// The group is hidden whenever the pension type selection is 0 or below.
		grpPensionsfordeling.setVisible(timePension.getPensionsTypeSelection() >0);

	}

	public TimePension getTimePension() {
		return timePension;
	}

}
