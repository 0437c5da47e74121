/*
 * Single-period wage form with two-decimal spinners for hours and personal (AM) income, plus
 * checkboxes for main tax card use and the not-approved-as-flex-job flag. The spinners use
 * listeners inherited from FView and carry a KontrolType tag, and doCommit hands each commit
 * unchanged to the enclosing view. updateFields copies the job detail back into the controls. The
 * checkbox handlers write jd and Skattekort, lock the enclosing KontrolView's buttons, refresh and
 * synchronize. justerRetstimerMax lets a caller reset the hour ceiling.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleksapp.FaneContainer;
import dk.solnefen.ydelse.YdelsesModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * GUI komponent til at håndtere registrering og evt. rettelse af timelønnedes
 * lønsedler.
 */
public class LønOpl extends FView {

    private Spinner løntimerMåned;
    private Spinner MånedsLøn;
    private Button btnBenytHovedkort;
    /**
     * Hours are stored in hundredths because the spinner has two digits: 16033 is 160.33 hours,
     * and the minimum mirrors it.
     */
    private int løntimerMånedMaks = 16033;
    private FaneContainer fc;
    private FView enclosingView;
    private Button btnEjFleksjob;
    
    public LønOpl(Composite parent, int style, FView enclosingView) {
        super(parent, style, enclosingView.jd);
        this.enclosingView = enclosingView;
        this.fc = enclosingView.getFC();
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.verticalSpacing = 10;
        gridLayout.marginBottom = 5;
        gridLayout.marginLeft = 5;
        setLayout(gridLayout);
        Label lblLntimer = new Label(this, SWT.NONE);
        lblLntimer.setText("Løntimer i perioden");
        
        løntimerMåned = new Spinner(this, SWT.BORDER);
        løntimerMåned
                .setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,false, 1, 1));
        løntimerMåned.setPageIncrement(100);
        løntimerMåned.setToolTipText("Antal timer præsteret i perioden");
        løntimerMåned.addKeyListener(ka_spinner);
        løntimerMåned.addFocusListener(fa_spinner);
        løntimerMåned.addModifyListener(mod_spinner);
        løntimerMåned.addSelectionListener(sel_spinner);
        løntimerMåned.setMaximum(løntimerMånedMaks);
        løntimerMåned.setMinimum(-16033); 
        løntimerMåned.setIncrement(100);
        løntimerMåned.setDigits(2);
        løntimerMåned.setData(KontrolType.TIMETAL);
        Label lblPersonligIndkomstgrundlag = new Label(this, SWT.NONE);
        lblPersonligIndkomstgrundlag.setText(
                "Personlig indkomst (AM-indkomst)\r\n(grundlag for beregning af am-bidrag)");

        MånedsLøn = new Spinner(this, SWT.BORDER);
        MånedsLøn.setLayoutData(
                new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        MånedsLøn.setToolTipText(
            "Personlig indkomst (grundlag for beregning af am-bidrag).");
        MånedsLøn.addKeyListener(ka_spinner);
        MånedsLøn.addFocusListener(fa_spinner);
        MånedsLøn.addModifyListener(mod_spinner);
        MånedsLøn.addSelectionListener(sel_spinner);
        // In hundredths, income runs from -50000.00 to 500000.00 in steps of 100.00.
        MånedsLøn.setMaximum(50000000);
        MånedsLøn.setMinimum(-5000000);
        MånedsLøn.setIncrement(10000);
        MånedsLøn.setDigits(2);
        MånedsLøn.setData(KontrolType.PERSONLIGINDKOMST);
        
        btnBenytHovedkort = new Button(this, SWT.CHECK);
        btnBenytHovedkort.setToolTipText(
            "Benyt hovedkortet ved dette arbejdsforhold");
        btnBenytHovedkort.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // fjernHKAnvendelseArbejdsgiver runs before this job's flag is set. Unlike the
                // 14-day view, the Skattekort deduction period is left unchanged here.
                fc.fjernHKAnvendelseArbejdsgiver();
                jd.setAnvendHovedkort(btnBenytHovedkort.getSelection());
                Skattekort.setAnvendelse(jd.isAnvendHovedkort() ? HovedkortsAnvendelse.ARBEJDSGIVER : HovedkortsAnvendelse.KOMMUNE);
                ((KontrolView) enclosingView).lockButtons();
                updateFields();
                syncronize();
            }
        });
        btnBenytHovedkort.setText("Benyt hovedkort");
        // Initial state comes from jd; updateFields keeps it in step afterwards.
        btnBenytHovedkort.setSelection(jd.isAnvendHovedkort());

        btnEjFleksjob = new Button(this, SWT.CHECK);
        btnEjFleksjob.setToolTipText(
            "Vælg denne, hvis arbejdsforholdet IKKE er godkendt som fleksjob.");
        btnEjFleksjob.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button src = (Button) e.getSource();
                jd.setAndenIndtægtIfleksjob(src.getSelection());
                ((KontrolView) enclosingView).lockButtons();
                updateFields();
                syncronize();
            }
        });
        btnEjFleksjob.setText("Ikke godkendt som fleksjob");
        // The hours field gets focus first.
        løntimerMåned.setFocus();
    }


    @Override
    protected void checkSubclass() {
    }

    /**
     * salver og viser ændringer.
     */
    @Override
    protected void doCommit(Spinner src, boolean ignored) {
        enclosingView.doCommit(src, ignored);
    }

    /* (non-Javadoc)
     * @see dk.solnefen.views.FView#updateFields()
     */
    @Override
    public void updateFields() {
        // jd's doubles are scaled by multiplier and rounded to the nearest integer, since spinner
        // selections are integers.
        løntimerMåned.setSelection((int) Math
                .rint(jd.getTimetalPeriode() * multiplier(løntimerMåned)));
        MånedsLøn.setSelection((int) Math
                .rint(jd.getPersonligIndkomst() * multiplier(MånedsLøn)));
        btnBenytHovedkort.setSelection(jd.isAnvendHovedkort());
        btnEjFleksjob.setSelection(jd.isAndenIndtægtIfleksjob());
        // The flex-job checkbox is visible only under the FLEKSJOB benefit model; hidden, it still
        // keeps its grid cell.
        btnEjFleksjob.setVisible(fc.getYdModel() == YdelsesModel.FLEKSJOB);
    }


    /**
     * Sets the hour ceiling from the remaining hours, scaled as in updateFields. It replaces the
     * initial 160.33 limit and leaves the minimum unchanged.
     */
    public void justerRetstimerMax(double rest) {
        løntimerMåned.setMaximum((int) (rest * multiplier(løntimerMåned)));
    }

    @Override
    public void dispose() {
        super.dispose();
    }
    
}
