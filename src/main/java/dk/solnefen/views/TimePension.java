/*
 * Provides a panel for entering the hours of an hourly-paid employment, either per week or per
 * month. The same panel also sets the pension contribution type, the use of the main tax card and
 * a flag for work not approved as a flexible job. The hour spinners work in hundredths of hours.
 * The weekly cap is 37 hours minus the hours the container already counts, converted to weeks, and
 * the monthly cap follows from the weekly one. Spinner edits go through doCommit to the shared job
 * detail, while the combo and check boxes write to it directly; every path ends with syncronize.
 * updateFields copies the job detail back into the widgets.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.BeregningsType;
import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.LønTyperTekst;
import dk.solnefen.fleks.jobdetail.PensionsTyper;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleksapp.FleksApp;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Panel til indtastning af timelønsbaseret arbejdsforholdsgrundlag
 * 
 * Arbejdsmængden opgøres i timer pr uge eller i timer pr måned.
 * 
 * Afgrænsning:
 * 
 * Arbejdet må ikke overskride en ugentlig arbedsmængde på 37 timer. Værdier, som overskrider denne
 * grænse afvises. Samme grænse gælder for månedsbasis (160 timer)
 * 
 */
public class TimePension extends FView {
  private Spinner løntimerUge;
  private Spinner løntimerMåned;
  private Combo PensionsType;
  private Button btnEjFleksjob;
  /**
   * Field initializers run after the FView constructor and before the constructor body, so the
   * container must already exist. The container's counted hours are treated as monthly hours,
   * divided by 4.3333 weeks per month and scaled to hundredths. For example, about 86.67 counted
   * hours are about 20 weekly hours, so about 2000 is subtracted and roughly 1700 (17.00 hours a
   * week) remains.
   */
  private int løntimerUgeMaks = 3700 - (int) ((FleksApp.getFc().tælTimer() / 4.3333) * 100);
  /**
   * Converts the weekly cap to a monthly one by 52/12 using integer division: 3700 gives 16033
   * (160.33 hours), and 2700 gives 11700.
   */
  private int løntimerMånedMaks = (løntimerUgeMaks * 52) / 12;
  private Button btnBenytHovedkort;

  public TimePension(Composite parent, int style, JobDetail j) {
    super(parent, style, j);
    jd = j;
    // Layout
    GridLayout gridLayout = new GridLayout(4, false);
    gridLayout.horizontalSpacing = 10;

    setLayout(gridLayout);

    Label lblNewLabel = new Label(this, SWT.NONE);
    GridData gd_lblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    gd_lblNewLabel.widthHint = 120;
    lblNewLabel.setLayoutData(gd_lblNewLabel);
    lblNewLabel.setText("Løntimer pr uge ...");

    løntimerUge = new Spinner(this, SWT.BORDER); // Timetal pr uge
    løntimerUge.setDigits(2);
    løntimerUge.setPageIncrement(100);
    løntimerUge.setMaximum(3700);
    løntimerUge.setIncrement(100);
    løntimerUge.addFocusListener(fa_spinner);
    løntimerUge.addKeyListener(ka_spinner);
    løntimerUge.addSelectionListener(sel_spinner);
    løntimerUge.addModifyListener(mod_spinner);
    // Alt i hundrededele af timer!
    løntimerUge.setMaximum(løntimerUgeMaks);
    // doCommit switches on this BeregningsType to choose which job-detail setter receives the
    // value.
    løntimerUge.setData(BeregningsType.TIMETAL);

    Label lblLntimerPrMned = new Label(this, SWT.NONE);
    GridData gd_lblLntimerPrMned = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
    gd_lblLntimerPrMned.widthHint = 120;
    lblLntimerPrMned.setLayoutData(gd_lblLntimerPrMned);
    lblLntimerPrMned.setText("Løntimer pr måned ...");

    løntimerMåned = new Spinner(this, SWT.BORDER); // Timetal pr måned
    GridData gd_løntimerMåned = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    gd_løntimerMåned.widthHint = 40;
    løntimerMåned.setLayoutData(gd_løntimerMåned);
    løntimerMåned.setPageIncrement(1000);
    løntimerMåned.setMaximum(16033);
    løntimerMåned.setIncrement(1000);
    løntimerMåned.setDigits(2);
    løntimerMåned.addKeyListener(ka_spinner);
    løntimerMåned.addFocusListener(fa_spinner);
    løntimerMåned.addSelectionListener(sel_spinner);
    løntimerMåned.addModifyListener(mod_spinner);
    // The fixed 16033 above equals this cap when no other hours are counted; the computed cap
    // replaces it here.
    løntimerMåned.setMaximum(løntimerMånedMaks);
    løntimerMåned.setData(BeregningsType.TIMETALMÅNED);

    PensionsType = new Combo(this, SWT.READ_ONLY);
    GridData gd_PensionsType = new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1);
    gd_PensionsType.widthHint = 350;
    PensionsType.setLayoutData(gd_PensionsType);
    PensionsType.setToolTipText("Vælg pensionsordningen for arbejdsforholdet.");
    PensionsType.setItems(LønTyperTekst.getTekster());
    // Index 0 maps to INGEN in the listener below. A programmatic select fires no SWT selection
    // event, so the listener does not run here.
    PensionsType.select(0);
    PensionsType.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        Combo src = (Combo) e.getSource();

