/*
 * Collects static helpers for several jobs: XML pull-parser tag checks, Play Store links and
 * intents, choosing an AES-CMAC primitive with a fallback when no provider is found, AC-3
 * frame-size lookup from fixed tables, hex encoding, parent-activity lookup from the manifest,
 * int-to-code converters that report unknown input through CoroutineLogger, checks on
 * finished-match JSON, and a cached UI mode type. Most methods stand alone, with a few chains:
 * buildOverlayIntent reuses buildPlayStoreUri, createAesCmac depends on findConscryptProvider,
 * hashOf on murmurMix, and the parent-intent methods on getParentActivityName. The only shared
 * mutable state is appContext and uiModeCache, which getUiModeType reads and fills under the class
 * lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.crypto.Mac;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class AppUtils implements Primitive, Aead {

    /**
     * getUiModeType reads the configuration from here, so it must be set before that method can
     * detect anything; while it is null the method returns 3 and caches nothing.
     */
    public static Context appContext;
    /**
     * Zero means not resolved yet. The field is volatile so the unlocked fast path in
     * getUiModeType sees a value written inside the synchronized block.
     */
    public static volatile int uiModeCache = 0;

    public static final SharedCallback SHARED_CALLBACK = new SharedCallback(14);
    public static final SharedSupplier SHARED_SUPPLIER = new SharedSupplier(16);
    public static final SharedListener SHARED_LISTENER = new SharedListener(8);

    public static boolean isStartTag(XmlPullParser xmlPullParser, String name) {
        try {
            // Event type 2 is XmlPullParser.START_TAG. The check is short-circuited, so getName is
            // compared only for start tags. A Throwable from the parser is rethrown unchanged
            // through sneakyThrow, without a checked declaration.
            return xmlPullParser.getEventType() == 2 && xmlPullParser.getName().equals(name);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Uri buildPlayStoreUri(String id, String referrer, HashMap map) {
        // The fixed id and referrer go first. Map keys with those names are skipped below so the
        // URI never carries them twice, and the other entries follow in the map's iteration order.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("play.google.com").path("d").appendQueryParameter("id", id).appendQueryParameter("referrer", referrer);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            if (!key.equals("id") && !key.equals("referrer")) {
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return builder.build();
    }

    public static String getAttributeValueByName(XmlPullParser xmlPullParser, String name) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int index = 0; index < attributeCount; index++) {
            // Scans from the first attribute and returns the first name that matches exactly. If
            // no attribute matches, the method returns null rather than throwing.
            if (xmlPullParser.getAttributeName(index).equals(name)) {
                return xmlPullParser.getAttributeValue(index);
            }
        }
        return null;
    }

    public static Executor wrapExecutor(Executor executor, ExecutorCallback executorCallback) {
        // The getClass call fails on a null executor, so a null is caught before any wrapping.
        executor.getClass();
        // The direct executor is returned unchanged. Every other executor is wrapped together with
        // the callback.
        if (executor == MoreExecutors.directExecutor()) {
            return executor;
        }
        return new ContextAwareExecutor(executor, executorCallback);
    }

    public static Aead createAesCmac(KeyData keyData) {
        KeyHandle keyHandle;
        // The provider-free primitive is always built first, because it is the fallback on every
        // failure path below.
        CmacNoProviderPrimitive cmacNoProviderPrimitive = new CmacNoProviderPrimitive(((KeyMaterial) (keyHandle = keyData.keyHandle).material).toBytes());
        try {
            Provider provider = findConscryptProvider();
            if (provider != null) {
                // This call throws GeneralSecurityException if the provider cannot supply AESCMAC.
                // The catch then returns the provider-free primitive instead of the combined set.
                Mac.getInstance("AESCMAC", provider);
                return new PrimitiveSet(cmacNoProviderPrimitive, 5, new CmacPrimitive(((KeyMaterial) keyHandle.material).toBytes(), provider));
            }
            // A missing provider goes through the same catch, so callers always get a usable
            // primitive.
            throw new GeneralSecurityException("Conscrypt not available");
        } catch (GeneralSecurityException unused) {
            return cmacNoProviderPrimitive;
        }
    }

    public static final int ZERO = 0;

    /** AC-3 syncframe size for a sample-rate code and a frame-size code, or -1 if either is out of range. */
    public static int getFrameLength(int sampleRateIndex, int frameIndex) {
        // Valid inputs are sampleRateIndex 0..2 and frameIndex 0..37, because frameIndex >> 1 must
        // index the 19-entry tables. The low bit of frameIndex only matters at 44100. Example: (1,
        // 5) gives 2 * (FRAME_LENGTHS_44K[2] + 1) = 2 * 105 = 210, and (0, 4) gives 4 *
        // BITRATES[2] = 192.
        if (sampleRateIndex < 0 || sampleRateIndex >= 3 || frameIndex < 0 || (frameIndex >> 1) >= 19) {
            return -1;
        }
        int rate = SAMPLE_RATES[sampleRateIndex];
        int kbps = BITRATES[frameIndex >> 1];
        if (rate == 44100) {
            return 2 * (FRAME_LENGTHS_44K[frameIndex >> 1] + (frameIndex & 1));
        }
        if (rate == 32000) {
            return 6 * kbps;
        }
        return 4 * kbps;
    }

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final int[] FRAME_SIZE_MULTIPLIERS = {1, 2, 3, 6};
    /**
     * Indexed by sampleRateIndex in getFrameLength, so its order fixes what codes 0, 1 and 2 mean.
     */
    public static final int[] SAMPLE_RATES = {48000, 44100, 32000};
    public static final int[] LOW_SAMPLE_RATES = {24000, 22050, 16000};
    public static final int[] CHANNEL_COUNTS = {2, 1, 2, 3, 3, 4, 4, 5};
    /**
     * Has the same 19-entry length as FRAME_LENGTHS_44K, since both are indexed by frameIndex >>
     * 1.
     */
    public static final int[] BITRATES = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    public static final int[] FRAME_LENGTHS_44K = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    public static GcList deserializeGcList(byte[] bytes) {
        GcList gcList = new GcList();
        if (bytes != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = null;
            try {
                // The ObjectInputStream constructor reads a serialization stream header, so the
                // bytes must come from an ObjectOutputStream. The layout after it is an int count
                // followed by that many pairs of a UTF string and a boolean.
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // A count of zero or less gives an empty list. If an IOException occurs partway
                // through, it is printed and the entries read so far are kept.
                for (int count = objectInputStream.readInt(); count > 0; count--) {
                    Uri uri = Uri.parse(objectInputStream.readUTF());
                    boolean flag = objectInputStream.readBoolean();
                    GcEntry gcEntry = new GcEntry(uri, flag);
                    gcList.entries.add(gcEntry);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed even after a failed read. A close failure is only
                // printed, so the method always returns a list and never null.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return gcList;
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int position = 0;
        for (int index = 0; index < bytes.length; index++) {
            // Masking with 255 turns a signed byte into 0..255, high nibble first. Example: byte
            // -1 becomes 255, then "ff". The output is always lowercase and twice the input
            // length.
            int value = bytes[index] & 255;
            int next = position + 1;
            char[] digits = HEX_DIGITS;
            chars[position] = digits[value >>> 4];
            position += 2;
            chars[next] = digits[value & 15];
        }
        return new String(chars);
    }

    public static int getColumnIndexCompat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // Falls back to the backtick-quoted name, for example "id" becomes "`id`". If that also
        // fails, getColumnIndexOrThrow raises IllegalArgumentException.
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    public static Request buildWithConfig(RequestBuilder requestBuilder) {
        RequestConfig requestConfig = new RequestConfig();
        SettableResult settableResult = new SettableResult();
        // The config and the request point at each other before attach runs, so the builder can
        // reach the request while it is being set up.
        requestConfig.cancellation = settableResult;
        Request request = new Request(requestConfig);
        requestConfig.request = request;
        requestConfig.tag = RequestBuilder.class;
        try {
            requestBuilder.attach(requestConfig);
            // The tag is cleared only on success. If attach throws, the tag stays
            // RequestBuilder.class, the exception is put on the request's result, and the request
            // is still returned.
            requestConfig.tag = "";
        } catch (Exception e) {
            request.result.setException(e);
        }
        return request;
    }

    /**
     * Tries the activity's own parent intent first, then the manifest. An unknown own component raises
     * IllegalArgumentException; an unknown parent is logged and gives null.
     */
    public static Intent getParentActivityIntent(BaseActivity activity) {
        Intent parentIntent = activity.getParentActivityIntent();
        if (parentIntent != null) {
            return parentIntent;
        }
        try {
            String parentActivityName = getParentActivityName(activity, activity.getComponentName());
            if (parentActivityName == null) {
                return null;
            }
            // This parent name is resolved against the activity's own package.
            ComponentName componentName = new ComponentName(activity, parentActivityName);
            try {
                // A parent that has no parent of its own gets a launcher-style main intent.
                // Otherwise it gets a plain component intent.
                if (getParentActivityName(activity, componentName) == null) {
                    return Intent.makeMainActivity(componentName);
                }
                return new Intent().setComponent(componentName);
            } catch (PackageManager.NameNotFoundException unused) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityName + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Intent getParentIntentFor(BaseActivity activity, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(activity, componentName);
        if (parentActivityName == null) {
            return null;
        }
        // Unlike getParentActivityIntent, the parent is resolved in the package of the given
        // component. NameNotFoundException reaches the caller.
        ComponentName parentComponentName = new ComponentName(componentName.getPackageName(), parentActivityName);
        if (getParentActivityName(activity, parentComponentName) == null) {
            return Intent.makeMainActivity(parentComponentName);
        }
        return new Intent().setComponent(parentComponentName);
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // The flag set passed to getActivityInfo depends on whether the SDK level is at least 29.
        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, Build.VERSION.SDK_INT >= 29 ? 269222528 : 787072);
        String parentName = activityInfo.parentActivityName;
        // The manifest's parentActivityName attribute wins over the support-library meta-data key.
        if (parentName != null) {
            return parentName;
        }
        BaseBundle bundle = activityInfo.metaData;
        if (bundle == null) {
            return null;
        }
        String string = bundle.getString("android.support.PARENT_ACTIVITY");
        if (string == null) {
            return null;
        }
        // A leading dot means the name is relative to the package. For example, ".Main" in package
        // "p" becomes "p.Main".
        if (string.charAt(0) != '.') {
            return string;
        }
        return context.getPackageName() + string;
    }

    public static int toBackoffPolicy(int value) {
        // Maps 0 to 1 and 1 to 2. Any other value is passed to failConversion, and 0 is returned
        // if that call comes back.
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            CoroutineLogger.failConversion(value, " to BackoffPolicy");
            return 0;
        }
        return 1;
    }

    public static int toNetworkType(int value) {
        // Maps 0..4 to 1..5. Input 5 maps to 6 only on SDK 30 and later; on older SDKs it is
        // treated as unknown.
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (Build.VERSION.SDK_INT >= 30 && value == 5) {
                                return 6;
                            }
                            CoroutineLogger.failConversion(value, " to NetworkType");
                            return 0;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static int toOutOfQuotaPolicy(int value) {
        // Uses the same mapping as toBackoffPolicy: 0 to 1, 1 to 2, and anything else is reported
        // and gives 0.
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            CoroutineLogger.failConversion(value, " to OutOfQuotaPolicy");
            return 0;
        }
        return 1;
    }

    public static int toWorkState(int value) {
        // Maps 0..5 to 1..6 one for one, so a return of 0 only follows a failed conversion.
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (value == 5) {
                                return 6;
                            }
                            CoroutineLogger.failConversion(value, " to State");
                            return 0;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static MatchData parseMatch(JSONObject jSONObject) throws JSONException {
        Set finishedStatuses = ListUtil.setOf(FINISHED_STATUSES);
        String status = jSONObject.getString("status");
        // Locale.ROOT lowercasing makes "Finished" match the lowercase FINISHED_STATUSES
        // regardless of the device locale.
        String normalizedStatus = status.toLowerCase(Locale.ROOT);
        if (finishedStatuses.contains(normalizedStatus)) {
            // Missing keys throw JSONException from these getters and are not turned into a null
            // result.
            String eventId = jSONObject.getString("event_id");
            String leagueKey = jSONObject.getString("league_key");
            String season = jSONObject.getString("season");
            String homeTeamId = jSONObject.getString("home_team_id");
            String awayTeamId = jSONObject.getString("away_team_id");
            String homeTeamName = jSONObject.getString("home_team_name");
            String awayTeamName = jSONObject.getString("away_team_name");
            // Each of the four timestamps must parse, or a failIllegalState report is made for
            // that field and null is returned. The same pattern repeats for completed, season
            // start and season end.
            Long kickoff = TimestampUtils.parseUtcMillis(jSONObject.getString("kickoff_utc"));
            if (kickoff != null) {
                long kickoffMillis = kickoff.longValue();
                Long completedAt = TimestampUtils.parseUtcMillis(jSONObject.getString("completed_at_utc"));
                if (completedAt != null) {
                    long completedAtMillis = completedAt.longValue();
                    int homeGoals = jSONObject.getInt("home_goals");
                    int awayGoals = jSONObject.getInt("away_goals");
                    String source = jSONObject.getString("source");
                    Long seasonStart = TimestampUtils.parseUtcMillis(jSONObject.getString("season_start_utc"));
                    if (seasonStart != null) {
                        long seasonStartMillis = seasonStart.longValue();
                        Long seasonEnd = TimestampUtils.parseUtcMillis(jSONObject.getString("season_end_utc"));
                        if (seasonEnd != null) {
                            MatchData matchData = new MatchData(eventId, leagueKey, season, homeTeamId, awayTeamId, homeTeamName, awayTeamName, kickoffMillis, completedAtMillis, homeGoals, awayGoals, source, seasonStartMillis, seasonEnd.longValue());
                            List requiredValues = ArrayUtils.listOf(new String[]{eventId, leagueKey, season, homeTeamId, awayTeamId, homeTeamName, awayTeamName, source});
                            if (!requiredValues.isEmpty()) {
                                Iterator it = requiredValues.iterator();
                                while (it.hasNext()) {
                                    // Every identifying string and the source must be non-blank,
                                    // so whitespace-only values are rejected as well.
                                    if (StringsKt.isBlank((String) it.next())) {
                                        CoroutineLogger.failRequirement("Failed requirement.");
                                        return null;
                                    }
                                }
                            }
                            // Rejects a match against itself, negative goals, and a completion
                            // time that is not strictly after kickoff.
                            if (!matchData.homeTeamId.equals(matchData.awayTeamId) && homeGoals >= 0 && awayGoals >= 0 && matchData.completedAtUtc > kickoffMillis) {
                                // getInt truncates while getDouble does not, so fractional goals
                                // fail here. For example, 2.5 reads as 2 and 2.5, which do not
                                // match.
                                if (jSONObject.getDouble("home_goals") == homeGoals && jSONObject.getDouble("away_goals") == awayGoals) {
                                    // The season window includes its start and excludes its end.
                                    // Kickoff equal to seasonEndUtc is rejected.
                                    if (matchData.seasonStartUtc <= kickoffMillis && kickoffMillis < matchData.seasonEndUtc) {
                                        return matchData;
                                    }
                                    CoroutineLogger.failRequirement("Ma\u00e7 sezon tarih aral\u0131\u011f\u0131n\u0131n d\u0131\u015f\u0131nda");
                                    return null;
                                }
                                CoroutineLogger.failRequirement("Gol say\u0131s\u0131 tam say\u0131 olmal\u0131");
                                return null;
                            }
                            CoroutineLogger.failRequirement("Failed requirement.");
                            return null;
                        }
                        CoroutineLogger.failIllegalState("season_end_utc eksik");
                        return null;
                    }
                    CoroutineLogger.failIllegalState("season_start_utc eksik");
                    return null;
                }
                CoroutineLogger.failIllegalState("completed_at_utc ISO timezone eksik");
                return null;
            }
            CoroutineLogger.failIllegalState("kickoff_utc ISO timezone eksik");
            return null;
        }
        CoroutineLogger.failRequirement("Failed requirement.");
        return null;
    }

    public static int toResultCode(int value) {
        // Positions 0..5 from StringFormats.ordinal map to the same numbers. Any other position is
        // reported with its name and gives 0, which is the same as position 0.
        int ordinal = StringFormats.ordinal(value);
        if (ordinal != 0) {
            if (ordinal == 1) {
                return 1;
            }
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 5) {
                            return 5;
                        }
                        CoroutineLogger.failUnexpected(StringFormats.nameOf(value));
                        return 0;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 0;
    }

    public static byte[] hexToBytes(String hex) {
        // Two characters make one byte, and parseInt accepts either letter case. For example,
        // "0aff" becomes {10, -1}. Odd lengths go to failRequirement, and null is returned if that
        // call comes back.
        if (hex.length() % 2 == 0) {
            byte[] bytes = new byte[hex.length() / 2];
            for (int index = 0; index < hex.length(); index += 2) {
                bytes[index / 2] = (byte) Integer.parseInt(hex.substring(index, index + 2), 16);
            }
            return bytes;
        }
        CoroutineLogger.failRequirement("Hex string has odd number of characters");
        return null;
    }

    public static int murmurMix(int value) {
        // Multiply, rotate left by 15, then multiply again, with int overflow wrapping. Zero stays
        // zero.
        return Integer.rotateLeft(value * (-862048943), 15) * 461845907;
    }

    public static Intent buildStoreIntent(String id, String referrer, Map map) {
        // Same query layout as buildPlayStoreUri, but with the details path, and a null map is
        // allowed here.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details").appendQueryParameter("id", id).appendQueryParameter("referrer", referrer);
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                if (!key.equals("id") && !key.equals("referrer")) {
                    builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW", builder.build());
        // Limiting the intent to this package stops other apps from handling the VIEW intent.
        intent.setPackage("com.android.vending");
        return intent;
    }

    /**
     * Searched in this order; the first one registered is used.
     */
    public static final String[] PROVIDER_NAMES = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};

    public static Provider findConscryptProvider() {
        // The bound 3 matches the length of PROVIDER_NAMES. Null means none of the names is
        // registered.
        for (int index = 0; index < 3; index++) {
            Provider provider = Security.getProvider(PROVIDER_NAMES[index]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    public static void updateAdDebugLogging(Context context) {
        Object lock = AdDebugState.lock;
        // Work happens only when the debug-logging flag is on and the global developer-settings
        // value is non-zero. An absent setting reads as ZERO.
        if (((Boolean) AdFlags.debugLogging.value()).booleanValue()) {
            int developmentSettings;
            try {
                developmentSettings = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", ZERO);
            } catch (Exception e) {
                AdLog.warn("Fail to determine debug setting.", e);
                return;
            }
            if (developmentSettings != 0) {
                boolean loggingEnabled;
                // The enabled flag is read under AdDebugState.lock, so an update is started only
                // when it is not already set.
                synchronized (AdDebugState.lock) {
                    loggingEnabled = AdDebugState.enabled;
                }
                if (!loggingEnabled) {
                    ResultFuture future = new AdDebugClient(context).updateEnablement();
                    int level = AdLog.level;
                    AdLog.info("Updating ad debug logging enablement.");
                    // The future is not awaited; its failures are only logged on the direct
                    // executor.
                    FutureCallbacks.logOnFailure(future, "AdDebugLogUpdater.updateEnablement", AdExecutors.direct);
                    return;
                }
            }
        }
    }

    public static boolean isEndTag(XmlPullParser xmlPullParser, String name) {
        try {
            // Event type 3 is XmlPullParser.END_TAG. Otherwise this works like isStartTag,
            // including rethrowing through sneakyThrow.
            return xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(name);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Packs a short and an int, both derived from constant arithmetic, into a little-endian buffer. */
    public static byte[] encodeHeader() {
        int remainder = 1037127828 % 1034949299;
        int intValue = (~1070575321 & 0x335e857 | 0x2c3293b0) + (0x3fcfaed9 & 0x63476a4f | 0x68d20698) - 1358657052
                ^ 1555319301 % 382697713;
        int shortValue = (~1529195746 & 0x70a0790 | 0x330b0e) + (0x5b25ace2 & 0x27280493 | 0x30f56b4f) - 940522761 ^ remainder;
        int[] operands = {350322227, 1077471394, 1759186290, 18931840, 769005128, 1847857001, 24413078, 1982275856,
                1275373743};
        int op0 = operands[0];
        int op1 = operands[1];
        int op2 = operands[2];
        int op3 = operands[3];
        int op4 = operands[4];
        int op5 = operands[5];
        int op6 = operands[6];
        int op7 = operands[7];
        int mixed = StringFormats.mix(op1 & ~op0 | op2, op0 & op3 | op4, op5, op6);
        // The buffer size comes from the operands mixed by StringFormats.mix. Little-endian order
        // puts the short's low byte first, and the int follows right after the short.
        ByteBuffer buffer = ByteBuffer.allocate(op7 % 1275373743 ^ mixed);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) shortValue);
        buffer.putInt(intValue);
        return buffer.array();
    }

    public static int getUiModeType() {
        // Fast path without the lock: return a cached value, or 3 while there is no context,
        // without caching that 3.
        if (uiModeCache != 0 || appContext == null) {
            return uiModeCache != ZERO ? uiModeCache : 3;
        }
        synchronized (AppUtils.class) {
            // Checked again under the lock so only one thread reads the configuration and the
            // first result sticks.
            if (appContext != null && uiModeCache == 0) {
                try {
                    // The mask 15 keeps the configuration's UI mode type bits. Type 1 (normal)
                    // becomes 2, type 4 (television) becomes 1, and every other type becomes 3.
                    int modeType = appContext.getResources().getConfiguration().uiMode & 15;
                    if (modeType == 1) {
                        uiModeCache = 2;
                    } else if (modeType == 4) {
                        uiModeCache = 1;
                    } else {
                        uiModeCache = 3;
                    }
                } catch (RuntimeException unused) {
                }
            }
        }
        return uiModeCache != 0 ? uiModeCache : 3;
    }

    public static int hashOf(Object obj) {
        // A null object hashes as 0, and murmurMix keeps that at 0.
        return murmurMix(obj == null ? 0 : obj.hashCode());
    }

    public static Intent buildOverlayIntent(String id, String referrer, String callerId, HashMap map) {
        // Reuses the short "d" link from buildPlayStoreUri, then adds the overlay, callerId and
        // caller-source extras.
        Intent intent = new Intent("android.intent.action.VIEW", buildPlayStoreUri(id, referrer, map));
        intent.setPackage("com.android.vending");
        intent.putExtra("overlay", true);
        intent.putExtra("callerId", callerId);
        intent.putExtra("hsdp_caller_source", "hpoa");
        return intent;
    }

    /**
     * Lowercase on purpose, because parseMatch lowercases the status before looking it up.
     */
    private static final String[] FINISHED_STATUSES = {"finished", "ended", "closed"};

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
