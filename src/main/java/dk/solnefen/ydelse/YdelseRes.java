/*
 * Fixed-position SWT panel that displays a subsidy calculation. Each figure (maximum subsidy, low
 * and high income reductions, ceiling reduction, special ATP, total subsidy, gross wage, gross
 * flex wage) sits in a read-only, right-aligned field beside a label. The panel holds no
 * calculation logic: callers push already formatted strings through the setters. The ceiling row
 * lives in its own child composite that starts hidden and is toggled with showCompLønLoft. The
 * combo's item list can be replaced, and each replacement re-selects the first item.
 */
package dk.solnefen.ydelse;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class YdelseRes extends Composite {
	private Text tilskudMaks;
	private Text redLav;
	private Text redHøj;
	private Text redLoft;
	private Text særligATP;
	private Text bruttoLøn;
	private Text BruttoFleksLøn;
	private Label lblRedLav;
	private Label lblRedHøj;
	private Label lblRedLoft;
	private Label lblTilskudIAlt;
	private Text tilskudIalt;
	private Label lblBruttoYdelse;
	private Combo comboMaxYdelse;
	private Label lblSærligAtp;
	private Composite compLønLoft;


	/**
	 * Create the composite.
	 */
	public YdelseRes(Composite parent, int style) {
		super(parent, SWT.BORDER);
		// The composite is created disabled, which blocks input to every child, including the
		// combo.
		setEnabled(false);
		// With no layout manager, every child is placed in pixels by setBounds, so resizing the
		// panel does not move anything. The value column sits at x 361, 76 px wide.
		setLayout(null);
		
		Label lblMned = new Label(this, SWT.NONE);
		lblMned.setAlignment(SWT.CENTER);
		lblMned.setBounds(377, 9, 45, 13);
		lblMned.setText("Måned");
		
		
		// All value fields are set non-editable; their text changes only through the setters
		// below.
		tilskudMaks = new Text(this, SWT.BORDER | SWT.RIGHT);

		tilskudMaks.setToolTipText("");
		tilskudMaks.setEditable(false);
		tilskudMaks.setBounds(361, 31, 76, 19);
		
		lblRedLav = new Label(this, SWT.NONE);
		lblRedLav.setBounds(5, 59, 326, 19);
		lblRedLav.setText("Reduktion med 30% af lønindtægt op til xx.xxx kr");
		
		redLav = new Text(this, SWT.BORDER | SWT.RIGHT);

		redLav.setEditable(false);
		redLav.setBounds(361, 59, 76, 19);
		
		lblRedHøj = new Label(this, SWT.NONE);
		lblRedHøj.setBounds(5, 87, 326, 19);
		lblRedHøj.setText("Reduktion med 55% af lønindtægt over xx.xxx kr");
		
		redHøj = new Text(this, SWT.BORDER | SWT.RIGHT);

		redHøj.setEditable(false);
		redHøj.setBounds(361, 87, 76, 19);
		
		// Grouping the ceiling label and field lets one setVisible call hide or show both.
		compLønLoft = new Composite(this, SWT.NONE);
		compLønLoft.setVisible(false);
		compLønLoft.setBounds(5, 115, 432, 19);
		
		lblRedLoft = new Label(compLønLoft, SWT.NONE);
		lblRedLoft.setBounds(0, 0, 350, 19);
		lblRedLoft.setText("Reduktion som følge af lønindtægt over xx.xxx kr (loft)");
		
		// Child bounds are relative to compLønLoft, so the field at 356 lands at 5 + 356 = 361,
		// lining up with the other value fields.
		redLoft = new Text(compLønLoft, SWT.BORDER | SWT.RIGHT);
		redLoft.setBounds(356, 0, 76, 19);
		redLoft.setEditable(false);
		
		lblSærligAtp = new Label(this, SWT.NONE);
		lblSærligAtp.setBounds(5, 143, 326, 19);
		lblSærligAtp.setText("Særligt ATP bidrag");
		
		særligATP = new Text(this, SWT.BORDER | SWT.RIGHT);
		særligATP.setEditable(false);
		særligATP.setBounds(361, 143, 76, 19);
		
		lblTilskudIAlt = new Label(this, SWT.NONE);
		lblTilskudIAlt.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD | SWT.ITALIC));
		lblTilskudIAlt.setBounds(5, 171, 326, 19);
		lblTilskudIAlt.setText("Tilskud i alt");
		
		tilskudIalt = new Text(this, SWT.BORDER | SWT.RIGHT);

		tilskudIalt.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD | SWT.ITALIC));
		tilskudIalt.setEditable(false);
		tilskudIalt.setBounds(361, 168, 76, 19);
		
		Label lblSamletBruttolnindtgt = new Label(this, SWT.NONE);
		lblSamletBruttolnindtgt.setBounds(5, 199, 326, 19);
		lblSamletBruttolnindtgt.setText("Samlet bruttolønindtægt");
		
		bruttoLøn = new Text(this, SWT.BORDER | SWT.RIGHT);

		bruttoLøn.setEditable(false);
		bruttoLøn.setBounds(361, 193, 76, 19);
		
		lblBruttoYdelse = new Label(this, SWT.NONE);
		lblBruttoYdelse.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		lblBruttoYdelse.setBounds(5, 227, 326, 19);
		lblBruttoYdelse.setText("Bruttofleksløn i alt");
		
		BruttoFleksLøn = new Text(this, SWT.BORDER | SWT.RIGHT);
		BruttoFleksLøn.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));

		BruttoFleksLøn.setEditable(false);
		BruttoFleksLøn.setBounds(361, 218, 76, 19);
		
		// Starts with the single item "Fleksløntilskud" selected until setComboMaxYdelse replaces
		// the list.
		comboMaxYdelse = new Combo(this, SWT.NONE);
		comboMaxYdelse.setBounds(5, 30, 326, 23);
		comboMaxYdelse.setItems("Fleksløntilskud");
		comboMaxYdelse.select(0);

		
	}

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	/**
	 * Each setter writes the given text unchanged; any number formatting is the caller's job.
	 */
	public void setTilskudMaks(String tilskudMaks) {
		
		this.tilskudMaks.setText(tilskudMaks);
	}
	public void setRedLav(String redLav) {
		this.redLav.setText(redLav);
	}
	public void setRedHøj(String redHøj) {
		this.redHøj.setText(redHøj);
	}
	public void setRedLoft(String redLoft) {
		this.redLoft.setText(redLoft);
	}
	public void setSærligATP(String særligATP) {
		this.særligATP.setText(særligATP);
	}
	public void setBruttoLøn(String bruttoLøn) {
		this.bruttoLøn.setText(bruttoLøn);
	}
	public void setBruttoFleksLøn(String bruttoFleksLøn) {
		this.BruttoFleksLøn.setText(bruttoFleksLøn);
	}
	public void setLblRedLav(String lblRedLav) {
		this.lblRedLav.setText(lblRedLav);
	}
	public void setLblRedHøj(String lblRedHøj) {
		this.lblRedHøj.setText(lblRedHøj);
	}
	public void setLblSærligAtp(String lblSærligAtp) {
		this.lblSærligAtp.setText(lblSærligAtp);
	}
	public void setLblRedLoft(String lblRedLoft) {
		this.lblRedLoft.setText(lblRedLoft);
	}
	
	public void setTilskudIalt(String tilskudIalt) {
		this.tilskudIalt.setText(tilskudIalt);
	}
	
	/**
	 * Replaces all items, then selects the first, so the shown choice always resets to index 0.
	 */
	public void setComboMaxYdelse(String[] items) {
		this.comboMaxYdelse.setItems(items);
		comboMaxYdelse.select(0);
	}
	
	/**
	 * Exposes the combo itself so callers can attach listeners or read the current selection.
	 */
	public Combo getComboMaxYdelse() {
		return comboMaxYdelse;
	}
	
	public void setLblBruttoYdelse(String lby) {
		this.lblBruttoYdelse.setText(lby);
	}
	
	/**
	 * Shows or hides the ceiling label and field together.
	 */
	public void showCompLønLoft(boolean show) {
		this.compLønLoft.setVisible(show);
	}
}
