/*
 * Base composite for views that edit a JobDetail, supplying shared spinner listeners that funnel
 * edits into the doCommit hook a subclass overrides. Focus gain records the spinner text in
 * EntryText, and focus loss commits without force. Enter, an arrow key followed by its value
 * change, or a selection with a state mask commits with force.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class FView extends Composite {
	protected JobDetail jd;
	/**
	 * Static, so one entry text is shared by every FView instance; each focusGained overwrites it.
	 */
	protected static String EntryText;
	/**
	 * Set by an arrow key press and cleared by the next modify event, so only that one value
	 * change commits.
	 */
	protected boolean modEnabled=false;
	
	public FView(Composite parent, int style, JobDetail jd) {
		super(parent, style);
		this.jd=jd;
	}
	
	public FView(Shell shell, int style) {
		super(shell,style);
		jd=null;
	}
	
	public FView(Shell shell, int style, JobDetail jd) {
		super(shell,style);
		this.jd=jd;
	}

	protected void doCommit(Spinner s, boolean f) {
	}
	
	public FaneContainer getFC(){
		return FleksApp.getFc();
	}
	
	@Override
	protected void checkSubclass() {
	}
	
	public JobDetail getJd() {
		return jd;
	}
	
	public void updateFields() {
	}
	
	protected double multiplier(Spinner src) {
		// Scale between a spinner's integer selection and its real value: two digits gives 10^2 =
		// 100.
		return Math.pow(10, src.getDigits());
	}
	protected void syncronize() {
		FleksApp.getFc().syncronize();
	}
	
	protected void syncronize(Composite denne) {
		FleksApp.getFc().syncronize(denne);
	}
	
	protected FocusAdapter fa_spinner = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			Spinner src = (Spinner) e.getSource();
			EntryText=src.getText();
		}
		
		@Override
		public void focusLost(FocusEvent e) {
			Spinner src = (Spinner) e.getSource();
			doCommit(src,false);
		}
	};

	protected KeyAdapter ka_spinner = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.keyCode==SWT.ARROW_UP || e.keyCode==SWT.ARROW_DOWN) {
				modEnabled=true;
			}
		}

		/**
		 * Enter commits on release: GTK takes the typed text into the spinner's value while it
		 * handles the key press, after this listener has been called.
		 */
		@Override
		public void keyReleased(KeyEvent e) {
			if (e.character == SWT.CR) {
				Spinner src = (Spinner) e.getSource();
				doCommit(src,true);
			}
		}
	};
	
	protected SelectionAdapter sel_spinner = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Commits only when the event's stateMask is non-zero, meaning a modifier key or
			// mouse-button state was reported with the selection.
			if (e.stateMask!=0) {
				doCommit ((Spinner) e.getSource(),true);
			}
		}
	};
	
	protected ModifyListener mod_spinner=new ModifyListener() {
		
		@Override
		public void modifyText(ModifyEvent arg0) {
			if (modEnabled) {
				// Cleared first, so any later modify event, including one raised while the commit
				// runs, is ignored until the next arrow key.
				modEnabled=false;
				doCommit((Spinner) arg0.getSource(),true);
			}
		}
	};
	
}
