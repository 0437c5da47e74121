/*
 * Edits a job's pay periods in an SWT table, one row per period with five numeric columns, next to
 * controls for main tax card use, the 14-day personal deduction and the not-approved-as-flex-job
 * flag. A TableCursor moves between cells. Enter or a double-click on the cursor makes setEditor
 * swap it for a TableEditor holding a two-digit Spinner. clearEditor then writes the value into
 * the cell, stores the whole row with jd.set14dagesløn, synchronizes and restores the cursor, so
 * tableCursor is null while a cell is open. New rows are added only while fewer than three exist.
 * Checkbox handlers update jd and the static Skattekort, lock the enclosing KontrolView's buttons,
 * refresh and synchronize.
 */
package dk.solnefen.views;

import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.KontrolType;
import dk.solnefen.fleks.jobdetail.PersonfradragsType;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.fleksapp.FaneContainer;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * GUI komponent til at håndtere registrering og evt. rettelse af timelønnedes
 * lønsedler.
 */
public class Løn14Dage extends FView {

    /**
     * Rows match the job's periods by index: clearEditor passes the row index to set14dagesløn and
     * the Delete key passes it to delete14dagesløn.
     */
    private Table table;
    /**
     * Non-null only while a cell is being edited; clearEditor disposes it with its spinner and
     * sets it back to null.
     */
    private TableEditor editor = null;
    /**
     * Null between setEditor and clearEditor; setEditor disposes it without a null check, so one
     * must exist whenever an editor is opened.
     */
    private TableCursor tableCursor;
    private FaneContainer fc;
    /**
     * Cast to KontrolView by the checkbox handlers and clearEditor, and receives every doCommit,
     * so it must be a KontrolView.
     */
    private FView enclosingView;
    private Button btnBenytHovedkort;
    private Button btnEjFleksjob;
    private Spinner spinnerPersFradrag;


