/*
 * Builds an SWT dialog for gross holiday pay. It has two two-decimal spinners (gross holiday pay
 * and earned days), a two-column table, "+" and "-" buttons, a whole-number spinner for days
 * taken, and "Overfør"/"Annuler" buttons. open() builds the widgets, shows the shell, and runs its
 * own event loop until the shell is disposed, then returns result. All widgets sit on an FView
 * laid out with FormLayout attachments, and several attachments are set only once the widget they
 * refer to exists.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.views.FView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class BruttoCalc extends Dialog {

	/**
	 * Value handed back by open() after the dialog's shell has been disposed.
	 */
	protected Object result;
	/**
	 * The dialog's window, created in createContents; open() keeps dispatching events until it is
	 * disposed.
	 */
	protected Shell shlFeriepengeBruttoregnemaskine;
	/**
	 * Held as a field; its two columns are "Brutto feriepenge" and "Antal dage".
	 */
	private Table table;

	/**
	 * The style is stored by Dialog and reused for the shell in createContents. The shell gets its
	 * own title there, so this text is not the window title.
	 */
	public BruttoCalc(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	/**
	 * Blocks the caller until the window closes, and like all SWT widget work must run on the
	 * display's thread.
	 */
	public Object open() {
		createContents();
		shlFeriepengeBruttoregnemaskine.open();
		shlFeriepengeBruttoregnemaskine.layout();
		Display display = getParent().getDisplay();
		// When readAndDispatch finds no pending event it returns false, and sleep then waits for
		// the next one instead of spinning.
		while (!shlFeriepengeBruttoregnemaskine.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		// The shell's 479x441 size set below includes its trim, which is why the composite's fixed
		// 473x416 area is slightly smaller.
		shlFeriepengeBruttoregnemaskine = new Shell(getParent(), getStyle());
		shlFeriepengeBruttoregnemaskine.setSize(479, 441);
		shlFeriepengeBruttoregnemaskine.setText("Feriepenge bruttoregnemaskine");
		shlFeriepengeBruttoregnemaskine.setLayout(new FormLayout());
		
		FView composite = new FView(shlFeriepengeBruttoregnemaskine, SWT.NONE,null);
		FormData fd_composite = new FormData();
		// The composite is pinned by fixed pixel offsets from the shell's top-left corner rather
		// than stretching with the window.
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		fd_composite.bottom = new FormAttachment(0, 416);
		fd_composite.right = new FormAttachment(0, 473);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FormLayout());
		
		Spinner spinner = new Spinner(composite, SWT.BORDER);
		// With two digits the spinner shows its integer value divided by 100: a selection of 12345
		// displays as 123.45. The maximum of 50000000 is 500,000.00, as in the other holiday-pay
		// fields.
		spinner.setDigits(2);
		spinner.setMaximum(50000000);
		FormData fd_spinner = new FormData();
		// Right edge 226 pixels in from the composite's right side, which is 247 from the left on
		// a 473-wide composite. With the left edge at 151, the field is about 96 pixels wide.
		fd_spinner.right = new FormAttachment(100, -226);
		fd_spinner.left = new FormAttachment(0, 151);
		fd_spinner.top = new FormAttachment(0, 10);
		spinner.setLayoutData(fd_spinner);
		
		Spinner spinner_1 = new Spinner(composite, SWT.BORDER);
		spinner_1.setDigits(2);
		// 25.00 days, the same 25 as the days spinner below.
		spinner_1.setMaximum(2500);
		FormData fd_spinner_1 = new FormData();
		fd_spinner_1.top = new FormAttachment(spinner, 6);
		fd_spinner_1.right = new FormAttachment(100, -226);
		fd_spinner_1.left = new FormAttachment(0, 151);
		spinner_1.setLayoutData(fd_spinner_1);
		
		table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		FormData fd_table = new FormData();
		fd_table.left = new FormAttachment(0, 10);
		fd_table.right = new FormAttachment(0, 246);
		table.setLayoutData(fd_table);
		table.setHeaderVisible(true);
		
		TableColumn tblclmnNewColumn = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn.setWidth(116);
		tblclmnNewColumn.setText("Brutto feriepenge");
		
		TableColumn tblclmnNewColumn_1 = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn_1.setWidth(116);
		tblclmnNewColumn_1.setText("Antal dage");
		
		Label lblBruttoFeriepenge = new Label(composite, SWT.NONE);
		FormData fd_lblBruttoFeriepenge = new FormData();
		// Four pixels below the spinner's top edge, so the label text sits level with the
		// spinner's content.
		fd_lblBruttoFeriepenge.top = new FormAttachment(spinner, 4, SWT.TOP);
		fd_lblBruttoFeriepenge.right = new FormAttachment(0, 145);
		fd_lblBruttoFeriepenge.left = new FormAttachment(0, 10);
		lblBruttoFeriepenge.setLayoutData(fd_lblBruttoFeriepenge);
		lblBruttoFeriepenge.setText("Brutto feriepenge");
		
		Label lblAntalFeriedage = new Label(composite, SWT.NONE);
		// The table's top hangs under the second label, so it can only be attached once that label
		// exists. Its bottom is set after spinner_2 is created.
		fd_table.top = new FormAttachment(lblAntalFeriedage, 6);
		FormData fd_lblAntalFeriedage = new FormData();
		fd_lblAntalFeriedage.top = new FormAttachment(spinner_1, 4, SWT.TOP);
		fd_lblAntalFeriedage.right = new FormAttachment(0, 145);
		fd_lblAntalFeriedage.left = new FormAttachment(0, 10);
		lblAntalFeriedage.setLayoutData(fd_lblAntalFeriedage);
		lblAntalFeriedage.setText("Antal optjente feriedage");
		
		Button btnNewButton = new Button(composite, SWT.NONE);
		FormData fd_btnNewButton = new FormData();
		// Bottom at 416-283 = 133 from the top. The top, below the "-" button, is attached once
		// that button exists.
		fd_btnNewButton.bottom = new FormAttachment(100, -283);
		fd_btnNewButton.right = new FormAttachment(100, -196);
		fd_btnNewButton.left = new FormAttachment(table, 6);
		btnNewButton.setLayoutData(fd_btnNewButton);
		btnNewButton.setText("+");
		
		Button button = new Button(composite, SWT.NONE);
		fd_btnNewButton.top = new FormAttachment(button, 5);
		FormData fd_button = new FormData();
		// Spans y 10 to 416-361 = 55, a 45-pixel button, placed right of the first spinner.
		fd_button.bottom = new FormAttachment(100, -361);
		fd_button.top = new FormAttachment(0, 10);
		fd_button.right = new FormAttachment(100, -196);
		fd_button.left = new FormAttachment(spinner, 5);
		button.setLayoutData(fd_button);
		button.setText("-");
		
		Button btnNewButton_1 = new Button(composite, SWT.NONE);
		FormData fd_btnNewButton_1 = new FormData();
		fd_btnNewButton_1.left = new FormAttachment(0, 10);
		// Bottom-left corner. "Annuler" aligns its top with this button and sits 6 pixels to its
		// right.
		fd_btnNewButton_1.bottom = new FormAttachment(100, -10);
		btnNewButton_1.setLayoutData(fd_btnNewButton_1);
		btnNewButton_1.setText("Overfør");
		
		Button btnNewButton_2 = new Button(composite, SWT.NONE);
		FormData fd_btnNewButton_2 = new FormData();
		fd_btnNewButton_2.top = new FormAttachment(btnNewButton_1, 0, SWT.TOP);
		fd_btnNewButton_2.left = new FormAttachment(btnNewButton_1, 6);
		btnNewButton_2.setLayoutData(fd_btnNewButton_2);
		btnNewButton_2.setText("Annuler");
		
		Label lblFeriedageDerAfholdes = new Label(composite, SWT.NONE);
		FormData fd_lblFeriedageDerAfholdes = new FormData();
		fd_lblFeriedageDerAfholdes.left = new FormAttachment(0, 10);
		lblFeriedageDerAfholdes.setLayoutData(fd_lblFeriedageDerAfholdes);
		lblFeriedageDerAfholdes.setText("Feriedage der er afholdt");
		
		Spinner spinner_2 = new Spinner(composite, SWT.BORDER);
		// spinner_2's top is fixed at 306, so the table ends at 231.
		fd_table.bottom = new FormAttachment(spinner_2, -75);
		spinner_2.setPageIncrement(5);
		// Whole days 0 to 25 with no decimal digits. Page Up/Down steps five days.
		spinner_2.setMaximum(25);
		fd_lblFeriedageDerAfholdes.top = new FormAttachment(spinner_2, 4, SWT.TOP);
		FormData fd_spinner_2 = new FormData();
		fd_spinner_2.right = new FormAttachment(100, -226);
		fd_spinner_2.top = new FormAttachment(0, 306);
		spinner_2.setLayoutData(fd_spinner_2);
		// Creation order puts spinner_2 last. This list moves it before "Overfør" so Tab goes
		// inputs, table, +/- buttons, days taken, then the two action buttons.
		composite.setTabList(new Control[]{spinner, spinner_1, table, btnNewButton, button, spinner_2, btnNewButton_1, btnNewButton_2});
	}
}
