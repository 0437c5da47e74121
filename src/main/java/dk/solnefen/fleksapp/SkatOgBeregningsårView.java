/*
 * Builds an SWT panel where the user picks the calculation year, the pay period and the benefit
 * type, and edits the personal allowance, the withholding percentage and where the main tax card
 * is used. Spinner and radio changes are written into the static `Skattekort`. After each change,
 * `opfriskResultater` gathers a `JobDetail` from every employment tab, reruns the app's benefit
 * calculation for the chosen year and month, and refreshes the amount label and radios. The year
 * and period lists are limited by the date when the class was loaded and by the app's cutoff day.
 * The chosen settings can be saved as a `SkatPeriodeAnvendelse` and restored through `setUI`.
 */
package dk.solnefen.fleksapp;

import dk.solnefen.fleks.jobdetail.BeregningsType;
import dk.solnefen.fleks.jobdetail.HovedkortsAnvendelse;
import dk.solnefen.fleks.jobdetail.JobDetail;
import dk.solnefen.fleks.jobdetail.Skattekort;
import dk.solnefen.flekssatser.Satser;
import dk.solnefen.views.FView;
import dk.solnefen.ydelse.YdelsesModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class SkatOgBeregningsårView extends FView {

	private Label lblPeriode;
	private Combo comboYdelse;
	private Combo comboPeriode;
	private Label lblYdelseBeløb;
	private Spinner spinnerPersonfradrag;
	private Spinner spinnerTrækpct;
	private Button btnHKKommune;
	private Button btnHKArbejdsgiver;
	/**
	 * Created once when the class loads, so every "current" year, month and day test in this view
	 * uses that moment and not the time of the call.
	 */
	private static Calendar StartTidspunkt = new GregorianCalendar();
	private Satser satser;
	private static String[] Måneder = new String[] { "Januar", "Februar", "Marts", "April", "Maj", "Juni", "Juli", "August", "September", "Oktober",
			"November", "December" };
	private String BeregningsÅr;
	private Combo comboBeregningsår;
	private int højesteSatsÅr;

	public SkatOgBeregningsårView(Composite parent, int style, Satser satser) {
		super(parent, style, null);
		this.satser = satser;
		// The highest year that has rates, taken from the last entry of the rate list; later code
		// compares years against it to decide whether the newest year is offered.
		højesteSatsÅr = Integer.parseInt(satser.getÅrListe()[satser.getLastIndex()]); // Liste sorteret i rising år

		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 10;
		setLayout(gridLayout);

		Label lblBeregningsr = new Label(this, SWT.NONE);
		lblBeregningsr.setText("Beregningsår");

		comboBeregningsår = new Combo(this, SWT.READ_ONLY);
		comboBeregningsår.setItems(new String[] { "2013", "2014", "2015", "2016", "2017" });
		GridData gd_comboBeregningsår = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_comboBeregningsår.widthHint = 50;
		comboBeregningsår.setLayoutData(gd_comboBeregningsår);
		comboBeregningsår.setToolTipText("Vælg det år, beregningen skal benytte.");
		comboBeregningsår.setItems(satser.getÅrListe());

		// Unless the rate check is skipped, the newest year is dropped when it lies after the
		// current year; for example, if the current year is 2016 and the list ends at 2017, 2017
		// is removed.
		if (!FleksApp.isSkipSatsTjek()) {
			if (StartTidspunkt.get(Calendar.YEAR) < Integer.parseInt(comboBeregningsår.getItem(comboBeregningsår.getItemCount() - 1))) {
				comboBeregningsår.remove(comboBeregningsår.getItemCount() - 1); // Beregningsårene må ikke være mere end indeværende år.
			}
		}

		comboBeregningsår.select(comboBeregningsår.getItemCount() - 1); // Det sidste år er det aktuelle
		BeregningsÅr = comboBeregningsår.getItem(comboBeregningsår.getSelectionIndex());
		// A year change first rebuilds the period list for the new year and only then
		// recalculates, so the calculation sees a valid period index.
		comboBeregningsår.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setupBeregningsårPeriode();
				opfriskResultater(); // Felter er nu resat - tag kontakt og opdater
			}

		});
		comboBeregningsår.select(højesteSatsÅr);

		lblPeriode = new Label(this, SWT.NONE);
		lblPeriode.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblPeriode.setText("Lønperiode");

		comboPeriode = new Combo(this, SWT.READ_ONLY);
		GridData gd_comboPeriode = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_comboPeriode.widthHint = 100;
		comboPeriode.setLayoutData(gd_comboPeriode);
		comboPeriode.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setupBeregningsårPeriode();
				opfriskResultater(); // Felter er nu resat - tag kontakt og opdater
			}

		});

		Label lblTilskud = new Label(this, SWT.NONE);
		lblTilskud.setText("Tilskud / ydelse");

		comboYdelse = new Combo(this, SWT.READ_ONLY);
		GridData gd_comboYdelse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_comboYdelse.widthHint = 275;
		comboYdelse.setLayoutData(gd_comboYdelse);
		comboYdelse.setItems(FleksApp.getYdelsesBeregning().getYdelseItems());
		comboYdelse.select(0);
		// Stays disabled until `enableYdelse` loads the items that match the benefit model.
		comboYdelse.setEnabled(false);

		comboYdelse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				lblYdelseBeløb.setText(String.format(" %,.2f kr pr måned", FleksApp.getFc().getYdelsesBeregning().getMaksTilskud()));
				opfriskResultater(); // Felter er nu resat - tag kontakt og opdater
			}

		});

		lblYdelseBeløb = new Label(this, SWT.NONE);
		lblYdelseBeløb.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblYdelseBeløb.setText(String.format(" %,.2f kr pr måned", FleksApp.getYdelsesBeregning().getMaksTilskud()));

		Label lblPersonfradrag = new Label(this, SWT.NONE);
		lblPersonfradrag.setText("Personfradrag");

		spinnerPersonfradrag = new Spinner(this, SWT.BORDER);
		spinnerPersonfradrag.setPageIncrement(100);
		spinnerPersonfradrag.setIncrement(100);
		spinnerPersonfradrag.setMaximum(20000);
		spinnerPersonfradrag.setSelection(15000);
		// The attached `BeregningsType` lets the three shared spinner listeners tell
		// `EditSkattekort` which tax card field to update.
		spinnerPersonfradrag.setData(BeregningsType.PERSONFRADRAG);
		spinnerPersonfradrag.setSelection((int) Skattekort.getPersonFradrag());
		spinnerPersonfradrag.addKeyListener(ka_skat);
		spinnerPersonfradrag.addFocusListener(fa_skat);
		spinnerPersonfradrag.addModifyListener(ml_skat);
		GridData gd_spinnerPersonfradrag = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinnerPersonfradrag.widthHint = 35;
		spinnerPersonfradrag.setLayoutData(gd_spinnerPersonfradrag);

		Label lblTrkprocent = new Label(this, SWT.NONE);
		lblTrkprocent.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblTrkprocent.setText("Trækprocent");

		spinnerTrækpct = new Spinner(this, SWT.BORDER);
		GridData gd_spinnerTrækpct = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_spinnerTrækpct.widthHint = 30;
		spinnerTrækpct.setLayoutData(gd_spinnerTrækpct);
		spinnerTrækpct.setPageIncrement(1);
		spinnerTrækpct.setSelection(50);
		spinnerTrækpct.setSelection((int) Skattekort.getTrækPct());
		spinnerTrækpct.setData(BeregningsType.TRÆKPROCENT);
		spinnerTrækpct.addKeyListener(ka_skat);
		spinnerTrækpct.addFocusListener(fa_skat);
		spinnerTrækpct.addModifyListener(ml_skat);

		Label lblHovedkortAnvendesVed = new Label(this, SWT.NONE);
		GridData gd_lblHovedkortAnvendesVed = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblHovedkortAnvendesVed.widthHint = 150;
		lblHovedkortAnvendesVed.setLayoutData(gd_lblHovedkortAnvendesVed);
		lblHovedkortAnvendesVed.setText("Hovedkort anvendes ved");

		btnHKKommune = new Button(this, SWT.RADIO);
		btnHKKommune.setSelection(Skattekort.getAnvendelse() == HovedkortsAnvendelse.KOMMUNE);
		btnHKKommune.setText("Kommune");
		// Choosing the municipality also clears the main-card flag on every employment's
		// `JobDetail` before the recalculation.
		btnHKKommune.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Skattekort.setAnvendelse(HovedkortsAnvendelse.KOMMUNE);
				fjernHKAnvendelseArbejdsgiver();
				opfriskResultater(); // Felter er nu resat - tag kontakt og opdater
			}
		});

		btnHKArbejdsgiver = new Button(this, SWT.RADIO);
		btnHKArbejdsgiver.setEnabled(!btnHKKommune.getSelection());
		btnHKArbejdsgiver.setText("Arbejdsgiver");
		new Label(this, SWT.NONE);

		comboBeregningsår.setFocus();

	}

	@Override
	protected void checkSubclass() {
	}

	/**
	 * Rebuilds the year and period lists for the selected year and stores the resulting year as
	 * text on `getFc()`. The year is parsed before any list rebuild, so later changes to the
	 * combo's selection do not change the stored year.
	 */
	public void setupBeregningsårPeriode() {
		BeregningsÅr = comboBeregningsår.getItem(comboBeregningsår.getSelectionIndex());
		int iBeregningsÅr = Integer.parseInt(BeregningsÅr);

		if (FleksApp.isKontrol()) {
			// In control mode the newest year is trimmed once, while the combo still holds every
			// rate year. If December is then selected, the periods are rebuilt for the following
			// year when rates exist for it.
			if (StartTidspunkt.get(Calendar.YEAR) < højesteSatsÅr && comboBeregningsår.getItemCount() == satser.getÅrListe().length) {
				comboBeregningsår.remove(comboBeregningsår.getItemCount() - 1); // Beregningsårene må ikke være mere end indeværende år.
				comboBeregningsår.select(comboBeregningsår.getItemCount() - 1);

				if (comboPeriode.getSelectionIndex() == 11) {
					if (satser.ÅrExist(iBeregningsÅr + 1)) {
						setComboPeriode(iBeregningsÅr + 1);
					} else {
						setComboPeriode(iBeregningsÅr);
					}
				}
			} else if ((StartTidspunkt.get(Calendar.MONTH) == 0) && (iBeregningsÅr == StartTidspunkt.get(Calendar.YEAR))) { // januar
				if (FleksApp.getAppConfig().getSkæringsdato() > StartTidspunkt.get(Calendar.DATE)) {
					iBeregningsÅr--;
					if (comboBeregningsår.getItemCount() == satser.getÅrListe().length) {
						comboBeregningsår.remove(comboBeregningsår.getItemCount() - 1); // Beregningsårene må ikke være mere end indeværende år.
						comboBeregningsår.select(comboBeregningsår.getItemCount() - 1);
					}
				}
				setComboPeriode(iBeregningsÅr);
			} else {
				// The period index is kept across the rebuild and then reselected.
				int iPeriode = comboPeriode.getSelectionIndex();
				setComboPeriode(iBeregningsÅr);
				comboPeriode.select(iPeriode);
			}
			// The payout month is the month after the period; for example, period index 11
			// (December) gives (11+1)%12 = 0, which is "Januar".
			FleksApp.getFc().getYdelsesBeregning().setUdbetalingsMåned(Måneder[(comboPeriode.getSelectionIndex() + 1) % 12]); // Udbetalingsmåned er mdr + 1
			satser.getÅrSats(iBeregningsÅr);
		} else {
			// Outside control mode the period list is emptied, the year list is reloaded from the
			// rates, the newest year is trimmed by the same rule as in the constructor, and the
			// previous index is reselected.
			comboPeriode.removeAll();
			int lastSelected = comboBeregningsår.getSelectionIndex();

			comboBeregningsår.removeAll();
			comboBeregningsår.setItems(satser.getÅrListe());
			if (StartTidspunkt.get(Calendar.YEAR) < højesteSatsÅr) {
				if (comboBeregningsår.getItemCount() < satser.getÅrListe().length) {
					if (FleksApp.isSkipSatsTjek()) {
						comboBeregningsår.select(comboBeregningsår.getItemCount() - 1);
					} else {
						comboBeregningsår.remove(comboBeregningsår.getItemCount() - 1); // Beregningsårene må ikke være mere end indeværende år.
						comboBeregningsår.select(lastSelected);
					}
				} else {
					if (FleksApp.isSkipSatsTjek()) {
						comboBeregningsår.select(lastSelected);
					} else {
						comboBeregningsår.remove(comboBeregningsår.getItemCount() - 1); // Beregningsårene må ikke være mere end indeværende år.
						comboBeregningsår.select(comboBeregningsår.getItemCount() - 1);
						comboBeregningsår.select(lastSelected);
					}
				}
			} else {
				comboBeregningsår.select(lastSelected);
			}
			// Outside control mode no payout month is set.
			FleksApp.getFc().getYdelsesBeregning().setUdbetalingsMåned("");
			satser.getÅrSats(iBeregningsÅr);

		}
		FleksApp.getFc().setBeregningsÅr(String.format("%d", iBeregningsÅr));
	}

	/**
	 * A year before the current year gets all twelve months. The current year or later gets months
	 * up to the current month, and the current month is left out while the cutoff day is after
	 * today's date. For example, on 10 March with cutoff 15 only Januar and Februar are listed;
	 * with cutoff 5, Januar to Marts are listed.
	 */
	private void setComboPeriode(int beregningsÅr) {
		int lastSelected = comboPeriode.getSelectionIndex();
		comboPeriode.removeAll();
		if (beregningsÅr < StartTidspunkt.get(Calendar.YEAR)) {
			for (int i = 0; i < 12; i++) {
				comboPeriode.add(Måneder[i], i);
			}
		} else {
			if (FleksApp.getAppConfig().getSkæringsdato() > StartTidspunkt.get(Calendar.DATE)) {
				for (int i = 0; i < StartTidspunkt.get(Calendar.MONTH); i++) {
					comboPeriode.add(Måneder[i], i);
				}
			} else {
				for (int i = 0; i <= StartTidspunkt.get(Calendar.MONTH); i++) {
					comboPeriode.add(Måneder[i], i);
				}
			}
		}
		// Vær sikker på at valget er inden for rammen
		comboPeriode.select((lastSelected >= 0 && lastSelected <= comboPeriode.getItemCount() - 1) ? lastSelected : comboPeriode.getItemCount() - 1);
	}

	/**
	 * Recalculates the benefit, updates the amount and the radios, and then calls `syncronize`
	 * with this view.
	 */
	public void opfriskResultater() {
		int ydelseIx = comboYdelse.getSelectionIndex();
		// The year is derived from the first item plus the selected index, which assumes the list
		// holds consecutive years. For example, with items 2013 to 2016 and index 2 this gives
		// 2015; if December is selected and 2015 < 2016, 2016 is used.
		int benyttetÅr = Integer.parseInt(comboBeregningsår.getItem(0)) + comboBeregningsår.getSelectionIndex();
		if ((benyttetÅr < højesteSatsÅr) && (comboPeriode.getSelectionIndex() == 11)) {
			// Esplicit valg af december fortolkes som januar næste år
			benyttetÅr++;
		}
		updateYdelse(ydelseIx, benyttetÅr);
		lblYdelseBeløb.setText(String.format(" %,.2f kr pr måned", FleksApp.getFc().getYdelsesBeregning().getMaksTilskud()));
		btnHKKommune.setSelection(Skattekort.getAnvendelse() == HovedkortsAnvendelse.KOMMUNE);
		btnHKArbejdsgiver.setSelection(!btnHKKommune.getSelection());
		syncronize(this);
	}

	/**
	 * Same recalculation as above, but it does nothing when the given composite is this view
	 * itself. Unlike the other version, it also reloads both spinners from `Skattekort` and does
	 * not call `syncronize`.
	 */
	public void opfriskResultater(Composite denne) {
		if (denne != this) {
			int ydelseIx = comboYdelse.getSelectionIndex();
			int benyttetÅr = Integer.parseInt(comboBeregningsår.getItem(0)) + comboBeregningsår.getSelectionIndex();
			if ((benyttetÅr < højesteSatsÅr) && (comboPeriode.getSelectionIndex() == 11)) {
				// Esplicit valg af december fortolkes som januar næste år
				benyttetÅr++;
			}
			updateYdelse(ydelseIx, benyttetÅr);
			lblYdelseBeløb.setText(String.format(" %,.2f kr pr måned", FleksApp.getFc().getYdelsesBeregning().getMaksTilskud()));
			btnHKKommune.setSelection(Skattekort.getAnvendelse() == HovedkortsAnvendelse.KOMMUNE);
			btnHKArbejdsgiver.setSelection(!btnHKKommune.getSelection());
			spinnerPersonfradrag.setSelection((int) Skattekort.getPersonFradrag());
			spinnerTrækpct.setSelection((int) Skattekort.getTrækPct());
		}
	}

	/**
	 * Passes the mode, the rates of the chosen year, the job details of all tabs, the benefit
	 * index, the year and the period index to the shared benefit calculation.
	 */
	private void updateYdelse(int ydelseIx, int benyttetÅr) {
		FleksApp.getYdelsesBeregning().update(FleksApp.isKontrol(), satser.getÅrSats(benyttetÅr), danTabJd(), ydelseIx, benyttetÅr,
				comboPeriode.getSelectionIndex());
	}

	/**
	 * Each tab of the employment folder is expected to hold an `FView` control; tabs without a
	 * control are skipped.
	 */
	private List<JobDetail> danTabJd() { // hent værdier på nuværende skærm
		List<JobDetail> tabJd = new ArrayList<>();
		if (FleksApp.getFc() == null) {
			return tabJd; // opstart har en null
		}
		CTabFolder tabArbForhold = FleksApp.getFc().getTabArbForhold();
		tabJd.clear();
		for (int ix = 0; ix < tabArbForhold.getItemCount(); ix++) { // frisk listen
			FView itc = (FView) tabArbForhold.getItem(ix).getControl();
			if (itc != null) {
				tabJd.add(itc.getJd());
			}
		}
		return tabJd;
	}

	public void setPeriodeVisible(boolean set) {
		lblPeriode.setVisible(set);
		comboPeriode.setVisible(set);
	}

	public String getBeregningsår() {
		return comboBeregningsår.getText();
	}

	public int getPeriode() {
		return comboPeriode.getSelectionIndex();
	}

	/**
	 * The item list depends on the benefit model: benefit items for `FLEKSJOB`, unemployment items
	 * otherwise. The first item is always selected.
	 */
	public void enableYdelse(boolean set) {
		if (FleksApp.getFc().getYdelsesBeregning().getYdelsesModel() == YdelsesModel.FLEKSJOB) {
			comboYdelse.setItems(FleksApp.getFc().getYdelsesBeregning().getYdelseItems());
			comboYdelse.select(0);
			comboYdelse.setEnabled(set);
		} else {
			comboYdelse.setItems(FleksApp.getFc().getYdelsesBeregning().getLedighedsItems());
			comboYdelse.select(0);
			comboYdelse.setEnabled(set);
		}
	}

	public void fjernHKAnvendelseArbejdsgiver() {
		List<JobDetail> tabJd = danTabJd();
		for (int i = 0; i < tabJd.size(); i++) {
			JobDetail jd = tabJd.get(i);
			jd.setAnvendHovedkort(false);
		}
	}

	/**
	 * The listener objects are instance field initializers, so they exist before the constructor
	 * body registers them, even though they appear after it in the file. This one remembers the
	 * text when focus is gained and recalculates on focus loss only if the text changed.
	 */
	private FocusAdapter fa_skat = new FocusAdapter() {

		@Override
		public void focusGained(FocusEvent e) {
			Spinner src = (Spinner) e.getSource();
			EntryText = src.getText();
		}

		@Override
		public void focusLost(FocusEvent e) {
			Spinner src = (Spinner) e.getSource();
			if (!EntryText.equals(src.getText())) {
				EditSkattekort(src.getSelection(), (BeregningsType) src.getData());
				opfriskResultater();
			}

		}

	};

	/**
	 * Applies the spinner value and recalculates when Enter is released.
	 */
	private KeyAdapter ka_skat = new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
			if (e.character == '\r') {
				Spinner src = (Spinner) e.getSource();
				EditSkattekort(src.getSelection(), (BeregningsType) src.getData());
				opfriskResultater();
			}
		}
	};

	/**
	 * Fires on every text change, so each keystroke or arrow step updates the tax card and
	 * triggers a full recalculation.
	 */
	private ModifyListener ml_skat = new ModifyListener() {

		@Override
		public void modifyText(ModifyEvent e) {
			Spinner src = (Spinner) e.getSource();
			EditSkattekort(src.getSelection(), (BeregningsType) src.getData());
			opfriskResultater();
		}
	};

	/**
	 * For the personal allowance, the second field is set to 46% of the value; for example, 15000
	 * gives 6900.
	 */
	private void EditSkattekort(double newVal, BeregningsType bt) {
		switch (bt) {
		case PERSONFRADRAG:
			Skattekort.setPersonFradrag(newVal);
			Skattekort.setPersonFradrag14(newVal * 0.46);
			break;
		case TRÆKPROCENT:
			Skattekort.setTrækPct(newVal);
			break;
		}
	}

	public int getYdelseSelcetionIx() {
		return comboYdelse.getSelectionIndex();
	}

	public int getYdelsesMånedIx() {
		return comboPeriode.getSelectionIndex();
	}

	/**
	 * The year is stored as an index into the year combo, not as a year, so restoring it assumes
	 * the same year list.
	 */
	public SkatPeriodeAnvendelse getSkatPeriodeAnvendelse() {
		return new SkatPeriodeAnvendelse(comboBeregningsår.getSelectionIndex(), comboPeriode.getSelectionIndex(), Skattekort.getPersonFradrag(),
				Skattekort.getTrækPct(), btnHKKommune.getSelection() ? HovedkortsAnvendelse.KOMMUNE : HovedkortsAnvendelse.ARBEJDSGIVER);

	}

	/**
	 * The tax card is set before the lists are rebuilt. The period is selected only after
	 * `setupBeregningsårPeriode`, because that rebuild clears the period items.
	 */
	public void setUI(SkatPeriodeAnvendelse spa) {
		comboBeregningsår.select(spa.beregningsÅr);
		Skattekort.setPersonFradrag(spa.personFradrag);
		Skattekort.setTrækPct(spa.trækPct);
		Skattekort.setAnvendelse(spa.hkAnvend);
		setupBeregningsårPeriode();
		comboPeriode.select(spa.beregningsPeriode);
		spinnerPersonfradrag.setSelection((int) Skattekort.getPersonFradrag());
		spinnerTrækpct.setSelection((int) Skattekort.getTrækPct());
		opfriskResultater();
	}
}
