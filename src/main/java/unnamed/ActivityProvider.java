/*
 * Performs the action selected by kind, always against the same MainActivity. Some branches build
 * and return an object for the activity to keep: the encrypted key store, the HesapmatikDialog,
 * the cache directory, the evaluations file, an installation id or the fixture database. The
 * others change the activity's view state or open a dialog, and return kotlin Unit. The dialog
 * branches build their views here, then pass the dialog and any shared state to separate listener
 * classes. Those listeners run when the dialog is shown or dismissed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrenex.pdede.MainActivity;
import com.cyrenex.pdede.MatikFamily;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.enums.EnumEntries;

public final class ActivityProvider implements ClickAction {
    /**
     * Chooses the branch in invoke(): 0 through 14 each have their own case, and any other value
     * builds the fixture database.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityProvider(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every branch that only acts returns this value, so callers get a non-null result
        // whichever kind runs.
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                return new EncryptedApiKeyStore(activity);
            }
            case 1: {
                // The dialog gets two nested providers as callbacks: kind 10 re-renders the
                // bulletin and kind 11 requests a fetch. The key store is read from
                // activity.apiKeyStore and cast, so that holder must yield an
                // EncryptedApiKeyStore.
                return new HesapmatikDialog(activity, activity.fixtureDatabase(), (EncryptedApiKeyStore) activity.apiKeyStore.getValue(), new ActivityProvider(activity, 10), new ActivityProvider(activity, 11));
            }
            case 2:
                // Handler.post queues the task instead of running it, so invoke() returns before
                // BackgroundTask(activity, 3) executes.
                activity.delayHandler.post(new BackgroundTask(activity, 3));
                return unitValue;
            case 3: {
                activity.viewMode = MainActivity.BulletinViewMode.WEEK;
                // All three state fields are set before renderDayTabs() and render() run, so both
                // read the new week mode, formatDateOffset(0) as the selected day and maxDays as
                // the current day.
                activity.selectedDay = activity.formatDateOffset(0);
                activity.currentDay = activity.maxDays;
                activity.renderDayTabs();
                activity.render();
                return unitValue;
            }
            case 4: {
                // Unlike week mode, selectedDay is left untouched; only the mode and currentDay
                // change before the redraw.
                activity.viewMode = MainActivity.BulletinViewMode.ALL;
                activity.currentDay = activity.maxDays;
                activity.renderDayTabs();
                activity.render();
                return unitValue;
            }
            case 5: {
                activity.showCouponDialog("");
                return unitValue;
            }
            case 6: {
                // Only records returned by filterActiveRecords count. With none, an info dialog is
                // shown instead of the picker.
                int size = MainActivity.filterActiveRecords(activity).size();
                if (size <= 0) {
                    activity.showInfoDialog("Kahin \ud83d\udd2e", "Kahin i\u00e7in haz\u0131r ma\u00e7 bulunamad\u0131.");
                } else {
                    // The picker range is min..max, with max capped at 20 and min set to 2, or to
                    // 1 when only one match exists. For example, 1 match gives 1..1, 2 matches
                    // give 2..2 and 50 matches give 2..20.
                    int max = Math.min(size, 20);
                    int min = 2;
                    if (max < 2) {
                        min = 1;
                    }
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(activity.dpToPx(14), activity.dpToPx(8), activity.dpToPx(14), activity.dpToPx(6));
                    TextView textView = new TextView(activity);
                    textView.setText("Ka\u00e7 ma\u00e7l\u0131k kupon olu\u015fturulsun?");
                    textView.setTextSize(11.0f);
                    textView.setTextColor(Color.rgb(186, 178, 210));
                    textView.setPadding(0, 0, 0, activity.dpToPx(10));
                    linearLayout.addView(textView);
                    // This one Counter is shared by both step listeners and the show listener, so
                    // the value chosen with the buttons is the value the show listener sees.
                    Counter counter = new Counter();
                    // The counter starts at 3, clamped into the range: 50 matches start at 3, 2
                    // matches start at 2 and 1 match starts at 1.
                    counter.value = Math.max(min, Math.min(3, max));
                    LinearLayout stepper = new LinearLayout(activity);
                    stepper.setOrientation(LinearLayout.HORIZONTAL);
                    stepper.setGravity(Gravity.CENTER);
                    TextView minusButton = new TextView(activity);
                    minusButton.setText("\u2212");
                    minusButton.setTextSize(22.0f);
                    minusButton.setGravity(Gravity.CENTER);
                    minusButton.setTextColor(Color.rgb(235, 238, 246));
                    minusButton.setPadding(activity.dpToPx(18), activity.dpToPx(8), activity.dpToPx(18), activity.dpToPx(8));
                    minusButton.setBackground(activity.createRoundedBackground(Color.rgb(31, 20, 46), Color.rgb(91, 66, 119), 10));
                    TextView countLabel = new TextView(activity);
                    countLabel.setText(String.valueOf(counter.value));
                    countLabel.setTextSize(21.0f);
                    countLabel.setGravity(Gravity.CENTER);
                    countLabel.setTypeface(countLabel.getTypeface(), Typeface.BOLD);
                    countLabel.setTextColor(Color.rgb(208, 169, 255));
                    countLabel.setPadding(activity.dpToPx(28), activity.dpToPx(8), activity.dpToPx(28), activity.dpToPx(8));
                    TextView plusButton = new TextView(activity);
                    plusButton.setText("+");
                    plusButton.setTextSize(22.0f);
                    plusButton.setGravity(Gravity.CENTER);
                    plusButton.setTextColor(Color.rgb(235, 238, 246));
                    plusButton.setPadding(activity.dpToPx(18), activity.dpToPx(8), activity.dpToPx(18), activity.dpToPx(8));
                    plusButton.setBackground(activity.createRoundedBackground(Color.rgb(31, 20, 46), Color.rgb(91, 66, 119), 10));
                    // Minus steps down toward min and plus steps up toward max. Both update the
                    // number shown in countLabel.
                    minusButton.setOnClickListener(new CountStepListener(counter, min, countLabel, 0));
                    plusButton.setOnClickListener(new CountStepListener(counter, max, countLabel, 1));
                    stepper.addView(minusButton);
                    stepper.addView(countLabel);
                    stepper.addView(plusButton);
                    linearLayout.addView(stepper);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                    AlertParams alertParams = alertDialogBuilder.params;
                    alertParams.title = "Kahin \ud83d\udd2e \u2022 Ma\u00e7 adedi";
                    alertParams.view = linearLayout;
                    alertParams.negativeButtonText = "Vazge\u00e7";
                    // The positive button gets no listener here. The dialog, the activity and the
                    // shared counter go to CountDialogShowListener, which is attached before
                    // show() so it runs as the dialog appears.
                    alertDialogBuilder.setPositiveButton("KUPONU \u00dcRET", null);
                    LoadingDialog dialog = alertDialogBuilder.create();
                    dialog.setOnShowListener(new CountDialogShowListener(dialog, activity, counter));
                    dialog.show();
                }
                return unitValue;
            }
            case 7: {
                activity.showCouponDialog("turkey");
                return unitValue;
            }
            case 8: {
                // This dialog is built on the HesapmatikDialog's own activity. Its inputs start at
                // 4 matches and at odds from 1.30 to 3.00.
                HesapmatikDialog hesapmatik = (HesapmatikDialog) activity.hesapmatik.getValue();
                Activity host = hesapmatik.activity;
                LinearLayout layout = new LinearLayout(host);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(28, 20, 28, 20);
                TextView note = new TextView(host);
                note.setText("Yaln\u0131z g\u00fcncel \u0130ddaa oranlar\u0131n\u0131 filtreler; Dede model tahmini veya kazanma y\u00fczdesi de\u011fildir.");
                layout.addView(note);
                EditText countInput = hesapmatik.addInputField(layout, "Ma\u00e7 say\u0131s\u0131 (1\u201312)", "4", 2);
                EditText minOddsInput = hesapmatik.addInputField(layout, "En d\u00fc\u015f\u00fck oran", "1.30", 8194);
                EditText maxOddsInput = hesapmatik.addInputField(layout, "En y\u00fcksek oran", "3.00", 8194);
                Spinner spinner = new Spinner(host);
                // The options are the mixed label first, then one label per MatikFamily entry in
                // enum order, joined with CollectionUtils.concat.
                List mixed = ArrayUtils.listOf("Kar\u0131\u015f\u0131k");
                EnumEntries entries = MatikFamily.getEntries();
                ArrayList labels = new ArrayList<>(CollectionCopies.sizeOrDefault(entries));
                ReadOnlyListIterator iterator = new ReadOnlyListIterator(entries);
                while (iterator.hasNext()) {
                    labels.add(((MatikFamily) iterator.next()).getLabel());
                }
                ArrayList options = CollectionUtils.concat(mixed, labels);
                spinner.setAdapter(new ArrayAdapter(host, android.R.layout.simple_spinner_dropdown_item, options));
                layout.addView(spinner);
                AlertDialog.Builder builder = new AlertDialog.Builder(host)
                        .setTitle("K\u00fc\u00e7\u00fck Dede \u00b7 Hesapmatik");
                ScrollView scrollView = new ScrollView(host);
                scrollView.addView(layout);
                // The positive button is created without a listener. The three inputs and the
                // spinner are handed to HesapmatikShowListener, which is set before show().
                AlertDialog dialog = builder.setView(scrollView).setNegativeButton("Kapat", null)
                        .setPositiveButton("Liste olu\u015ftur", null).create();
                dialog.setOnShowListener(new HesapmatikShowListener(hesapmatik, dialog, countInput, minOddsInput, maxOddsInput, spinner));
                dialog.show();
                return unitValue;
            }
            case 9: {
                List active = MainActivity.filterActiveRecords(activity);
                // The active records are copied into a new list. The list view, the rows and the
                // title count all work from this one copy.
                ArrayList<SavedEvaluation> records = new ArrayList<SavedEvaluation>(active);
                if (records.isEmpty()) {
                    activity.showInfoDialog("De\u011ferlendirmelerim \ud83d\udccb", "Kupon olu\u015fturabilecek ba\u015flamam\u0131\u015f ma\u00e7 yok.");
                } else {
                    LinearLayout container = new LinearLayout(activity);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setPadding(activity.dpToPx(8), activity.dpToPx(6), activity.dpToPx(8), activity.dpToPx(8));
                    MainActivity.renderEvaluationList(container, activity, records);
                    ScrollView scrollView = new ScrollView(activity);
                    scrollView.addView(container);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    // The title ends with the record count; for example, 5 records give "• 5 maç".
                    String str = "De\u011ferlendirmelerim \ud83d\udccb \u2022 " + records.size() + " ma\u00e7";
                    AlertParams params = builder.params;
                    params.title = str;
                    params.view = scrollView;
                    params.negativeButtonText = "Kapat";
                    LoadingDialog dialog = builder.create();
                    DataHolder dataHolder = new DataHolder();
                    // Holds each record's id and start time, in the same order as records.
                    ArrayList rows = new ArrayList(CollectionCopies.sizeOrDefault(records));
                    for (SavedEvaluation record : records) {
                        rows.add(new ButtonPair(record.key, TimestampUtils.toEpochMillis(record.dateKey, record.time)));
                    }
                    dataHolder.value = rows;
                    // The same Placeholder is kept in activity.evaluationsDialog and handed to the
                    // dismiss listener.
                    Placeholder placeholder = activity.evaluationsDialog = new Placeholder(dataHolder, scrollView, dialog, container, activity);
                    dialog.setOnDismissListener(new EvaluationsDismissListener(activity, placeholder));
                    dialog.show();
                    // refreshUi() runs after show(), when activity.evaluationsDialog already
                    // points at the new placeholder.
                    activity.refreshUi();
                }
                return unitValue;
            }
            case 10: {
                activity.renderBulletin();
                return unitValue;
            }
            case 11: {
                activity.requestFetch();
                return unitValue;
            }
            case 12: {
                // The cache directory lives under the internal files directory. It is created when
                // missing, and the File is returned either way.
                File file = new File(activity.getFilesDir(), "dede_cache");
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }
            case 13: {
                // Only the path is built here; nothing is created or read.
                return new File(activity.getFilesDir(), "dede_degerlendirmeler.json");
            }
            case 14: {
                // This gives a per-installation id. The first call stores a random UUID under
                // "installation" in "central_results", and later calls read the same value back.
                // commit() writes synchronously, so the id is persisted before it is returned.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("central_results", Context.MODE_PRIVATE);
                String string = sharedPreferences.getString("installation", null);
                if (string == null) {
                    string = UUID.randomUUID().toString();
                    sharedPreferences.edit().putString("installation", string).commit();
                }
                return string;
            }
            default: {
                // Any other kind opens dede_pool.db at version 1. It is built on the application
                // context rather than on the activity.
                return new FixtureDatabase(activity.getApplicationContext(), "dede_pool.db", null, 1);
            }
        }
    }
}
