/*
 * Shows a web page in an SWT Browser inside its own shell. open() runs its own event loop and
 * blocks until that shell is disposed, then returns result. With visRose the browser sits to the
 * right of an image column that has back and forward buttons and an optional skip button. Without
 * visRose the browser fills a shell placed over the right half of the parent. If the Browser
 * cannot be created, the SWTError is printed and the shell still opens.
 */
package dk.solnefen.popinfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class PopInfo extends Dialog {

	/**
	 * Stays null unless the skip button is pressed, which stores the URL here before closing.
	 * Closing through the window trim therefore makes open return null.
	 */
	protected Object result;
	protected Shell shell;
	String URL;
	Browser browser = null;
	private FormData fd_lblDødRose;
	private Label lblDødRose;
	private Button btnTilbage;
	private Button btnFrem;
	private Button btnSpringOver;
	/**
	 * An empty value hides the skip button; the four-argument constructor always sets it empty.
	 */
	private String SpringOverTxt;
	

	/**
	 * Create the dialog.
	 */
	public PopInfo(Shell parent, int style, String URL, String Text) {
		super(parent, style);
		this.URL = URL;
		setText(Text);
		SpringOverTxt = "";

	}

	/**
	 * Like the other constructor, but undlad becomes the skip button's text. It must be non-null
	 * if open(true) is called, because isEmpty is called on it.
	 */
	public PopInfo(Shell parent, int style, String URL, String Text, String undlad) {
		super(parent, style);
		this.URL = URL;
		setText(Text);
		this.SpringOverTxt = undlad;

	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open(boolean visRose) {		
		// Must run first: the browser and buttons below are all created as children of the shell
		// made there.
		createContents(visRose);
		try {
			browser = new Browser(shell,SWT.NONE);
			if (visRose) {
				// After each page finishes loading, the back and forward buttons show only when
				// the browser has history in that direction. The buttons are assigned further down
				// this branch, before setUrl starts any load.
				browser.addProgressListener(new ProgressAdapter() {

					@Override
					public void completed(ProgressEvent event) {
						btnFrem.setVisible(browser.isForwardEnabled());
						btnTilbage.setVisible(browser.isBackEnabled());
					}
				});
				FormData fd_browser = new FormData();
				fd_browser.top = new FormAttachment(0, 10);
				fd_browser.bottom = new FormAttachment(100, -10);
				fd_browser.right = new FormAttachment(100, -10);
				// The 235-pixel left offset leaves the column for the image and buttons.
				fd_browser.left = new FormAttachment(0, 235);
				browser.setLayoutData(fd_browser);
				
				btnTilbage = new Button(shell, SWT.NONE);
				btnTilbage.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						browser.back();
					}
				});
				
				lblDødRose = new Label(shell, SWT.NONE);
				lblDødRose.setImage(SWTResourceManager.getImage(PopInfo.class, "/dk/solnefen/popinfo/dødrose.png"));
				fd_lblDødRose = new FormData();
				fd_lblDødRose.left = new FormAttachment(0, 10);
				fd_lblDødRose.top = new FormAttachment(0, 10);
				// The image fills the space from the left edge to just before the browser, and
				// ends above the back button.
				fd_lblDødRose.right = new FormAttachment(browser, -6);
				fd_lblDødRose.bottom = new FormAttachment(btnTilbage, -6);
				lblDødRose.setLayoutData(fd_lblDødRose);
				
				FormData fd_btnTilbage = new FormData();
				fd_btnTilbage.bottom = new FormAttachment(100, -10);
				fd_btnTilbage.left = new FormAttachment(0, 10);
				btnTilbage.setLayoutData(fd_btnTilbage);
				btnTilbage.setText("Tilbage");
				
				btnFrem = new Button(shell, SWT.NONE);
				btnFrem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						browser.forward();
					}
				});
				FormData fd_btnFrem = new FormData();
				fd_btnFrem.top = new FormAttachment(lblDødRose, 6);
				fd_btnFrem.right = new FormAttachment(browser, -6);
				btnFrem.setLayoutData(fd_btnFrem);
				btnFrem.setText("Frem   ");
				
				btnSpringOver = new Button(shell, SWT.NONE);
				btnSpringOver.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Hands the shown URL back as the dialog result.
						result = URL;
						shell.dispose();
					}
				});
				FormData fd_btnSpringOver = new FormData();
				fd_btnSpringOver.left = new FormAttachment(lblDødRose, 64, SWT.LEFT);
				fd_btnSpringOver.top = new FormAttachment(lblDødRose, 6);
				btnSpringOver.setLayoutData(fd_btnSpringOver);
				if (!SpringOverTxt.isEmpty()) {
					btnSpringOver.setText(SpringOverTxt);
				} else {
					btnSpringOver.setVisible(false);
				}
			} else {
				FormData fd_browser = new FormData();
				fd_browser.top = new FormAttachment(0, 0);
				fd_browser.bottom = new FormAttachment(100, 0);
				fd_browser.right = new FormAttachment(100, 0);
				fd_browser.left = new FormAttachment(0, 0);
				browser.setLayoutData(fd_browser);
			}
			// The page is loaded only after the layout and listeners are in place, so the first
			// completed event already finds both buttons.
			browser.setUrl(URL);
			browser.refresh(); 

		} catch (SWTError e) {
				System.out.println("Could not instantiate Browser: " + e.getMessage());
		}
		// Layout is computed only once all children exist, including when the Browser failed and
		// none were added.
		shell.layout();
		shell.open();
		Display display = getParent().getDisplay();
		// Standard SWT modal loop: events are dispatched until the shell is disposed by the skip
		// button or the close box, sleeping when the queue is empty.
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
	private void createContents(boolean visRose) {
		// SHELL_TRIM gives the title bar, close box and resizable border.
		shell = new Shell(getParent(), SWT.SHELL_TRIM);
		if (!visRose){ 
			// Without the image, the shell takes the right half of the parent. For example, a
			// 1200x800 parent at x 0, y 40 gives x 600, y 40, size 600x800.
			shell.setBounds(getParent().getBounds().x+getParent().getSize().x/2, getParent().getBounds().y, getParent().getSize().x/2, getParent().getSize().y);
		}
		shell.setText(getText());
		shell.setLayout(new FormLayout());
	}
}
