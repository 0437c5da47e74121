/*
 * Builds a panel for entering the sick-benefit days and the gross sick-benefit amount for the
 * current calculation month. It works inside an enclosing view and shares that view's job detail
 * and container. The constructor works out the month's possible working days from the container's
 * year and period, stores them as a control value and caps the days spinner with them. Spinner
 * edits reach doCommit through listeners inherited from FView; doCommit writes the value back to
 * the job detail, locks the enclosing view's buttons and resynchronizes. Each time the panel is
 * shown, updateFields recomputes the working days, clamps the sick days and refills the widgets
 * before starting a recalculation.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.util.Arbejdsdage;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.popinfo.PopInfo;

import java.time.YearMonth;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class Sygdom extends FView {
  private Label lblSygeDage;
  private Spinner spinSygeDage;
  private Label lblBruttoBeløb;
  /**
   * The view this panel was created inside. lockButtons casts it to KontrolView, so it must be
   * one.
   */
  private FView enclosingView;
  private FaneContainer fc;
  private Label lblArbejdsdage;
  /**
   * Working days in the container's current year and month. The sick-days spinner's maximum is
   * this count times the spinner's multiplier, and updateFields compares against it to detect a
   * change of month.
   */
  private int muligeArbejdsdage;
  private Spinner spinSygeBeløb;
  private Button btnKalender;
  private Label lblVrOpmrksomP;

  /**
   * Create the composite.
   */
  public Sygdom(Composite parent, int style, FView enclosingView) {
    super(parent, style, enclosingView.jd);
    this.enclosingView = enclosingView;
    fc = enclosingView.getFC();
    // The year arrives as a string and is parsed, so a non-numeric year throws
    // NumberFormatException. YearMonth.of rejects any month outside 1 to 12.
    muligeArbejdsdage = Arbejdsdage.antal(
        YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));

    // The working-day count reaches the job detail before any widget exists, so the control values
    // agree with the spinner cap set below.
    jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.ARBEJDSDAGE);
    /**
     * Layout
     */

    GridLayout gridLayout = new GridLayout(3, false);
    gridLayout.marginBottom = 10;
    gridLayout.marginLeft = 5;
    setLayout(gridLayout);
    // S t a r t v æ r d i
    // Lyferiesats.
    jd.setKontrolVærdi(0.0, KontrolType.LYFERIESATS);

    // Antal sygedage
    lblSygeDage = new Label(this, SWT.NONE);
    GridData gd_lblSygeDage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    gd_lblSygeDage.widthHint = 200;
    lblSygeDage.setLayoutData(gd_lblSygeDage);
    lblSygeDage.setText("Dage på sygedagpenge");
    spinSygeDage = new Spinner(this, SWT.BORDER);
    GridData gd_spinSygeDage = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
    gd_spinSygeDage.widthHint = 50;
    spinSygeDage.setLayoutData(gd_spinSygeDage);
    spinSygeDage.setPageIncrement(100);
    spinSygeDage.setToolTipText("Antal dage, hvor der er modtaget \nsygedagpenge i denne måned.");
    spinSygeDage.addKeyListener(ka_spinner);
    spinSygeDage.addFocusListener(fa_spinner);
    spinSygeDage.addModifyListener(mod_spinner);
    spinSygeDage.addSelectionListener(sel_spinner);
    spinSygeDage.setMaximum(muligeArbejdsdage);
    spinSygeDage.setIncrement(100);
    spinSygeDage.setDigits(2);
    // The spinner holds an integer selection, so the day cap is multiplied by the spinner's
    // multiplier to match it after setDigits(2).
    spinSygeDage.setMaximum(muligeArbejdsdage * (int) multiplier(spinSygeDage));
    // doCommit reads this KontrolType back to know which control value an edit belongs to.
    spinSygeDage.setData(KontrolType.SYGEDAGE);

    // Kalenderknap.
    btnKalender = new Button(this, SWT.NONE);
    btnKalender.setToolTipText("Kalender for beregningsåret.");
    btnKalender.setImage(
        SWTResourceManager.getImage(Sygdom.class, "/dk/solnefen/views/calendar-24.png"));
    btnKalender.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The popup address is the configured calendar link with the calculation year appended as
        // text.
        PopInfo popInfo = new PopInfo(getShell(), SWT.NONE,
            FleksApp.getAppConfig().getKalenderLink() + FleksApp.getFc().getBeregningsÅr(),
            "Kalender");
        popInfo.open(false);
      }
    });

    // Bruttobeløb.
    lblBruttoBeløb = new Label(this, SWT.NONE);
    GridData gd_lblBruttoBeløb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    gd_lblBruttoBeløb.widthHint = 200;
    lblBruttoBeløb.setLayoutData(gd_lblBruttoBeløb);
    lblBruttoBeløb.setText("Sygedagpenge (brutto)");
    spinSygeBeløb = new Spinner(this, SWT.BORDER);
    spinSygeBeløb.setPageIncrement(10000);
    spinSygeBeløb.setToolTipText("Bruttobeløb af udbetalte sygedagpenge");
    spinSygeBeløb.addKeyListener(ka_spinner);
    spinSygeBeløb.addFocusListener(fa_spinner);
    spinSygeBeløb.addModifyListener(mod_spinner);
    spinSygeBeløb.addSelectionListener(sel_spinner);
    // The cap is in raw integer units; setDigits(2) below only changes how that integer is
    // displayed.
    spinSygeBeløb.setMaximum(2000000);
    spinSygeBeløb.setIncrement(10000);
    spinSygeBeløb.setDigits(2);
    spinSygeBeløb.setData(KontrolType.SYGEBELØB);
    GridData gd_spinSygeBeløb = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
    gd_spinSygeBeløb.widthHint = 50;
    spinSygeBeløb.setLayoutData(gd_spinSygeBeløb);
    // Empty labels fill grid cells so the following widgets start in the intended column of the
    // three-column layout.
    new Label(this, SWT.NONE);
    lblArbejdsdage = new Label(this, SWT.NONE);
    GridData gd_lblArbejdsdage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    gd_lblArbejdsdage.widthHint = 200;
    lblArbejdsdage.setLayoutData(gd_lblArbejdsdage);
    lblArbejdsdage.setText("Mulige arbejdsdage");
    // The label stays hidden, but updateFields still keeps its text current.
    lblArbejdsdage.setVisible(false);
    new Label(this, SWT.NONE);
    new Label(this, SWT.NONE);

    lblVrOpmrksomP = new Label(this, SWT.NONE);
    lblVrOpmrksomP.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
    lblVrOpmrksomP.setText("Vær opmærksom på at sygedage er arbejdsdage og ikke omfatter\r\n"
        + "lørdage, søndage eller søgnehelligdage.");
    new Label(this, SWT.NONE);
    new Label(this, SWT.NONE);

    KontrolView.setTilladSygedagpenge(false);

    spinSygeDage.setFocus();

  }

  @Override
  protected void checkSubclass() {
    // Tom - tillader subclassing af SWT-komponenten.
  }

  @Override
  protected void doCommit(Spinner src, boolean ignored) {
    String ExitTxt = src.getText();
    KontrolType kt = (KontrolType) src.getData();

    // A write happens only when the text differs from EntryText. EntryText is then set to the new
    // text, so a second commit of the same value does nothing. The boolean argument is not read
    // here.
    if (!ExitTxt.equals(EntryText)) {
      // For example, a selection of 250 divided by a multiplier of 100 gives 2.5 days.
      double val = src.getSelection() / multiplier(src);
      jd.setKontrolVærdi(val, kt);
      EntryText = ExitTxt;
      // Buttons are locked and views resynchronized only when a value actually changed.
      lockButtons();
      syncronize();
    }
  }



  @Override
  public void updateFields() {
    // The old count is kept so that a change of year or month shows up after recomputing.
    int oma = muligeArbejdsdage;
    setMuligeArbejdsdage();
    if (oma != muligeArbejdsdage) {
      jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.ARBEJDSDAGE);
      // Sick days above the new month's working days are cut to that count; for example, 23
      // recorded days in a month with 21 possible become 21.
      if (jd.getSygeDage() > muligeArbejdsdage) {
        jd.setKontrolVærdi(muligeArbejdsdage, KontrolType.SYGEDAGE);
      }
    }
    // Math.rint rounds before the cast, so 2.4999999 times 100 becomes 250 instead of being
    // truncated to 249.
    spinSygeDage.setSelection((int) Math.rint(jd.getSygeDage() * multiplier(spinSygeDage)));

    spinSygeBeløb.setSelection((int) Math.rint(jd.getSygeBeløb() * multiplier(spinSygeBeløb)));

    lblArbejdsdage
        .setText(String.format("Mulige arbejdsdage: %,.0f", jd.getArbejdsDage()));

    // A full recalculation runs on every refresh, even when nothing changed.
    FleksApp.getFc().genBeregn();

  }

  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
    // Fields refresh only when the panel is shown, so a month changed while it was hidden is
    // picked up on the next show.
    if (b) {
      updateFields();
    }
  }

  @Override
  public void syncronize() {
    syncronize(this);
  }

  /**
   * Throws ClassCastException if enclosingView is not a KontrolView.
   */
  private void lockButtons() {
    fc.enableAddArbejdsforhold();
    ((KontrolView) enclosingView).lockButtons();
  }

  /**
   * Recomputes the working days the same way the constructor does and resets the spinner cap. It
   * does not write the count to the job detail; updateFields does that, and only when the count
   * changed.
   */
  public void setMuligeArbejdsdage() {
    muligeArbejdsdage = Arbejdsdage.antal(
        YearMonth.of(Integer.parseInt(fc.getBeregningsÅr()), fc.getMånedValue(fc.getPeriode())));
    spinSygeDage.setMaximum(muligeArbejdsdage * (int) multiplier(spinSygeDage));
  }
}