        // Indexes 0 to 3 map to PensionsTyper values. Any other index leaves the type unchanged
        // but still resynchronizes. updateFields selects by the enum's ordinal, so the text order
        // from LønTyperTekst and these four ordinals must agree for the round trip to hold.
        switch (src.getSelectionIndex()) {
          case 0:
            jd.setPensionsBidragsType(PensionsTyper.INGEN);
            break;

          case 1:
            jd.setPensionsBidragsType(PensionsTyper.BRUTTO);
            break;

          case 2:
            jd.setPensionsBidragsType(PensionsTyper.NETTO);
            break;

          case 3:
            jd.setPensionsBidragsType(PensionsTyper.NETTOLM);
            break;
        }

        syncronize();
      }
    });

    btnBenytHovedkort = new Button(this, SWT.CHECK);
    btnBenytHovedkort.setText("Benyt Hovedkort");
    btnBenytHovedkort.setToolTipText("Vælg denne, hvis arbejdsgiver skal anvende hovedkort.");
    btnBenytHovedkort.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The container-wide removal runs before this job's choice is stored. The static
        // Skattekort usage is then set from the flag just stored: ARBEJDSGIVER when checked,
        // KOMMUNE otherwise.
        FleksApp.getFc().fjernHKAnvendelseArbejdsgiver();
        jd.setAnvendHovedkort(btnBenytHovedkort.getSelection());

        Skattekort.setAnvendelse(
            jd.isAnvendHovedkort() ? HovedkortsAnvendelse.ARBEJDSGIVER : HovedkortsAnvendelse.KOMMUNE);

        syncronize();
      }
    });
    new Label(this, SWT.NONE);

    btnEjFleksjob = new Button(this, SWT.CHECK);
    btnEjFleksjob.setText("Ikke godkendt som fleksjob");
    btnEjFleksjob.setToolTipText("Vælg denne, hvis arbejdsforholdet IKKE er godkendt som fleksjob.");
    btnEjFleksjob.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        Button src = (Button) e.getSource();
        // The check box state goes straight into the job detail; checked means the job is not
        // approved as a flexible job.
        jd.setAndenIndtægtIfleksjob(src.getSelection());
        syncronize();
      }
    });

    new Label(this, SWT.NONE);

  }

  /**
   * Returns -1 when nothing is selected, as SWT Combo does.
   */
  public int getPensionsTypeSelection() {
    return PensionsType.getSelectionIndex();
  }

  @Override
  protected void checkSubclass() {
    // No operation - needed for allowing subclassing.
  }

  @Override
  public void updateFields() {
    løntimerUge.setSelection((int) Math.rint(jd.getTimetal() * multiplier(løntimerUge)));
    løntimerMåned.setSelection((int) Math.rint(jd.getTimetalPeriode() * multiplier(løntimerMåned)));
    // Relies on the enum ordinal matching the combo index. SWT ignores an index beyond the item
    // count and leaves the selection unchanged.
    PensionsType.select(jd.getPensionsBidragsType().ordinal());
    btnBenytHovedkort.setSelection(jd.isAnvendHovedkort());
    // The not-approved box is shown only under the FLEKSJOB benefit model, and its checked state
    // is not refreshed here.
    btnEjFleksjob.setVisible(FleksApp.getFc().getYdModel() == YdelsesModel.FLEKSJOB);
  }

  @Override
  protected void doCommit(Spinner src, boolean Force) {
    String ExitTxt = src.getText();
    BeregningsType bt = (BeregningsType) src.getData();
    // A changed text writes the value and becomes the new EntryText. An unchanged text writes
    // nothing unless Force is set.
    if (!ExitTxt.equals(EntryText)) {
      // For example, a selection of 2550 hundredths of an hour gives 25.5 hours.
      double val = src.getSelection() / multiplier(src);
      switch (bt) {
        case TIME:
          jd.setTimeløn(val);
          jd.setBase(bt);
          break;

        case MÅNED:
          jd.setPeriodeLøn(val);
          jd.setBase(bt);
          break;

        case ÅR:
          jd.setÅrsløn(val);
          jd.setBase(bt);
          break;

        // TIMETAL sets weekly hours and TIMETALMÅNED sets monthly hours; both set the same
        // monthly-hours caption.
        case TIMETAL:
          jd.setTimetal(val);
          jd.setMånedstimerTxt("Løntimer pr måned");
          break;

        case TIMETALMÅNED:
          jd.setTimetalMåned(val);
          jd.setMånedstimerTxt("Løntimer pr måned");
          break;

        default:
          break;
      }
      EntryText = ExitTxt;

    } else if (Force) { // Uændret værdi, men opdatering er tvunget.
      // When forced with an unchanged value, no number is rewritten; only the base or the caption
      // is applied again.
      switch (bt) {
        case TIME:
        case MÅNED:
        case ÅR:
          jd.setBase(bt);
          break;

        case TIMETAL:
          jd.setMånedstimerTxt("Løntimer pr måned");
          break;

        case TIMETALMÅNED:
          jd.setMånedstimerTxt("Løntimer pr måned");
          break;

        default:
          break;
      }
    }
    // Unlike the value write, resynchronizing runs on every commit, whether or not the value
    // changed.
    syncronize();
  }

  /**
   * Resets both caps from 160 monthly hours minus the hours the container counts. With 40 counted,
   * 120 remain, so the month cap is 120 hours and the week cap is 120 × 12 / 52 ≈ 27.69 hours,
   * truncated by the int cast. Above 160 counted hours the cap turns negative, and SWT's
   * setMaximum ignores a value that is not above the minimum.
   */
  public void justerRestTimerMax() {
    double aktTimetal = getFC().tælTimer();
    double rest = 160 - aktTimetal;
    løntimerMåned.setMaximum((int) (rest * multiplier(løntimerMåned)));
    løntimerUge.setMaximum((int) (rest * 12 / 52 * multiplier(løntimerUge)));
  }

}
