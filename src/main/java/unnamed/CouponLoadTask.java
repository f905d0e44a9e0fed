/*
 * Runs in two stages chosen by state: stage 0 fetches a coupon for the given leagues off the UI
 * thread, then reposts itself to the UI thread as stage 1 carrying the result. Stage 1 closes the
 * loading dialog and parses each pick into a CouponCandidate, plus a map from fixture to data
 * pool. It drops the coupon if it is empty or was already shown. Otherwise it stores the coupon's
 * leg signature in the central_results preferences and shows the legs, each tinted by its pool,
 * with the product of their odds in a scrollable dialog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrenex.pdede.CouponMarketKey;
import com.cyrenex.pdede.FreshKahinCouponFilter;
import com.cyrenex.pdede.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CouponLoadTask implements Runnable {
    /**
     * Fixed by the constructor used: 0 for the fetch stage, 1 for the display stage, which is the
     * default branch in run.
     */
    public final int state;
    /**
     * Holds the league set in stage 0, and in stage 1 either the fetched JSONObject or an
     * ErrorResult wrapping the fetch failure.
     */
    public final Object payload;
    public final LoadingDialog dialog;
    public final MainActivity activity;
    /**
     * Requested number of legs, passed to fetchCoupons and shown as the denominator in the summary
     * line, which may differ from the legs actually returned.
     */
    public final int couponSize;

    /**
     * Builds the fetch stage; leagues becomes the payload and is passed to fetchCoupons
     * unchanged.
     */
    public CouponLoadTask(MainActivity activity, int couponSize, Set<String> leagues, LoadingDialog dialog) {
        this.state = 0;
        this.activity = activity;
        this.couponSize = couponSize;
        this.payload = leagues;
        this.dialog = dialog;
    }

    /**
     * Builds the display stage; run's stage 0 uses this to carry the fetch outcome to the UI
     * thread with the same dialog, activity and size.
     */
    public CouponLoadTask(LoadingDialog dialog, MainActivity activity, Object payload, int couponSize) {
        this.state = 1;
        this.dialog = dialog;
        this.activity = activity;
        this.payload = payload;
        this.couponSize = couponSize;
    }

    @Override
    public final void run() {
        try {
            MainActivity mainActivity = this.activity;
            Object obj = this.payload;
            LoadingDialog loadingDialog = this.dialog;
            int size = this.couponSize;
            switch (this.state) {
                case 0: {
                    // Background fetch; the result (or the failure) is handed back to the UI thread.
                    Object fetched;
                    Set leagues = (Set) obj;
                    try {
                        fetched = mainActivity.fetchCoupons("kahin", "BANKO", size, leagues, "");
                    } catch (Throwable th) {
                        // Any failure is wrapped instead of thrown, so the display stage still
                        // runs and the loading dialog is still dismissed.
                        fetched = new ErrorResult(th);
                    }
                    mainActivity.runOnUiThread(new CouponLoadTask(loadingDialog, mainActivity, fetched, size));
                    return;
                }
                default: {
                    loadingDialog.dismiss();
                    // The dialog is dismissed before this check, so it closes even when the
                    // activity is finishing and no result dialog is built.
                    if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                        return;
                    }
                    // An ErrorResult, or a null payload, becomes null here and leads to the retry
                    // message instead of parsing.
                    JSONObject result = (JSONObject) (obj instanceof ErrorResult ? null : obj);
                    if (result == null) {
                        mainActivity.showInfoDialog("Kahin", "Hazır kupon alınamadı. Yeniden deneyebilirsiniz.");
                        return;
                    }
                    JSONArray picks = result.getJSONArray("picks");
                    IntRange pickRange = RangesKt.until(0, picks.length());
                    ArrayList<CouponCandidate> candidates = new ArrayList<>(CollectionCopies.sizeOrDefault(pickRange));
                    Iterator pickIndexes = pickRange.iterator();
                    while (true) {
                        IntIterator pickIterator = (IntIterator) pickIndexes;
                        if (!pickIterator.hasNext()) {
                            break;
                        }
                        // A pick missing any required key makes its get call throw, which aborts
                        // the whole coupon through the outer catch rather than skipping that pick.
                        JSONObject pick = picks.getJSONObject(pickIterator.nextInt());
                        JSONArray brains = pick.getJSONArray("brains");
                        JSONObject evaluation = pick.getJSONObject("evaluation");
                        SavedEvaluation record = MainActivity.parseRecord(evaluation);
                        String label = pick.getString("label");
                        String market = pick.getString("market");
                        CouponMarketKey marketKey = CouponMarketKey.valueOf(market);
                        double probability = pick.getDouble("probability");
                        int confidence = pick.getInt("confidence");
                        int coverage = pick.getInt("coverage");
                        double odds = pick.getDouble("odds");
                        double implied = pick.getDouble("implied");
                        double gap = pick.getDouble("gap");
                        IntRange brainRange = RangesKt.until(0, brains.length());
                        ArrayList<Double> brainScores = new ArrayList<>(CollectionCopies.sizeOrDefault(brainRange));
                        Iterator brainIndexes = brainRange.iterator();
                        while (true) {
                            IntIterator brainIterator = (IntIterator) brainIndexes;
                            if (!brainIterator.hasNext()) {
                                break;
                            }
                            // Brain scores keep the array's order, one Double per entry.
                            brainScores.add(Double.valueOf(brains.getDouble(brainIterator.nextInt())));
                        }
                        double councilVotes = pick.getDouble("councilVotes");
                        double simulationVotes = pick.getDouble("simulationVotes");
                        double simulationSum = pick.getDouble("simulationSum");
                        int agreement = pick.getInt("agreement");
                        double finalScore = pick.getDouble("finalScore");
                        candidates.add(new CouponCandidate(record, label, marketKey, probability, confidence, coverage, odds, implied, gap, brainScores, councilVotes, simulationVotes, simulationSum, agreement, finalScore));
                    }
                    // The same picks array is read a second time, here only to map each fixture to
                    // its data pool.
                    JSONArray poolPicks = result.getJSONArray("picks");
                    String defaultPool = result.optString("dataPool");
                    IntRange poolRange = RangesKt.until(0, poolPicks.length());
                    // For example, 3 picks give a mapCapacity of 5, which is raised to 16, so
                    // small maps keep at least the default HashMap capacity.
                    int capacity = MapsKt.mapCapacity(CollectionCopies.sizeOrDefault(poolRange));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap<String, String> poolsByFixture = new LinkedHashMap<>(capacity);
                    Iterator poolIndexes = poolRange.iterator();
                    while (true) {
                        IntIterator poolIterator = (IntIterator) poolIndexes;
                        if (!poolIterator.hasNext()) {
                            break;
                        }
                        JSONObject poolPick = poolPicks.getJSONObject(poolIterator.nextInt());
                        // A pick without its own dataPool inherits the coupon-level one, and if
                        // two picks share a fixture the later pick's pool wins.
                        poolsByFixture.put(poolPick.getJSONObject("evaluation").getString("fixture"),
                                poolPick.optString("dataPool", defaultPool));
                    }
                    // acknowledgeResult is reached only when at least one pick was parsed and the
                    // coupon was not shown before.
                    SharedPreferences results = mainActivity.getSharedPreferences("central_results", Context.MODE_PRIVATE);
                    Set<String> shown = results.getStringSet("kahin_shown", new HashSet<>());
                    // The filter's invoke returning true means the coupon is suppressed and the
                    // no-new-coupon message is shown.
                    if (candidates.isEmpty() || new FreshKahinCouponFilter(shown, mainActivity).invoke(candidates)) {
                        mainActivity.showInfoDialog("Kahin", "Uygun yeni kupon bulunamadı.");
                        return;
                    }
                    mainActivity.acknowledgeResult(result);
                    // Remembered by the shown legs, as FreshKahinCouponFilter's visible signature.
                    ArrayList<String> legs = new ArrayList<>();
                    for (CouponCandidate leg : candidates) {
                        legs.add(leg.record.dateKey + "|" + leg.record.time + "|" + leg.record.home + "|" + leg.record.away + "|" + leg.marketKey.name());
                    }
                    // Sorting makes the signature independent of pick order; legs A and B give
                    // "A||B" whichever comes first.
                    legs.sort(null);
                    // Copies the stored set, since a set returned by getStringSet must not be
                    // modified in place, then adds this coupon's signature.
                    HashSet<String> remembered = new HashSet<>(shown);
                    remembered.add(String.join("||", legs));
                    // apply writes the preferences asynchronously, so the signature is in memory
                    // at once and on disk later.
                    results.edit().putStringSet("kahin_shown", remembered).apply();
                    LinearLayout linearLayout = new LinearLayout(mainActivity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(mainActivity.dpToPx(10), mainActivity.dpToPx(6), mainActivity.dpToPx(10), mainActivity.dpToPx(8));
                    Iterator candidateIterator = candidates.iterator();
                    int index = 0;
                    while (true) {
                        if (!candidateIterator.hasNext()) {
                            break;
                        }
                        Object next = candidateIterator.next();
                        int position = index + 1;
                        CouponCandidate couponCandidate = (CouponCandidate) next;
                        TextView textView = new TextView(mainActivity);
                        // Locale.US keeps a dot as the decimal separator, so odds of 1.5 render as
                        // "1.50" whatever the device locale.
                        String text = position + ". " + couponCandidate.record.home + " - " + couponCandidate.record.away + "\n🔮 " + couponCandidate.label + " • oran " + String.format(Locale.US, "%.2f", couponCandidate.odds);
                        textView.setText(text);
                        textView.setTextSize(13.0f);
                        textView.setTextColor(Color.rgb(235, 226, 246));
                        textView.setPadding(mainActivity.dpToPx(11), mainActivity.dpToPx(10), mainActivity.dpToPx(11), mainActivity.dpToPx(10));
                        // Falls back to the coupon-level pool when the map has no entry for this
                        // record's fixtureId.
                        String pool = poolsByFixture.get(couponCandidate.record.fixtureId);
                        if (pool == null) {
                            pool = defaultPool;
                        }
                        // Picks whose pool is "yuvron" or "turkey" get the near-black fill and
                        // grey border; all others get the blue pair.
                        boolean darkPool = pool.equals("yuvron") || pool.equals("turkey");
                        textView.setBackground(mainActivity.createRoundedBackground(darkPool ? Color.rgb(5, 7, 10) : Color.rgb(12, 30, 58), darkPool ? Color.rgb(70, 76, 86) : Color.rgb(44, 110, 184), 12));
                        // Each row gets its own listener bound to its candidate.
                        textView.setOnClickListener(new ActivityClickListener(2, mainActivity, couponCandidate));
                        LinearLayout.LayoutParams rowParams = MainActivity.createFullWidthParams();
                        rowParams.bottomMargin = mainActivity.dpToPx(7);
                        linearLayout.addView(textView, rowParams);
                        // Keeps the numbering one-based: the first row shows "1.", the second
                        // "2.".
                        index = position;
                    }
                    Iterator oddsIterator = candidates.iterator();
                    // Starts at 1.0 for the product; candidates is non-empty here, so e.g. legs at
                    // 1.50 and 2.00 give a total of 3.00.
                    double totalOdds = 1.0d;
                    while (oddsIterator.hasNext()) {
                        totalOdds *= ((CouponCandidate) oddsIterator.next()).odds;
                    }
                    TextView summaryView = new TextView(mainActivity);
                    // For example, 2 returned legs against a couponSize of 3 print "2/3".
                    summaryView.setText("🎟 " + candidates.size() + "/" + this.couponSize + " maç • toplam oran " + String.format(Locale.US, "%.2f", totalOdds));
                    summaryView.setTextSize(12.0f);
                    summaryView.setTypeface(summaryView.getTypeface(), Typeface.BOLD);
                    summaryView.setTextColor(Color.rgb(196, 184, 214));
                    summaryView.setPadding(mainActivity.dpToPx(5), mainActivity.dpToPx(5), mainActivity.dpToPx(5), mainActivity.dpToPx(4));
                    linearLayout.addView(summaryView);
                    ScrollView scrollView = new ScrollView(mainActivity);
                    scrollView.addView(linearLayout);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mainActivity);
                    AlertParams dialogParams = alertDialogBuilder.params;
                    dialogParams.title = "Kahin Kuponu 🔮";
                    dialogParams.view = scrollView;
                    alertDialogBuilder.setPositiveButton("Tamam", null);
                    alertDialogBuilder.show();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Exceptions not handled above, such as JSON errors in the display stage, leave run
            // unchanged and without being declared.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSON parse errors) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
