/*
 * A modal dialog that splits a pension amount between employer and employee for one JobDetail.
 * open builds the shell with a PensionCalcView and two buttons, then runs the event loop until the
 * shell is disposed. The transfer button writes the employer, own and total contributions from the
 * view into the JobDetail as control values and returns the dialog itself. The cancel button
 * returns null and leaves the JobDetail untouched.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/*
 * En shell til at fordele et beløb til pension mellem arbejdsgiver og lønmodtager
 */
public class PensionCalc extends Dialog {
	/**
	 * Holds this so the anonymous button listener can hand the dialog back as the result.
	 */
	PensionCalc denne;
	/**
	 * Stays null unless the transfer button is pressed; closing the window from its title bar
	 * leaves it unchanged.
	 */
	protected PensionCalc result;
	protected Shell shell;
	JobDetail jd;
	PensionCalcView mainView;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public PensionCalc(Shell parent, int style,JobDetail jobDetail) {
		super(parent, style);
		this.jd = jobDetail;
		denne = this;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public PensionCalc open() {
		// Builds a new shell on each call, then blocks here dispatching events until a button or
		// the window close disposes the shell.
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(437, 193);
		shell.setText("Pensionsfordeling");
		shell.setLayout(new FormLayout());
		
		Composite content = new Composite(shell, SWT.NONE);
		content.setLayout(new FormLayout());
		FormData fd_content = new FormData();
		fd_content.top = new FormAttachment(0);
		fd_content.left = new FormAttachment(0);
		fd_content.bottom = new FormAttachment(100);
		fd_content.right = new FormAttachment(100);
		content.setLayoutData(fd_content);
		
		mainView = new PensionCalcView(content, SWT.NONE,jd);
		FormData fd_mainView = new FormData();
		fd_mainView.top = new FormAttachment(0, 5);
		fd_mainView.left = new FormAttachment(0,5);
		mainView.setLayoutData(fd_mainView);
		
		Button btnOverfrBelb = new Button(content, SWT.NONE);
		// The view's bottom edge sits 6 px above the transfer button, so the view fills the space
		// above the button row.
		fd_mainView.bottom = new FormAttachment(btnOverfrBelb, -6);
		FormData fd_btnOverfrBelb = new FormData();
		fd_btnOverfrBelb.left = new FormAttachment(0,5);
		fd_btnOverfrBelb.bottom = new FormAttachment(100, -10);
		btnOverfrBelb.setLayoutData(fd_btnOverfrBelb);
		btnOverfrBelb.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Values are written before the shell is disposed, while mainView's widgets still
				// exist.
				updateJobdetail();
				result = denne;
				shell.dispose();
			}
		});
		btnOverfrBelb.setText("Overfør pensionsbeløb");
		
		Button btnFortryd = new Button(content, SWT.NONE);
		FormData fd_btnFortryd = new FormData();
		// Cancel lines up with the transfer button's top edge and is pinned to the right side.
		fd_btnFortryd.top = new FormAttachment(btnOverfrBelb, 0, SWT.TOP);
		fd_btnFortryd.right = new FormAttachment(100, -10);
		btnFortryd.setLayoutData(fd_btnFortryd);
		btnFortryd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				result=null;
				shell.dispose();
			}
		});
		btnFortryd.setText("Fortryd");

	}

	/**
	 * Stores the three figures under separate KontrolType keys. The total is taken from the view
	 * as is, not summed here.
	 */
	private void updateJobdetail() {
		jd.setKontrolVærdi(mainView.getArbgBidrag(), KontrolType.PENSIONARBG);
		jd.setKontrolVærdi(mainView.getEgetBidrag(), KontrolType.PENSIONLMT);
		jd.setKontrolVærdi(mainView.getSamletBidrag(), KontrolType.PENSION);
	}
}