    /**
     * The job detail is taken from the enclosing view, so both views read and write the same
     * object.
     */
    public Løn14Dage(Composite parent, int style, FView enclosingView) {
        super(parent, style, enclosingView.jd);
        this.enclosingView = enclosingView;
        this.fc = enclosingView.getFC();

        GridLayout gridLayout = new GridLayout(3, false);
        gridLayout.verticalSpacing = 3;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        table = new Table(this, SWT.BORDER);
        GridData gd_table = new GridData(SWT.LEFT, SWT.CENTER, true, false, 3, 1);
        gd_table.widthHint = 593;
        gd_table.heightHint = 70;
        table.setLayoutData(gd_table);

        table.setToolTipText("Dobbeltklik (eller tryk Enter) for at ændre en celle\r\n"
                + "Dobbeltklik i tom række for at tilføje ny periode");

        // A period is added only when no row lies under the pointer and fewer than three rows
        // exist.
        table.addListener(SWT.MouseDoubleClick, event -> {
            Point pt = new Point(event.x, event.y);
            TableItem item = table.getItem(pt);
            if (item == null && table.getItemCount() < 3) {
                nyPeriode();
            }});

        TableColumn tblclmn = new TableColumn(table, SWT.RIGHT);
        tblclmn.setResizable(false);
        tblclmn.setWidth(65);
        tblclmn.setText("Løntimer");
        tblclmn.setToolTipText("Periodens aflønnede timer");

        tblclmn = new TableColumn(table, SWT.RIGHT);
        tblclmn.setResizable(false);
        tblclmn.setWidth(95);
        tblclmn.setText("AM-grundlag");
        tblclmn.setToolTipText("Det beløb der beregnes am-bidrag af");

        tblclmn = new TableColumn(table, SWT.RIGHT);
        tblclmn.setResizable(false);
        tblclmn.setWidth(95);
        tblclmn.setText("Samlet pension");
        tblclmn.setToolTipText("Eget + arbejdsgivers pensionsbidrag");

        tblclmn = new TableColumn(table, SWT.RIGHT);
        tblclmn.setResizable(false);
        tblclmn.setWidth(95);
        tblclmn.setText("Eget atp-bidrag");
        tblclmn.setToolTipText("Det beløb du indbetaler til atp af din løn");
        
        tblclmn = new TableColumn(table, SWT.RIGHT);
        tblclmn.setResizable(false);
        tblclmn.setWidth(95);
        tblclmn.setText("Fuldtidsløn");
        tblclmn.setToolTipText("Fuldtidslønnen oplyst af arbejdsgiver");

        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        btnBenytHovedkort = new Button(this, SWT.CHECK);
        // fjernHKAnvendelseArbejdsgiver runs before this job's flag is set. Checked, Skattekort
        // switches to employer use with 14-day deduction periods; unchecked, it switches to
        // KOMMUNE and monthly periods.
        btnBenytHovedkort.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fc.fjernHKAnvendelseArbejdsgiver();
                jd.setAnvendHovedkort(btnBenytHovedkort.getSelection());
                Skattekort.setAnvendelse(jd.isAnvendHovedkort() ? HovedkortsAnvendelse.ARBEJDSGIVER : HovedkortsAnvendelse.KOMMUNE);
                Skattekort.setPeriode(jd.isAnvendHovedkort() ? PersonfradragsType.DAGE14 : PersonfradragsType.MÅNED);
                // Only with 14-day periods is the spinner's current deduction copied into the job.
                if(Skattekort.getPeriode() == PersonfradragsType.DAGE14) {
                    jd.setFradrag14Dg(spinnerPersFradrag.getSelection());
                }
                ((KontrolView) enclosingView).lockButtons();
                // updateFields re-reads jd, which enables or disables the deduction spinner to
                // match the new choice before syncronize runs.
                updateFields();
                syncronize();
            }
        });
        btnBenytHovedkort.setToolTipText("Benyt hovedkortet ved dette arbejdsforhold");
        btnBenytHovedkort.setText("Benyt Hovedkort");

        Label lblPersonfradrag14Dage = new Label(this, SWT.NONE);
        lblPersonfradrag14Dage.setText("Personfradrag pr 14 dage");

        spinnerPersFradrag = new Spinner(this, SWT.BORDER);
        spinnerPersFradrag.addKeyListener(ka_spinner);
        spinnerPersFradrag.addFocusListener(fa_spinner);
        spinnerPersFradrag.addModifyListener(mod_spinner);
        spinnerPersFradrag.addSelectionListener(sel_spinner);
        // The KontrolType tag travels with the spinner into the shared listeners and doCommit,
        // which hands it to the enclosing view.
        spinnerPersFradrag.setData(KontrolType.FRADRAG14DG);
        spinnerPersFradrag.setToolTipText("Personfradrag for 14 dage");
        spinnerPersFradrag.setSelection((int) Skattekort.getPersonFradrag14());
        spinnerPersFradrag.setMinimum(0);
        // No digits are set on this spinner, so it steps in whole units: 100 per arrow, 1000 per
        // page, up to 30000.
        spinnerPersFradrag.setIncrement(100);
        spinnerPersFradrag.setPageIncrement(1000);
        spinnerPersFradrag.setMaximum(30000);

        btnEjFleksjob = new Button(this, SWT.CHECK);
        btnEjFleksjob.setText("Ikke godkendt som fleksjob");
        btnEjFleksjob.setToolTipText(
            "Vælg denne, hvis arbejdsforholdet IKKE er godkendt som fleksjob.");
        // Two empty labels fill the rest of the three-column row, after the table row and the
        // card/label/deduction row.
        new Label(this, SWT.NONE);
        new Label(this, SWT.NONE);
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

        // With no saved periods, or an empty list of them, a bare cursor is created first.
        // nyPeriode leads to setEditor, which disposes the current cursor unconditionally and needs
        // one to exist.
        if (jd.getJd14() != null && !jd.getJd14().isEmpty()) {
            createContent(jd.getJd14());
        } else {
            setTableCursor();
            nyPeriode();
        }
    }

    /**
     * Rebuilds the rows from the saved periods and opens an editor on the first cell. The list
     * must be non-empty, because table.getItem(0) is read.
     */
    private void createContent(ArrayList<JobDetail> jd14) {
        table.removeAll();
        for (JobDetail jd : jd14) {
            TableItem ti = new TableItem(table, SWT.NONE);
            // Values are shown with grouping and two decimals. setEditor and unFormat read them
            // back by dropping '.' and taking ',' as the decimal mark, matching the "0,00"
            // placeholders.
            ti.setText(0, String.format("%,.02f", jd.getTimetalPeriode()));
            ti.setText(1,String.format("%,.2f", jd.getPersonligIndkomst()));
            ti.setText(2,String.format("%,.2f", jd.getPensionsBidrag()));
            ti.setText(3,String.format("%,.2f", jd.getATP()));
            ti.setText(4,String.format("%,.2f", jd.getOplystFuldtidsløn()));
        }
        // This bare cursor exists only for setEditor to dispose.
        setTableCursor();
        setEditor(0,0);
        // This cursor carries the mouse, selection and key listeners. It stays in place while the
        // editor just opened is active, so clearEditor does not recreate it.
        setTableCursor(table.getItem(0), 0);
        
    }
    
    /**
     * Opens a Spinner editor on cell (ix, col). Any open editor is closed first without saving,
     * and the cursor is disposed; clearEditor rebuilds it later. The spinner has two digits, so
     * its selection is the shown value times 100.
     */
    private void setEditor(int ix, int col) {
        
        clearEditor(false);
        tableCursor.dispose();
        tableCursor = null;
        
        TableItem[] items = table.getItems();
        // editor til redigering af den valgte celle
        editor = new TableEditor(table);

        Spinner spinner = new Spinner(table, SWT.NONE);
        spinner.addFocusListener(fa_spinner);
        // Column 4 keeps this minimum of 0; the other columns replace it with a negative bound.
        spinner.setMinimum(0); // default
        spinner.setDigits(2);
        switch (col) {
        case 0: // løntimer
            // 74 * 100 = 7400, so hours run from -74.00 to 74.00, with steps of 1.00 per arrow and
            // 10.00 per page.
            spinner.setMaximum(74 * mult(spinner)); // Blot form for ikke at give alt for høje 
                                                        // værdier i timetal pga. atp
            spinner.setMinimum(-74 * mult(spinner)); // præcisering
            spinner.setIncrement(100);
            spinner.setPageIncrement(1000);
            break;
        case 1: // personligIndkomst
            // 3000000 hundredths gives amounts from -30000.00 to 30000.00, with steps of 100.00
            // per arrow and 1000.00 per page.
            spinner.setMaximum(3000000);
            spinner.setMinimum(-3000000); // præcisering
            spinner.setIncrement(10000);
            spinner.setPageIncrement(100000);
            break;
        case 2: // pensionsgrundlag
            spinner.setMaximum(3000000);
            spinner.setMinimum(-3000000); // præcisering
            spinner.setIncrement(10000);
            spinner.setPageIncrement(100000);
            break;
        case 3: // ATP
            // With an ATP rate r, the range is ±6r and every step is 2r, all in hundredths.
            spinner.setMaximum((int) (JobDetail.getAtpUge9Til18()*2*3 *mult(spinner)));// en timelønnet kan maksimalt få atp for
                                                                                  // de samlet rådige timer, altså 3 stk.
            spinner.setMinimum((int) (-JobDetail.getAtpUge9Til18()*2*3*mult(spinner))); // præcisering
            spinner.setIncrement((int) (JobDetail.getAtpUge9Til18()*2*mult(spinner)));
            spinner.setPageIncrement((int) (JobDetail.getAtpUge9Til18()*2*mult(spinner)));
            break;
        case 4: // Oplyst fuldtidsløn
            // Same 30000.00 ceiling as the amount columns, but never below zero.
            spinner.setMaximum(3000000); 
            spinner.setIncrement(10000);
            spinner.setPageIncrement(100000);
            break;
        }
        // Dropping both separators turns the text into hundredths: "1.234,50" becomes "123450",
        // which the two-digit spinner shows as 1234.50. An empty cell reads as 0.
        String sval = items[ix].getText(col);
        sval = sval.replace(".", "");
        sval = sval.replace(",", "");
        spinner.setSelection(Integer.parseInt(sval.length() == 0 ? "0" : sval));

        editor.grabHorizontal = true;
        editor.setEditor(spinner, items[ix], col);

        // Focus in the spinner means leaving it later fires fa_spinner, which commits the cell.
        spinner.setFocus();

        spinner.addListener(SWT.KeyDown, event -> {
            switch(event.keyCode) {
            case SWT.CR:
            case SWT.KEYPAD_CR:
                // Committed on release: GTK takes the typed text into the value after this listener.
                spinner.setData(event.keyCode);
                break;
            // Escape closes the editor without writing the value back.
            case SWT.ESC:
                clearEditor(false);
                break;
            // Insert commits the cell, then appends a zero row and edits its first column.
            case SWT.INSERT:
                if (table.getItemCount() < 3) {
                    clearEditor(true);
                    nyPeriode();
                }
                break;
            }
        });
        // Only an Enter pressed here commits: the Enter that opened the editor from the table
        // cursor is released here too.
        spinner.addListener(SWT.KeyUp, event -> {
            // Data holds the keyCode stored on KeyDown, so a KeyUp with no matching KeyDown in
            // this spinner does nothing.
            if (Integer.valueOf(event.keyCode).equals(spinner.getData())) clearEditor(true);
        });
    }

    /**
     * Closes the open editor, if there is one. With set true, the selection divided by 100 goes
     * into the cell (750 becomes 7.50). All five cells of that row are then parsed and stored as
     * period table.indexOf(ti), and the flex-job flag is copied. After that the enclosing view's
     * buttons are locked and the data is synchronized.
     */
    private void clearEditor(boolean set) {
        if (editor != null) {
            Spinner e = (Spinner) editor.getEditor();
            TableItem ti = editor.getItem();
            if (set) {
                double val = e.getSelection();
                String resval = String.format("%,.2f",val / mult(e));
                ti.setText(editor.getColumn(),resval);
                jd.set14dagesløn(table.indexOf(ti),
                                 unFormat(ti.getText(0)),
                                 unFormat(ti.getText(1)),
                                 unFormat(ti.getText(2)),
                                 unFormat(ti.getText(3)),
                                 unFormat(ti.getText(4)));
                                 
                jd.setAndenIndtægtIfleksjob(btnEjFleksjob.getSelection());
                ((KontrolView) enclosingView).lockButtons();
                syncronize();
            }
            // After setEditor the field is null, so here the cursor comes back with its listeners,
            // at the edited cell.
            if (tableCursor == null) setTableCursor(ti, editor.getColumn());
            // (col+1)%5 advances one column and wraps, so editing column 4 puts the cursor on
            // column 0 of the same row.
            tableCursor.setSelection(table.indexOf(ti), (editor.getColumn()+1)%5);
            // The spinner is disposed separately because disposing a TableEditor only detaches its
            // control.
            editor.getEditor().dispose();
            editor.dispose();
            editor = null;        
        }
    }

    /**
     * 10 raised to the spinner's digits: 100 for the two-digit editor spinners.
     */
    protected int mult(Spinner src) {
        return (int) Math.pow(10, src.getDigits());
    }
    /**
     * Initialiserer tabelcursor
     */
    private void setTableCursor() {
        // Creates a cursor without listeners; setTableCursor(item, col) adds them.
        tableCursor = new TableCursor(table, SWT.NONE);
    }

    /**
     * Initialiserer tabelcursor
     */
    private void setTableCursor(TableItem item, int col) {
        // The field is replaced without disposing the old cursor; both callers reach this only
        // after setEditor has disposed it.
        setTableCursor();

        tableCursor.setSelection(item, col);

        tableCursor.addMouseListener(tcMl);

        tableCursor.addSelectionListener(tcSl);

        tableCursor.addKeyListener(tcKl);
    }

    /**
     * salver og viser ændringer.
     */
    @Override
    protected void doCommit(Spinner src, boolean ignored) {
        // Commits from this view's spinners go unchanged to the enclosing view.
        enclosingView.doCommit(src,ignored);
    }

    @Override
    public void updateFields() {
        btnBenytHovedkort.setSelection(jd.isAnvendHovedkort());
        spinnerPersFradrag.setEnabled(
                btnBenytHovedkort.getSelection());
        if (spinnerPersFradrag.isEnabled()) {
            spinnerPersFradrag.setSelection((int) Math.rint(
                jd.getFradrag14Dg() * multiplier(spinnerPersFradrag)));
        } else if (Math.rint(Skattekort.getPersonFradrag14()) != spinnerPersFradrag.getSelection()) {
            if (jd.getFradrag14Dg() > 0) {
                spinnerPersFradrag.setSelection((int) Math.rint(jd.getFradrag14Dg() * multiplier(spinnerPersFradrag)));
                Skattekort.setPersonFradrag14(jd.getFradrag14Dg());
            } else {
                spinnerPersFradrag.setSelection((int) Math.rint(
                        Skattekort.getPersonFradrag14() * multiplier(spinnerPersFradrag)));
                jd.setFradrag14Dg(Skattekort.getPersonFradrag14());
            }
        }
        btnEjFleksjob.setSelection(jd.isAndenIndtægtIfleksjob());
        // The tooltip depends on whether the job already holds periods.
        if (jd.getJd14().size() > 0)  {
            table.setToolTipText("Tryk Insert for at tilføje nye lønoplysninger");
        } else {
            table.setToolTipText(
                    "Dobbeltklik (eller tryk Enter) for at ændre en celle\r\n"
                        + "Dobbeltklik i tom række for at tilføje nye lønoplysninger");
        }
    }


    @Override
    protected void checkSubclass() {
    }

    /*
     * EVENT LISTENERS
     */
    protected FocusAdapter fa_spinner = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
            clearEditor(true);
        }
    };

    protected MouseListener tcMl = new MouseListener() {

        @Override
        public void mouseDoubleClick(MouseEvent event) {
            // Double-clicking the cursor opens an editor on its current cell.
            TableItem item = tableCursor.getRow();
            int ix = table.indexOf(item);
            int col = tableCursor.getColumn();
            setEditor(ix,col);
        }

        @Override
        public void mouseDown(MouseEvent event) {
        }

        @Override
        public void mouseUp(MouseEvent event) {
        }
    };

    protected SelectionListener tcSl = new SelectionListener() {

        @Override
        public void widgetDefaultSelected(SelectionEvent event) {
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
        }
    };

    protected KeyListener tcKl = new KeyListener() {

        @Override
        public void keyPressed(KeyEvent event) {

            TableItem item = tableCursor.getRow();
            if (item == null) return; // Der kan godt komme keyEvents, selv om
                                      // der ikke er rækker i tabellen
            int ix = table.indexOf(item);
            int col = tableCursor.getColumn();
            switch (event.keyCode) {
                case SWT.CR:
                case SWT.KEYPAD_CR:
                    setEditor(ix,col);
                    break;
                case SWT.DEL:
                    // The row and the period at the same index are removed. The cursor then goes
                    // to the last remaining row, or a fresh zero row is opened for editing if none
                    // remain.
                    item.dispose();
                    jd.delete14dagesløn(ix);
                    if (table.getItemCount() > 0) {
                        tableCursor.setSelection(table.getItemCount()-1, col);
                    } else {
                        nyPeriode();
                    }
                    syncronize();
                    break;
                case SWT.INSERT:
                    // Same three-row limit as nyPeriode; any open editor is committed before the
                    // zero row is added.
                    if (table.getItemCount() < 3) {
                        clearEditor(true);
                        new TableItem(table,SWT.NONE).setText(new String[] {"0,00","0,00","0,00","0,00","0,00"});
                        setEditor(table.getItemCount()-1,0);
                    }
                    break;
                case SWT.TAB:
                	// Tab is only logged to standard output.
                	System.out.println("KeyEvent: " + event);
                    break;
            }
        }        

        @Override
        public void keyReleased(KeyEvent event) {
        }
    };
    /**
     * Parses displayed text: "1.234,50" becomes "1234.50", then 1234.5. Text in any other form
     * makes parseDouble throw NumberFormatException.
     */
    private double unFormat(String s) {
        s = s.replace(".", "");
        s = s.replace(",", ".");
        return Double.parseDouble(s);
    }

    /**
     * Appends a zero row and opens its first cell, only while fewer than three rows exist. Nothing
     * reaches jd until that cell is committed, so Escape leaves the row unsaved.
     */
    private void nyPeriode() {
        if(table.getItemCount() < 3) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[] { "0,00", "0,00", "0,00", "0,00", "0,00" }); 
                       
            setEditor(table.getItemCount()-1,0);
        }
    }
}
