/*
 * Shows the result of a YdelsesBeregning as a three-column SWT table: row text in column 0,
 * itemized amounts mostly in column 1, and headings, totals and summed deductions mostly in column
 * 2. The constructor builds the table, its columns and a label, and each setFields call clears and
 * rebuilds every row from the given calculation. Which rows appear depends on the YdelsesModel
 * (FLEKSJOB or other) and on which texts and amounts the calculation returns. The label's text is
 * also replaced by setFields, and getTbl hands the live table to callers.
 */
package dk.solnefen.views;

import dk.solnefen.ydelse.YdelsesBeregning;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class KommuneResultat extends Composite {
	/**
	 * Created once in the constructor; setFields fills it, so the constructor must have run first.
	 */
	private Table tbl;

	/**
	 * Child of tbl, not of this composite; setFields overwrites its initial text with the
	 * calculation's ATP text.
	 */
	private Label lblStatsAtp;

	public KommuneResultat(Composite parent, int style) {
		super(parent, SWT.NONE);
		setEnabled(true);
		setLayout(new FormLayout());

		// The four FormAttachments at 0 and 100 percent stretch the table over the whole
		// composite.
		tbl = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		FormData fd_tbl = new FormData();
		fd_tbl.top = new FormAttachment(0);
		fd_tbl.bottom = new FormAttachment(100);
		fd_tbl.right = new FormAttachment(100);
		fd_tbl.left = new FormAttachment(0);
		tbl.setLayoutData(fd_tbl);
		tbl.setLinesVisible(true);
		tbl.setHeaderVisible(true);

		// Column indices 0, 1 and 2 used by setFields follow the creation order of these three
		// columns; the headers are shown but hold only a space.
		TableColumn tcTxt = new TableColumn(tbl, SWT.LEFT);
		tcTxt.setWidth(410);
		tcTxt.setText(" ");

		TableColumn tcBeløb = new TableColumn(tbl, SWT.RIGHT);
		tcBeløb.setWidth(100);
		tcBeløb.setText(" ");

		TableColumn tcInfoBeløb = new TableColumn(tbl, SWT.RIGHT);
		tcInfoBeløb.setWidth(100);
		tcInfoBeløb.setText(" ");

		// The FormData box spans 0 to 525 pixels across and 273 to 308 pixels down.
		lblStatsAtp = new Label(tbl, SWT.NONE);
		FormData fd_lblStatsAtp = new FormData();
		fd_lblStatsAtp.bottom = new FormAttachment(0, 308);
		fd_lblStatsAtp.right = new FormAttachment(0, 525);
		fd_lblStatsAtp.top = new FormAttachment(0, 273);
		fd_lblStatsAtp.left = new FormAttachment(0);
		lblStatsAtp.setLayoutData(fd_lblStatsAtp);
		lblStatsAtp.setText("statsATP");

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Rows are added top to bottom in the order they are created here, so moving a block moves it
	 * in the displayed table.
	 */
	public void setFields(YdelsesBeregning ydb) {
		TableItem ti;

		// Without clearing first, each call would append a second copy of the result below the
		// previous one.
		tbl.removeAll();

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, ydb.getYdelsesText());
		// The format uses the default locale's grouping and decimal marks, so 12345.6 shows as
		// 12,345.60 kr in an English locale.
		ti.setText(2, String.format("%,.2f kr", ydb.getSamletMaksTilskud()));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format("   %s", ydb.getRedLavTxt()));
		ti.setText(1, String.format("%,.2f kr", ydb.getSamletRedLav()));
		ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format("   %s", ydb.getRedHøjTxt()));
		ti.setText(1, String.format("%,.2f kr", ydb.getSamletRedHøj()));
		ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format("   Reduktion summeret"));
		// The two reductions listed in column 1 above are added here and shown as one total in
		// column 2.
		ti.setText(2, String.format("%,.2f kr", ydb.getSamletRedLav() + ydb.getSamletRedHøj()));
		ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));

		// The holiday rows appear only for LEDIGHEDSYDELSE with a negative deduction; the ceiling
		// row inside needs a negative ceiling amount as well.
		if (ydb.getYdelsesModel() == YdelsesModel.LEDIGHEDSYDELSE && ydb.getFerieLYfradrag() < 0) {
			ti = new TableItem(tbl, SWT.NONE);
			ti.setText(0, String.format("   %s", ydb.getFerieLYfradragTxt()));
			ti.setText(1, String.format("%,.2f kr", ydb.getFerieLYfradrag()));
			ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));

			ti = new TableItem(tbl, SWT.NONE);
			ti.setText(0, String.format("   %s", ydb.getFerieLYsupplTxt()));
			ti.setText(1, String.format("%,.2f kr", ydb.getFerieLYsuppl()));

			if (ydb.getFerieLYloft() < 0) {
				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, String.format("   %s", ydb.getFerieLYloftTxt()));
				ti.setText(1, String.format("%,.2f kr", ydb.getFerieLYloft()));
				ti.setForeground(1, SWTResourceManager.getColor(SWT.COLOR_RED));
			}
		}

		// FLEKSJOB is the only model that gets the reduction-ceiling row, placed directly after
		// the summed reductions.
		if (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			ti = new TableItem(tbl, SWT.NONE);
			ti.setText(0, String.format("   %s", ydb.getRedLoftTxt()));
			ti.setText(2, String.format("%,.2f kr", ydb.getSamletRedLoft()));
			ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));
		}

		if (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			// For FLEKSJOB the holiday rows depend on whether the deduction text is non-empty, not
			// on the sign of the amount.
			if (!ydb.getFerieLYfradragTxt().isEmpty()) {
				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, String.format("Fleksløntilskud før reduktion med ferie på ledighedsydelse"));
				ti.setText(2, String.format("%,.2f kr", ydb.getBruttoTilskud()));
				ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));

				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, String.format("   %s", ydb.getFerieLYfradragTxt()));
				ti.setText(2, String.format("%,.2f kr", ydb.getFerieLYfradrag()));
				ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));
			}

			// When both barsel and syge texts are present, one shared heading replaces the two
			// separate headings; with only syge present, just the sygedagpenge heading and its row
			// are added.
			boolean fællesOverskrift = (!ydb.getBarselTxt().isEmpty() && !ydb.getSygeTxt().isEmpty());

			if (fællesOverskrift) {
				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, "Fleksløntilskud før modregning for barsel- og sygedagpenge");
				// The heading amount is the gross subsidy plus the holiday deduction, e.g.
				// 10,000.00 and -500.00 give 9,500.00.
				ti.setText(2, String.format("%,.2f kr", ydb.getBruttoTilskud() + ydb.getFerieLYfradrag()));
				ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			}

			if (!ydb.getBarselTxt().isEmpty()) {
				if (!fællesOverskrift) {
					ti = new TableItem(tbl, SWT.NONE);
					ti.setText(0, "Fleksløntilskud før modregning for barsel");
					ti.setText(2, String.format("%,.2f kr", ydb.getBruttoTilskud() + ydb.getFerieLYfradrag()));
					ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
				}

				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, ydb.getBarselTxt());
				ti.setText(2, String.format("%,.2f kr", ydb.getBarselKorrektion()));
				// Corrections are coloured by sign: negative amounts red, zero or positive black.
				if (ydb.getBarselKorrektion() < 0) {
					ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));
				} else {
					ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_BLACK));
				}
			}

			if (!ydb.getSygeTxt().isEmpty()) {
				if (!fællesOverskrift) {
					ti = new TableItem(tbl, SWT.NONE);
					ti.setText(0, "Fleksløntilskud før modregning for sygedagpenge");
					ti.setText(2, String.format("%,.2f kr", ydb.getBruttoTilskud() + ydb.getFerieLYfradrag()));
					ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
				}

				ti = new TableItem(tbl, SWT.NONE);
				ti.setText(0, ydb.getSygeTxt());
				ti.setText(2, String.format("%,.2f kr", ydb.getSygeKorrektion()));
				if (ydb.getSygeKorrektion() < 0) {
					ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));
				} else {
					ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_BLACK));
				}
			}

			ti = new TableItem(tbl, SWT.NONE);
			// Inside this branch the model is FLEKSJOB, so the fleksløntilskud text is the one
			// chosen.
			ti.setText(0, String.format((ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) ? "Fleksløntilskud før særlig atp (afrundet)" : "Ledighedsydelse før atp (afrundet)"));
			ti.setText(2, String.format("%,.2f kr", ydb.getTilskudFørAtp()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
			ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));

		} else {
			// Models other than FLEKSJOB skip the barsel, syge and holiday-in-fleksjob rows and go
			// straight to the amount before ATP.
			ti = new TableItem(tbl, SWT.NONE);
			ti.setText(0, String.format("Ledighedsydelse før atp (afrundet)"));
			ti.setText(2, String.format("%,.2f kr", ydb.getTilskudFørAtp()));
			ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_YELLOW));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		}

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, "   " + ydb.getSærligAtpTxt());
		ti.setText(2, String.format("%,.2f kr", ydb.getSærligtATP()));
		ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format((ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) ? "Fleksløntilskud til beskatning" : "Ledighedsydelse til beskatning"));
		// The taxable amount is clamped at zero: 100.00 before ATP and -150.00 ATP sum to -50.00,
		// so 0.00 is shown.
		ti.setText(2, String.format("%,.2f kr", (ydb.getTilskudFørAtp() + ydb.getSærligtATP()) > 0 ? ydb.getTilskudFørAtp() + ydb.getSærligtATP() : 0.0));
		ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		ti.setBackground(SWTResourceManager.getColor(SWT.COLOR_GREEN));

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format("   %s", ydb.getSkatTxt()));
		ti.setText(2, String.format("%,.2f kr", ydb.getSkat()));
		ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_RED));

		ti = new TableItem(tbl, SWT.NONE);
		// In kontrol mode the payout sum is shown unclamped with the payment month in lower case;
		// otherwise a negative sum is shown as 0.00, e.g. 1,000.00 + -50.00 + -400.00 gives 550.00
		// either way.
		if (ydb.isKontrol()) {
			ti.setText(0, String.format("%s til udbetaling ultimo %s", (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) ? "Fleksløntilskud" : "Ledighedsydelse", ydb.getUdbetalingsMåned().toLowerCase()));
			ti.setText(2, String.format("%,.2f kr", ydb.getTilskudFørAtp() + ydb.getSærligtATP() + ydb.getSkat()));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));
		} else {
			ti.setText(0, String.format("%s til udbetaling", (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) ? "Fleksløntilskud" : "Ledighedsydelse"));
			ti.setText(2, String.format("%,.2f kr", (ydb.getTilskudFørAtp() + ydb.getSærligtATP() + ydb.getSkat()) > 0 ? ydb.getTilskudFørAtp() + ydb.getSærligtATP() + ydb.getSkat() : 0.0));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		}

		ti = new TableItem(tbl, SWT.NONE);
		ti.setText(0, String.format("%s", ydb.getBeregningsgrundlagTxt()));
		ti.setForeground(0, SWTResourceManager.getColor(SWT.COLOR_BLUE));

		// The holiday-pay note is added only for a positive gross amount, with wording that
		// differs between FLEKSJOB and the other model.
		if (ydb.getFeriepengeBrutto() > 0) {
			ti = new TableItem(tbl, SWT.NONE);
			if (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) {
				ti.setText(0, String.format("I beregningsgrundlaget indgår feriepenge med %,.2f kr (brutto)", ydb.getFeriepengeBrutto()));
			} else {
				ti.setText(0, String.format("I beregningen indgår feriepenge med %,.2f kr (brutto)", ydb.getFeriepengeBrutto()));
			}
			ti.setForeground(0, SWTResourceManager.getColor(SWT.COLOR_BLUE));
		}

		// The ATP text goes to the label, not into a table row, so it is the one result outside
		// the rebuilt rows.
		lblStatsAtp.setText(ydb.getKommuneATPTxt());

		ti = new TableItem(tbl, SWT.NONE); // blank linie

		// The payment-timing note is shown only outside kontrol mode; setText without an index
		// writes column 0.
		if (!ydb.isKontrol()) {
			ti = new TableItem(tbl, SWT.NONE);
			ti.setText(String.format("%s udbetales ultimo måneden efter lønudbetaling", (ydb.getYdelsesModel() == YdelsesModel.FLEKSJOB) ? "Fleksløntilskuddet" : "Ledighedsydelsen"));
			ti.setFont(SWTResourceManager.getFont("Tahoma", 9, SWT.BOLD));
			ti.setForeground(0, SWTResourceManager.getColor(SWT.COLOR_DARK_RED));
		}
	}

	/**
	 * Callers get the live table, so any rows they add or change are discarded by the next
	 * setFields.
	 */
	public Table getTbl() {
		return tbl;
	}
}
