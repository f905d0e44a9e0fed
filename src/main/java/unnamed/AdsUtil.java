/*
 * Gathers unrelated helpers behind one class, which also implements several callback and factory
 * interfaces with fixed, empty or pass-through behavior. selectCombination filters fixtures,
 * groups them into lists of Selections and tries 150 random picks of one Selection per group. Only
 * if every pick is already used does it call searchCombination, whose recursion shares one call
 * counter and one limit flag. isGoogleSigned compares a package's signing-certificate history with
 * known certificate lists, and falls back to matchSignature on the legacy signature when the
 * history can't be read. mergeUnknownField and getUnknownFieldSet parse and store protobuf fields
 * that a message doesn't declare.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.cyrenex.pdede.MatikFamily;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.random.Random;

import org.json.JSONObject;

public class AdsUtil implements JsonAdapter, MenuCallback, CompletionCallback, EventCallback, ExtractorConstructorSupplier,
        RequestPolicy, ParserFactory, StopCallback, ServiceCallback {

    public static AdsUtil sharedInstance;
    /**
     * The class declares no instance fields, so these instances carry no state of their own and
     * differ only by identity.
     */
    public static final AdsUtil fallbackInstance = new AdsUtil();
    public static final AdsUtil googleInstance = new AdsUtil();
    public static final AdsUtil adsInstance = new AdsUtil();
    public static final AdsUtil gmsInstance = new AdsUtil();
    public static final AdsUtil vendingInstance = new AdsUtil();
    public static final AdsUtil defaultInstance = new AdsUtil();

    /**
     * Picks up to request.count selections, at most one per group, whose joined key is not a key
     * of usedSignatures. Status is "empty" if no group has a selection, and "ok" or
     * "partial" (fewer usable groups than count) on success. On failure it is "search-limit" if
     * the exhaustive search hit its call cap, else "exhausted".
     */
    public static SelectionResult selectCombination(AbstractList fixtures, SelectionRequest request, StringList usedSignatures, UpdateFunction teamResolver) {
        // Taken once, so every kickoff and freshness test below is measured against the same
        // instant.
        long now = System.currentTimeMillis();
        double maxValue = request.maxValue;
        double minValue = request.minValue;
        int count = request.count;
        // Math.abs(x) <= Double.MAX_VALUE rejects NaN and both infinities. Any failed condition
        // (count outside 1..12, minValue not above 1.0, or maxValue below minValue) skips the
        // whole body and ends in throwIllegalArgument.
        if (1 <= count && count < 13 && Math.abs(minValue) <= Double.MAX_VALUE && Math.abs(maxValue) <= Double.MAX_VALUE
                && minValue > 1.0 && maxValue >= minValue) {
            // Removes fixtures with a repeated id, keeping the first occurrence in input order.
            HashSet set = new HashSet();
            ArrayList arrayList = new ArrayList();
            for (Object element : fixtures) {
                if (set.add(((Fixture) element).id)) {
                    arrayList.add(element);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object element2 : arrayList) {
                Fixture fixture = (Fixture) element2;
                // Keeps only fixtures that haven't kicked off and were updated within the last
                // 300000 ms inclusive. For example, now 1,000,000 and updatedAt 700,000 give age
                // 300,000, which is kept, while 699,999 is dropped. An updatedAt later than now
                // gives a negative age and is also dropped.
                if (fixture.kickoff > now) {
                    long age = now - fixture.updatedAt;
                    if (0L <= age && age < 300001L) {
                        arrayList2.add(element2);
                    }
                }
            }
            // Group fixtures by competition, kickoff and both resolved teams
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Object element3 : arrayList2) {
                Fixture fixture = (Fixture) element3;
                String competition = fixture.competition;
                long kickoff = fixture.kickoff;
                // The group key uses the resolved values rather than the raw names, so two
                // fixtures whose names resolve to equal values share a group.
                Object homeTeam = teamResolver.invoke(competition, fixture.home);
                Object awayTeam = teamResolver.invoke(competition, fixture.away);
                // For competition "cup", kickoff 5000 and resolved teams A and B, the key is
                // "cup|5000|A|B".
                String str = new StringBuilder(competition).append("|").append(kickoff).append("|").append(homeTeam).append("|").append(awayTeam).toString();
                // LinkedHashMap keeps groups in first-seen order, and the exhaustive search later
                // walks that order.
                if (!linkedHashMap.containsKey(str)) {
                    linkedHashMap.put(str, new ArrayList());
                }
                ((List) linkedHashMap.get(str)).add(element3);
            }
            Iterator values = linkedHashMap.entrySet().iterator();
            // Receives one list of Selections per group, in the same order as the map, including
            // groups that end up empty.
            ArrayList list = new ArrayList(linkedHashMap.size());
            while (values.hasNext()) {
                Map.Entry entry = (Map.Entry) values.next();
                String key = (String) entry.getKey();
                List list2 = (List) entry.getValue();
                ArrayList arrayList3 = new ArrayList();
                Iterator fs = list2.iterator();
                while (fs.hasNext()) {
                    Fixture fixture = (Fixture) fs.next();
                    Iterable arr = fixture.markets;
                    ArrayList valid = new ArrayList();
                    // Keep options whose every required detail is offered exactly once
                    options:
                    for (Object element5 : arr) {
                        OptionAvailability optionAvailability = (OptionAvailability) element5;
                        Set<String> required = optionAvailability.family.getRequired();
                        // An option whose required set is empty skips the count check and is kept
                        // whenever the family filter allows it.
                        if (required == null || !required.isEmpty()) {
                            for (String requiredName : required) {
                                ArrayList details = optionAvailability.details;
                                int number;
                                if (details.isEmpty()) {
                                    number = 0;
                                } else {
                                    number = 0;
                                    for (Object detail : details) {
                                        DetailAvailability detailAvailability = (DetailAvailability) detail;
                                        String detailName = detailAvailability.name;
                                        Double value = detailAvailability.value;
                                        // A detail counts only if its name matches, it is
                                        // available, and its value is finite and above 1.0. With
                                        // required {"X"}, two such "X" details give number 2 and
                                        // drop the option, while exactly one keeps it.
                                        if (detailName.equals(requiredName) && detailAvailability.available && value != null
                                                && Math.abs(value.doubleValue()) <= Double.MAX_VALUE && value > 1.0
                                                && ++number < 0) {
                                            throw new ArithmeticException("Count overflow has happened.");
                                        }
                                    }
                                }
                                // One required name with zero or several qualifying details
                                // rejects the whole option at once.
                                if (number != 1) {
                                    continue options;
                                }
                            }
                        }
                        MatikFamily matikFamily = request.family;
                        // A null request.family accepts any family. Otherwise the option's family
                        // must be that exact instance.
                        if (matikFamily == null || optionAvailability.family == matikFamily) {
                            valid.add(element5);
                        }
                    }
                    ArrayList arrayList4 = new ArrayList();
                    Iterator optIterator = valid.iterator();
                    while (optIterator.hasNext()) {
                        OptionAvailability optionAvailability2 = (OptionAvailability) optIterator.next();
                        ArrayList list3 = optionAvailability2.details;
                        ArrayList matchingDetails = new ArrayList();
                        Iterator detIterator = list3.iterator();
                        while (detIterator.hasNext()) {
                            Object element6 = detIterator.next();
                            DetailAvailability detailAvailability2 = (DetailAvailability) element6;
                            if (detailAvailability2.available) {
                                Number number2 = detailAvailability2.value;
                                if (number2 != null) {
                                    double v = number2.doubleValue();
                                    // Only details within [minValue, maxValue] inclusive and named
                                    // in the family's required set become Selections. With min 1.5
                                    // and max 3.0, a value of 3.0 is taken and 3.1 isn't. An
                                    // out-of-range detail yields no Selection but leaves the
                                    // option in place.
                                    if (v >= minValue && v <= maxValue && optionAvailability2.family.getRequired().contains(detailAvailability2.name)) {
                                        matchingDetails.add(element6);
                                    }
                                }
                            }
                        }

                        ArrayList genArray = new ArrayList(CollectionCopies.sizeOrDefault(matchingDetails));
                        Iterator matchIt = matchingDetails.iterator();
                        while (matchIt.hasNext()) {
                            Object el = matchIt.next();
                            DetailAvailability detailItem = (DetailAvailability) el;
                            // Each Selection carries the group key next to its fixture, option and
                            // detail.
                            genArray.add(new Selection(fixture, optionAvailability2, detailItem, key));
                        }
                        arrayList4.addAll(genArray);
                    }
                    arrayList3.addAll(arrayList4);
                }

                ArrayList entryArray = new ArrayList();
                // Within one group, and across all its fixtures, Selections with an equal key()
                // are kept once, and the first one wins.
                HashSet<Object> seen = new HashSet<>();
                Iterator entryIt = arrayList3.iterator();
                while (entryIt.hasNext()) {
                    Object el2 = entryIt.next();
                    if (seen.add(((Selection) el2).key())) {
                        entryArray.add(el2);
                    }
                }
                // Empty groups are added here too and are removed in the next pass.
                list.add(entryArray);
            }
            Iterator groupIt = list.iterator();
            ArrayList groupArray = new ArrayList<>();
            while (groupIt.hasNext()) {
                Object el3 = groupIt.next();
                List list4 = (List) el3;
                // Empty groups are dropped so groupCount counts only usable groups. For example, count 3
                // with 2 non-empty groups gives groupCount = 2 and status "partial".
                if (!list4.isEmpty()) {
                    groupArray.add(el3);
                }
            }

            // Caps the pick count at the number of non-empty groups.
            int groupCount = Math.min(count, groupArray.size());
            EmptyList emptyItems = EmptyList.INSTANCE;
            if (groupCount == 0) {
                return new SelectionResult(emptyItems, "empty");
            }

            // Try random picks first, one selection from each of groupCount shuffled groups
            int attempt = 0;
            // Each attempt shuffles the non-empty groups, takes the first groupCount of them and
            // draws one random Selection from each. A combination whose joined key is already in
            // usedSignatures costs one of the 150 attempts.
            while (attempt < 150) {
                List shuffled = CollectionUtils.toMutableList(groupArray);
                ArrayList shuffledArrayList = (ArrayList) shuffled;
                // Fisher–Yates shuffle over a mutable copy, so groupArray keeps its order for the
                // exhaustive search.
                for (int len = shuffledArrayList.size() - 1; len > 0; len--) {
                    int swapIndex = Random.Default.nextInt(len + 1);
                    // set returns the element it replaces, so this one line swaps positions len
                    // and swapIndex, where swapIndex lies in 0..len.
                    shuffledArrayList.set(swapIndex, shuffledArrayList.set(len, shuffledArrayList.get(swapIndex)));
                }
                Iterable<List> pickedGroups = CollectionUtils.take(groupCount, shuffled);

                ArrayList chosenList = new ArrayList(CollectionCopies.sizeOrDefault(pickedGroups));
                Iterator chunkIt = pickedGroups.iterator();
                while (chunkIt.hasNext()) {
                    Object el3 = chunkIt.next();

                    List group = (List) el3;
                    // groupArray holds only non-empty groups, so every picked group has at least
                    // one Selection to draw.
                    if (group.isEmpty()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    Object randomElement = group.get(Random.Default.nextInt(group.size()));
                    chosenList.add((Selection) randomElement);
                }

                // Joins the chosen Selections' keys into one string, which is compared with the
                // keys of earlier combinations.
                String comboKey = joinSignatureKeys(chosenList);
                if (!usedSignatures.contains(comboKey)) {
                    Iterable sorted = CollectionUtils.sortedWith(chosenList, new SortKeyFunction(5));
                    // "partial" means fewer usable groups existed than request.count. For example,
                    // count 4 with 3 groups returns 3 Selections.
                    SelectionResult outcome = new SelectionResult(sorted, groupCount < count ? "partial" : "ok");
                    return outcome;
                }
                attempt++;
            }

            // Fall back to a bounded exhaustive search
            Counter counter = new Counter();
            // The counter and this flag are the same objects in every recursive call, so the call
            // cap and its flag cover the whole search.
            InitializerState limitReached = new InitializerState();

            // Starts with nothing selected at group index 0 and walks groups in first-seen order,
            // without shuffling, so repeated calls on the same input search the same way.
            List found = searchCombination(counter, limitReached, new ArrayList(), groupCount, groupArray, usedSignatures, 0);
            if (found != null) {
                Iterable sorted = CollectionUtils.sortedWith(found, new SortKeyFunction(6));
                return new SelectionResult(sorted, groupCount < count ? "partial" : "ok");
            }
            // limitReached.value is set only when the 25000-call cap is reached, which separates an
            // interrupted search from a complete one that found nothing.
            return new SelectionResult(emptyItems, limitReached.value ? "search-limit" : "exhausted");
        }
        // Reached only when the preconditions at the top fail.
        CoroutineLogger.throwIllegalArgument("Failed requirement.");
        return null;
    }

    /**
     * Depth-first search that takes one selection from each of target groups at increasing
     * indices. It returns the first combination whose joined key is not in forbidden, or null.
     * counter is shared across the whole recursion; past 25000 calls it sets limitReached.value and gives
     * up.
     */
    public static final List searchCombination(Counter counter, InitializerState limitReached, ArrayList selected, int target, ArrayList groups, Set forbidden, int startIndex) {
        // Every call counts, including those that reach a full combination. Once the count passes
        // 25000, each further call returns null at once, so the callers' remaining loops finish
        // without recursing deeper.
        if (++counter.value > 25000) {
            limitReached.value = true;
            return null;
        }
        // A complete combination is returned only if its joined key isn't forbidden. Otherwise
        // this returns null and the caller tries its next Selection.
        if (selected.size() == target) {
            List currentList = CollectionUtils.toList(selected);
            if (!forbidden.contains(joinSignatureKeys(currentList))) {
                return currentList;
            }
        } else {
            // The last group index that still leaves enough groups for the remaining picks. For
            // example, 5 groups, target 3 and one selected gives 5 - 2 = 3, so groups 3 and 4 can
            // still fill the two picks.
            int lastStartIndex = groups.size() - (target - selected.size());
            int groupIndex = startIndex;
            // A startIndex past lastStartIndex can't complete the combination, so it falls through
            // to null.
            if (groupIndex <= lastStartIndex) {
                while (true) {
                    // selected is one shared list. Each Selection is pushed, the later groups are
                    // searched, and the Selection is popped again, so selected is back to its
                    // earlier state after every try.
                    for (Selection element : (List<Selection>) groups.get(groupIndex)) {
                        selected.add(element);
                        List nextSearch = searchCombination(counter, limitReached, selected, target, groups, forbidden, groupIndex + 1);
                        selected.remove(selected.size() - 1);
                        if (nextSearch != null) {
                            return nextSearch;
                        }
                    }
                    // Advancing groupIndex lets groups be skipped, so any target groups can be
                    // combined, always in increasing index order.
                    if (groupIndex == lastStartIndex) {
                        return null;
                    }
                    ++groupIndex;
                }
            }
        }
        return null;
    }

    @Override
    public Object passThroughJson(JSONObject jSONObject) {
        // Returns its argument unchanged.
        return jSONObject;
    }

    /**
     * Collects each Selection's key(), passes the keys through CollectionUtils.sorted, and joins
     * them with "||", so keys "b" and "a" become "a||b" if sorted into natural order. Both the
     * random picks and the exhaustive search use this as the identity of a combination.
     */
    public static String joinSignatureKeys(List list) {
        ArrayList list2 = new ArrayList(CollectionCopies.sizeOrDefault(list));
        for (Object el : list) {
            list2.add(((Selection) el).key());
        }
        List list3 = CollectionUtils.sorted(list2);
        return CollectionUtils.joinToString(list3, "||", null, 62);
    }

    /**
     * Returns true as soon as any certificate in the package's signing history equals any trusted
     * certificate, and returns false for a null PackageInfo. Packages named com.android.vending or
     * com.google.android.gms are checked against RELEASE_CERTIFICATES only, unless they are system
     * apps. Every other package, and those system apps, are checked against ALL_CERTIFICATES.
     */
    public static final boolean isGoogleSigned(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        int allowAll;
        if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // 0x81 combines ApplicationInfo.FLAG_SYSTEM (0x1) and FLAG_UPDATED_SYSTEM_APP (0x80).
            // Either bit counts as a system app, while a missing ApplicationInfo counts as not.
            if (applicationInfo == null || (applicationInfo.flags & 0x81) == 0) {
                allowAll = 0;
            } else {
                allowAll = 1;
            }
        } else {
            allowAll = 1;
        }
        try {
            ImmutableItemList trustedCertificates = allowAll != 0 ? KnownCertificates.ALL_CERTIFICATES : KnownCertificates.RELEASE_CERTIFICATES;
            int implType = Build.VERSION.SDK_INT;
            ArrayItemList history;
            // Below API 28 only the legacy signatures array exists. A package must have exactly
            // one signature, or the history is empty and leads to the exception below.
            if (implType < 28) {
                Signature[] signatureArray = packageInfo.signatures;
                byte[] signatureBytes = null;
                if (signatureArray != null && signatureArray.length == 1) {
                    signatureBytes = signatureArray[0].toByteArray();
                }
                if (signatureBytes != null) {
                    Object[] elements = {signatureBytes};
                    CoroutineBase.checkElementsNotNull(elements, 1);
                    history = new ArrayItemList(elements, 1);
                } else {
                    history = ArrayItemList.EMPTY;
                }
            } else {
                if (implType < 28) {
                    throw new IllegalStateException();
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                // From API 28 the full rotation history is read, but only for packages with a
                // single signer.
                if (signingInfo != null && !signingInfo.hasMultipleSigners()
                        && signingInfo.getSigningCertificateHistory() != null) {
                    Object[] objArr = new Object[4];
                    Signature[] historyArray = signingInfo.getSigningCertificateHistory();
                    int length = historyArray.length;
                    int index = 0;
                    int size = 0;
                    while (index < length) {
                        byte[] bytes = historyArray[index].toByteArray();
                        // getClass() throws NullPointerException on a null array, which keeps
                        // nulls out of the list.
                        bytes.getClass();
                        int capacity = objArr.length;
                        int needed = size + 1;
                        if (needed < 0) {
                            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
                        }
                        // Grow the backing array by about half, as a list builder does
                        int newCapacity;
                        // For example, capacity 4 with size 4 needs 5 slots, so it grows to (4 >>
                        // 1) + 4 + 1 = 7.
                        if (needed <= capacity) {
                            newCapacity = capacity;
                        } else {
                            newCapacity = (capacity >> 1) + capacity + 1;
                            if (newCapacity < needed) {
                                int highestOneBit = Integer.highestOneBit(size);
                                newCapacity = highestOneBit + highestOneBit;
                            }
                            // Integer overflow in the growth formula gives a negative value, which
                            // is clamped to Integer.MAX_VALUE.
                            if (newCapacity < 0) {
                                newCapacity = Integer.MAX_VALUE;
                            }
                        }
                        if (newCapacity > capacity) {
                            objArr = Arrays.copyOf(objArr, newCapacity);
                        }
                        objArr[size] = bytes;
                        index++;
                        size = needed;
                    }
                    history = size == 0 ? ArrayItemList.EMPTY : new ArrayItemList(objArr, size);
                } else {
                    history = ArrayItemList.EMPTY;
                }
            }
            // An empty history jumps to the catch block, which retries with the legacy single
            // signature through matchSignature.
            if (history.isEmpty()) {
                throw new IllegalArgumentException("Unable to obtain package certificate history.");
            }
            List historyList = history.asList();
            int historySize = historyList.size();
            // Arrays.equals compares bytes, not references, so an equal copy of a trusted
            // certificate matches.
            for (int i = 0; i < historySize; i++) {
                byte[] certificate = (byte[]) historyList.get(i);
                ItemListIterator it = trustedCertificates.listIterator(0);
                while (it.hasNext()) {
                    if (Arrays.equals(certificate, (byte[]) it.next())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.i("GoogleSignatureVerifier", "package info is not set correctly");
            // With allowAll set, every entry of CERTIFICATE_DATA is tried. Otherwise only its
            // first entry is tried. A non-null match returns true.
            if ((allowAll != 0 ? matchSignature(packageInfo, KnownCertificates.CERTIFICATE_DATA) : matchSignature(packageInfo, KnownCertificates.CERTIFICATE_DATA[0])) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the "google_ads_flags" preferences in private mode (0). If getSharedPreferences throws
     * IllegalStateException, this logs it and returns null, so callers must handle null.
     */
    public static final SharedPreferences getAdsFlagsPrefs(Context context) {
        try {
            return context.getSharedPreferences("google_ads_flags", 0);
        } catch (IllegalStateException illegalStateException) {
            ClientLogger.log("", illegalStateException);
            return null;
        }
    }

    /**
     * Any signature count other than one, including zero, returns null, as does a null signatures
     * array. Otherwise it returns the first candidate whose equals accepts a ByteArrayCertificate
     * built from the signature bytes.
     */
    public static CertificateData matchSignature(PackageInfo packageInfo, CertificateData... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            ByteArrayCertificate certificate = new ByteArrayCertificate(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(certificate)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    /**
     * A protobuf tag is fieldNumber << 3 | wireType. For example, tag 26 is field 3 with wire type
     * 2, a length-delimited value stored as a ByteString. Wire types 0, 1 and 5 read a varint as
     * int64, a fixed64 or a fixed32, and store it under a tag rebuilt from the field number and
     * wire type. This returns true to keep reading, and false only at an end-group tag inside a
     * group, which ends the enclosing group loop.
     */
    public static boolean mergeUnknownField(int depth, Object fields, WireReader reader) throws IOException {
        WireInput input = (WireInput) reader.input;
        int tag = reader.tag;
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            if (wireType == 5) {
                                reader.requireWireType(5);
                                int value = input.readFixed32();
                                ((UnknownFields) fields).storeField(5 | fieldNumber << 3, value);
                                return true;
                            }
                            CoroutineLogger.throwInvalidWireType();
                            return false;
                        }
                        // An end-group tag at depth 0 has no open group to close, so it is
                        // rejected.
                        if (depth != 0) {
                            return false;
                        }
                        CoroutineLogger.throwInvalidProtocolMessage("Protocol message end-group tag did not match expected tag.");
                        return false;
                    }
                    UnknownFields group = UnknownFields.newInstance();
                    int groupTag = fieldNumber << 3;
                    int nextDepth = depth + 1;
                    // Nested groups stop at 100 levels, so deeply nested input fails with an
                    // exception instead of recursing without bound.
                    if (nextDepth < 100) {
                        // Reads the group's fields into the new set until the input reports no
                        // further field (Integer.MAX_VALUE) or a nested call returns false at an
                        // end-group tag.
                        while (reader.nextFieldNumber() != Integer.MAX_VALUE && mergeUnknownField(nextDepth, group, reader)) {}
                        // The end tag must carry the same field number with wire type 4. A group
                        // in field 2 opens with tag 19 and must close with tag 20.
                        if ((groupTag | 4) == reader.tag) {
                            if (group.isMutable) {
                                // Marks the nested set immutable before it is stored in the
                                // parent.
                                group.isMutable = false;
                            }
                            ((UnknownFields) fields).storeField(groupTag | 3, group);
                            return true;
                        }
                        CoroutineLogger.throwInvalidProtocolMessage("Protocol message end-group tag did not match expected tag.");
                        return false;
                    }
                    CoroutineLogger.throwInvalidProtocolMessage("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    return false;
                }
                ByteString bytes = reader.readBytes();
                ((UnknownFields) fields).storeField(fieldNumber << 3 | 2, bytes);
                return true;
            }
            reader.requireWireType(1);
            long value = input.readFixed64();
            ((UnknownFields) fields).storeField(fieldNumber << 3 | 1, value);
            return true;
        }
        reader.requireWireType(0);
        long value = input.readInt64();
        ((UnknownFields) fields).storeField(fieldNumber << 3, value);
        return true;
    }

    public static final UnknownFields getUnknownFieldSet(Object obj) {
        LiteMessage message = (LiteMessage) obj;
        UnknownFields unknownFields = message.unknownFields;
        // The shared DEFAULT_INSTANCE is never written to. On first use a fresh set replaces it on
        // this message, and later calls return that same set.
        if (unknownFields == UnknownFields.DEFAULT_INSTANCE) {
            unknownFields = UnknownFields.newInstance();
            message.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        // Returning false means the submenu open is not handled here.
        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onEvent(int type, Object data) {
    }

    @Override
    public JSONObject toJson(Object obj) {
        // Casts without converting, so any argument that isn't a JSONObject throws
        // ClassCastException.
        return (JSONObject) obj;
    }

    @Override
    public void onStop() {
    }

    /**
     * Messages sent through the wrapped Handler are processed on the given Looper's thread and
     * passed to callback.
     */
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerWrapper(new Handler(looper, callback));
    }

    @Override
    public int getReplacementBehavior(TrackFormat format) {
        // Returns 1 for every format, whatever its content.
        return 1;
    }

    @Override
    public CueParser getRecord(TrackFormat format) {
        // Throws for every format, so callers must not expect this factory to produce a parser.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public boolean isExpired(TrackFormat format) {
        // No format is ever reported as expired.
        return false;
    }

    @Override
    public Constructor getFlacExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] extractorOrder = ExtractorLoader.EXTRACTOR_ORDER;

        // Class.forName throws ClassNotFoundException when the FLAC decoder module is absent, and
        // that exception reaches the caller.
        Class<?> cls = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
        Method method = cls.getMethod("isAvailable", new Class[0]);
        Object invoke = method.invoke(null, new Object[0]);

        // The constructor taking one int is returned only when the static isAvailable() returns
        // Boolean.TRUE. Otherwise this returns null.
        if (Boolean.TRUE.equals(invoke)) {
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class).getConstructor(new Class[]{Integer.TYPE});
        }

        return null;
    }

    public Signature[] getPackageSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, so this returns the legacy signatures array.
        // An unknown package name throws NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    public long elapsedRealtimeMs() {
        // Uses elapsedRealtime, which keeps counting during deep sleep and isn't affected by
        // wall-clock changes.
        return SystemClock.elapsedRealtime();
    }
}
