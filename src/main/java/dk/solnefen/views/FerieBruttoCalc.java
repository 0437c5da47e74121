/*
 * Models a modal dialog that turns a net holiday-pay amount into a gross amount. It first takes
 * away the labour-market share `amPct`, given as a fraction, and then the withholding percentage
 * `trækProcent`. The constructor computes a first gross value before any widget exists. `open`
 * builds the widgets, then runs the SWT event loop until one of the two buttons disposes the
 * shell. Every spinner listener routes into `doCommit`, which reads the percentage, recomputes the
 * gross and refreshes its label. `open` returns the dialog itself after "Overfør bruttobeløb", and
 * null after "Fortryd" or when the window is closed.
 */
package dk.solnefen.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class FerieBruttoCalc extends Dialog {

	/**
	 * Stays null unless the transfer button sets it, so a title-bar close returns null from open
	 * just as "Fortryd" does.
	 */
	protected FerieBruttoCalc result = null;
	protected Shell shell;
	private Label lblNettoBeløb;
	private Spinner spinTrækProcent;
	private Label lblBruttBeløb;
	private Button btnOverfrBruttobelb;
	private Button btnFortryd;
	
	/**
	 * Text of the spinner when it gained focus or was last committed. doCommit compares against it
	 * so that an unchanged value keeps trækProcent as it is. Static, so every instance shares it.
	 */
	protected static String EntryText ;
	/**
	 * One-shot flag: an arrow key sets it and the next modify event clears it and commits, so
	 * typed text only commits on Enter or focus loss.
	 */
	protected boolean modEnabled = false;
	
	/**
	 * Lets the anonymous button listener hand back the dialog, since `this` inside that listener
	 * is the adapter.
	 */
	FerieBruttoCalc denne;
	private double bruttoBeløb;
	private double nettoBeløb;
	/**
	 * Held in percent (the spinner allows 0 to 75), whereas amPct is a fraction; beregnBruttoBeløb
	 * relies on this difference.
	 */
	private double trækProcent;
	private double amPct;
	private Composite mainView;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public FerieBruttoCalc(Shell parent, int style, double nettoBeløb, double trækPct, double amPct) {
		super(parent, style);
		setText("Beregning af bruttoferiepenge");
		this.nettoBeløb = nettoBeløb;
		this.amPct = amPct;
		this.trækProcent = trækPct;	
		// Computed here so getBruttoBeløb is meaningful even before open builds the widgets.
		bruttoBeløb = beregnBruttoBeløb();
		denne = this;
	}

	private double beregnBruttoBeløb() {
		// Example: netto 1000, amPct 0.08, trækProcent 38 gives 1000 / 0.92 = 1086.96, then
		// 1086.96 / 0.62 = 1753.16.
		return (nettoBeløb / (1.0 - amPct)) / ((100.0 - trækProcent) / 100.0);
	}
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public FerieBruttoCalc open() {
		// The widgets must exist before the shell opens; the loop below blocks the caller until a
		// button disposes the shell.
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
		// Application-modal, so the parent window takes no input while the nested loop in open
		// runs.
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(411, 337);
		shell.setText(getText());
		shell.setLayout(new FormLayout());
				
		mainView = new Composite(shell, SWT.NONE);
		FormData fd_mainView = new FormData();
		fd_mainView.right = new FormAttachment(0, 406);
		fd_mainView.top = new FormAttachment(0, 5);
		fd_mainView.left = new FormAttachment(0, 5);
		mainView.setLayoutData(fd_mainView);
		GridLayout gl_mainView = new GridLayout(2, false);
		gl_mainView.horizontalSpacing = 25;
		gl_mainView.verticalSpacing = 10;
		gl_mainView.marginWidth = 10;
		gl_mainView.marginTop = 10;
		mainView.setLayout(gl_mainView);
		
		Label lblUdbetalteFeriepenge = new Label(mainView, SWT.NONE);
		lblUdbetalteFeriepenge.setText("Udbetalte feriepenge");
		
		lblNettoBeløb = new Label(mainView, SWT.NONE);
		GridData gd_lblNettoBeløb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNettoBeløb.widthHint = 50;
		lblNettoBeløb.setLayoutData(gd_lblNettoBeløb);
		lblNettoBeløb.setText("1.500,99");
		// Replaces the placeholder text above; %,.2f uses the default locale's grouping and
		// decimal marks.
		lblNettoBeløb.setText(String.format("%,.2f", nettoBeløb));
		
		Label lblTrkprocentForOptjeningsr = new Label(mainView, SWT.NONE);
		lblTrkprocentForOptjeningsr.setSize(155, 15);
		lblTrkprocentForOptjeningsr.setText("Trækprocent for optjeningsår");
		
		spinTrækProcent = new Spinner(mainView, SWT.BORDER);
		// Digits stay at 0, so the selection is a whole percent and multiplier returns 1.
		spinTrækProcent.setMaximum(75);
		GridData gd_spinTrækProcent = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinTrækProcent.widthHint = 31;
		spinTrækProcent.setLayoutData(gd_spinTrækProcent);
		spinTrækProcent.setSize(89, 22);
		spinTrækProcent.setToolTipText("Trækprocent for opjeningsåret.\r\nOptjeningsåret er indeværende år - 1.");
		spinTrækProcent.setPageIncrement(10);
		// All four listeners end in doCommit, each through its own trigger: Enter, focus loss, a
		// selection with state, or an arrow-key modify.
		spinTrækProcent.addKeyListener(ka_spinner);
		spinTrækProcent.addFocusListener(fa_spinner);
		spinTrækProcent.addModifyListener(mod_spinner);
		spinTrækProcent.addSelectionListener(sel_spinner);
		// The cast truncates, so a trækPct of 38.7 shows 38. trækProcent itself stays 38.7 until
		// the spinner text changes from the text seen on focus gain.
		spinTrækProcent.setSelection((int)trækProcent);
		
		Label lblBeregnetBruttobelb = new Label(mainView, SWT.NONE);
		lblBeregnetBruttobelb.setSize(123, 15);
		lblBeregnetBruttobelb.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblBeregnetBruttobelb.setText("Beregnet bruttobeløb");
		
		lblBruttBeløb = new Label(mainView, SWT.NONE);
		GridData gd_lblBruttBeløb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBruttBeløb.widthHint = 60;
		lblBruttBeløb.setLayoutData(gd_lblBruttBeløb);
		lblBruttBeløb.setSize(48, 15);
		lblBruttBeløb.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblBruttBeløb.setText("2.500,89");
		lblBruttBeløb.setText(String.format("%,.2f", bruttoBeløb));
		
		Label lblErDuTimelnnet = new Label(mainView, SWT.WRAP);
		GridData gd_lblErDuTimelnnet = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_lblErDuTimelnnet.widthHint = 379;
		lblErDuTimelnnet.setLayoutData(gd_lblErDuTimelnnet);
		lblErDuTimelnnet.setSize(338, 60);
		lblErDuTimelnnet.setText("PAS PÅ: Er du timelønnet, vil denne beregning ikke nødvendigvis give\r\ndet korrekte resultat.\r\nDet skyldes at din arbejdsgiver kan have benyttet dit uudnyttede\r\npersonfradrag ved beregningen af nettobeløbet af feriepengene.\r\nDu skal så i stedet gå ind på skat.dk og finde bruttobeløbet af dine \r\nferiepenge fra de(n) arbejdsgivere du havde i optjeningsåret.\r\nDernæst skal du finde bruttoferiepengene pr dag ved at dividere det\r\nfundne beløb med antallet af optjente feriedage. \r\nBruttobeløbet er så bruttobeløbet pr dag ganget med det antal \r\nferiedage du vil afholde.");
		lblErDuTimelnnet.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		
		btnOverfrBruttobelb = new Button(mainView, SWT.CENTER);
		btnOverfrBruttobelb.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The caller receives this dialog from open and reads the result through
				// getBruttoBeløb.
				result = denne;
				shell.dispose();
			}
		});
		btnOverfrBruttobelb.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnOverfrBruttobelb.setSize(118, 25);
		btnOverfrBruttobelb.setEnabled(true);
		btnOverfrBruttobelb.setText("Overfør bruttobeløb");
		
		btnFortryd = new Button(mainView, SWT.NONE);
		btnFortryd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				result = null;
				shell.dispose();
			}
		});
		btnFortryd.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnFortryd.setSize(50, 25);
		btnFortryd.setText("Fortryd");
		// as tall as the content needs with the display's fonts
		shell.setSize(411, shell.computeSize(411, SWT.DEFAULT).y);

		// Focus here fires focusGained, which records EntryText before the user can edit.
		spinTrækProcent.setFocus();
	}

	/**
	 * Needs open to have built the label first. It does not recompute bruttoBeløb, which follows
	 * only at the next doCommit.
	 */
	public void setNettoBeløb(double nettoBeløb) {
		this.nettoBeløb = nettoBeløb;
		lblNettoBeløb.setText(String.format("%,.2f", nettoBeløb));
	}

	public double getBruttoBeløb() {return bruttoBeløb;}

	public Button getBtnOverfrBruttobelb() {
		return btnOverfrBruttobelb;
	}
	
	public Button getBtnFortryd() {
		return btnFortryd;
	}

	/**
	 * Only the gross label changes; the net label and spinner keep their text.
	 */
	private void updateFields() {
		lblBruttBeløb.setText(String.format("%,.2f", bruttoBeløb));		
	}
	
	/**
	 * Reads the spinner only when its text differs from the last committed text, but always
	 * recomputes and shows the gross amount.
	 */
	protected void doCommit (Spinner src, boolean ignored) {
		String ExitTxt = src.getText();
		// On the first commit EntryText may still be null; equals then returns false, so the
		// spinner is read.
		if (!ExitTxt.equals(EntryText)) {
			// With 0 digits the divisor is 1, so a selection of 38 becomes 38.0 percent.
			double val = src.getSelection()/(multiplier(src));
			
			trækProcent = val;	
			EntryText = ExitTxt;
		}
		// This runs even when the text is unchanged, so the label always matches the current
		// fields.
		bruttoBeløb = beregnBruttoBeløb();
		updateFields();
	}
	
	/**
	 * Focus gain records the text that doCommit later compares against; focus loss commits.
	 */
	private FocusAdapter fa_spinner = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			Spinner src = (Spinner)e.getSource();
			EntryText = src.getText();
		}
		public void focusLost(FocusEvent e) {
			Spinner src = (Spinner)e.getSource();
			doCommit(src, false);
		}
	};
	
	private KeyAdapter ka_spinner = new KeyAdapter() {
		
		public void keyPressed(KeyEvent e) {
			// Only the arrow keys arm the modify listener; other keys leave the change to Enter or
			// focus loss.
			if  (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN) {
				modEnabled = true;
			}
		}
		
		// Enter commits on release, when GTK has taken the typed text into the spinner's value.
		public void keyReleased(KeyEvent e) {
			if (e.character == SWT.CR) {
				Spinner src = (Spinner)e.getSource();
				doCommit(src, true);
			}
		}
	};
	
	/**
	 * Selection events whose stateMask is zero are ignored here and left to the other listeners.
	 */
	private SelectionAdapter sel_spinner = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (e.stateMask != SWT.NONE) {
				doCommit((Spinner)e.getSource(), true);
			}
		}
	};
	
	private ModifyListener mod_spinner = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e) {
			// Clearing the flag before committing means a single arrow press commits once.
			if (modEnabled) {
				modEnabled = false;
				doCommit((Spinner)e.getSource(), true);
			}
		}
	};
	/**
	 * 10 to the power of the spinner's digits, e.g. 2 digits gives 100, converting raw selections
	 * to decimal values.
	 */
	private double multiplier(Spinner src) {
		return Math.pow(10, src.getDigits());
	}

}
