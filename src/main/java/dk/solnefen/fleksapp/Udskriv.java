package dk.solnefen.fleksapp;

import dk.solnefen.views.KommuneResultat;
import dk.solnefen.views.Lønseddel;
import dk.solnefen.ydelse.YdelsesBeregning;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/*
 * Udskriver resultatet af beregningen: kommunens resultat og lønsedlen for hvert arbejdsforhold
 */
public class Udskriv extends Dialog {
	private YdelsesBeregning ydb;
	private CTabFolder tbfAflønning;
	private boolean kontrol;

	private Printer printer;
	private GC gc;
	private Font normal;
	private Font fed;
	private Rectangle side;
	private int y;

	public Udskriv(Shell parent, int style, String tekst, YdelsesBeregning ydb, CTabFolder tbfAflønning,
			boolean kontrol) {
		super(parent, style);
		setText(tekst);
		this.ydb = ydb;
		this.tbfAflønning = tbfAflønning;
		this.kontrol = kontrol;
	}

	/**
	 * Spørger efter printeren. Fortryd udskriver intet og giver null.
	 */
	public PrinterData open() {
		PrintDialog pd = new PrintDialog(getParent(), SWT.NONE);
		pd.setText(getText().trim());
		PrinterData data = pd.open();
		if (data != null) {
			udskriv(data);
		}
		return data;
	}

	/**
	 * Udskriften: overskrift, kommunens resultat og lønsedlerne. Beløbene højrestilles som på
	 * skærmen, og en fuld side giver en ny side.
	 */
	void udskriv(PrinterData data) {
		printer = new Printer(data);
		if (printer.startJob(getText().trim())) {
			Point dpi = printer.getDPI();
			Rectangle klient = printer.getClientArea();
			// 2 cm margen hele vejen rundt
			int mx = dpi.x * 2 * 100 / 254;
			int my = dpi.y * 2 * 100 / 254;
			side = new Rectangle(klient.x + mx, klient.y + my, klient.width - 2 * mx, klient.height - 2 * my);
			normal = new Font(printer, "Tahoma", 10, SWT.NORMAL);
			fed = new Font(printer, "Tahoma", 10, SWT.BOLD);
			gc = new GC(printer);
			printer.startPage();
			y = side.y;

			linie(fed, getText().trim());
			linie(fed, kontrol ? "Efterberegning" : "Forventet tilskud");
			linie(normal, "Beregningsår " + FleksApp.getBeregningsår()
					+ (kontrol ? ", lønperiode " + FleksApp.getPeriode() : ""));
			linie(normal, "");

			// Rækkerne hentes fra visningen, så udskriften viser det samme som fanen
			Shell skjult = new Shell(getParent());
			KommuneResultat kr = new KommuneResultat(skjult, SWT.NONE);
			kr.setFields(ydb);
			tabel(kr.getTbl());
			skjult.dispose();

			for (int i = 0; i < tbfAflønning.getItemCount(); i++) {
				linie(normal, "");
				linie(fed, "Lønseddel " + tbfAflønning.getItem(i).getText());
				tabel(((Lønseddel) tbfAflønning.getItem(i).getControl()).getTbl());
			}

			printer.endPage();
			printer.endJob();
			gc.dispose();
			normal.dispose();
			fed.dispose();
		}
		printer.dispose();
	}

	private void tabel(Table tbl) {
		for (TableItem ti : tbl.getItems()) {
			String[] kolonner = new String[tbl.getColumnCount()];
			for (int k = 0; k < kolonner.length; k++) {
				kolonner[k] = ti.getText(k);
			}
			linie(normal, kolonner);
		}
	}

	/**
	 * Kolonne 0 er teksten. Beløbskolonnerne højrestilles hver for sig, den sidste ved højre
	 * margen og de foregående en kolonnebredde længere mod venstre, som på skærmen.
	 */
	private void linie(Font font, String... kolonner) {
		gc.setFont(font);
		int højde = gc.getFontMetrics().getHeight();
		if (y + højde > side.y + side.height) {
			printer.endPage();
			printer.startPage();
			y = side.y;
		}
		gc.drawString(kolonner[0], side.x, y, true);
		int bredde = printer.getDPI().x * 13 / 10;
		for (int k = 1; k < kolonner.length; k++) {
			int højre = side.x + side.width - (kolonner.length - 1 - k) * bredde;
			gc.drawString(kolonner[k], højre - gc.textExtent(kolonner[k]).x, y, true);
		}
		y += højde;
	}
}
