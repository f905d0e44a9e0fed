/*
 * Gathers unrelated static helpers whose only shared state is the connection singleton and the
 * brand table that sniff reads. One group reads binary media input: Vorbis headers read through
 * ParsableBytes, and a box-by-box scan of a container's leading bytes that decides whether the
 * file type is acceptable and whether the input is fragmented. Another group writes repeated
 * protobuf fields to a ProtoOutputStream, either packed behind one length or with one tag per
 * value, computes the matching encoded sizes, and moves rejected enum values into unknown fields.
 * buildCoupon turns a match's market odds into one main outcome, some picks and some extras, using
 * the find and addCapped helpers further down. The rest hash word shingles, classify ad requests,
 * build Android views, query display HDR support and split tagged byte segments.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrenex.pdede.CouponMarketKey;
import com.cyrenex.pdede.PdedeMatchChoices$Family;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.internal.Symbol;

/**
 * Only static members are declared, so the class is used through its name and is never
 * instantiated for these helpers.
 */
public abstract class PdedeUtils implements ComponentContract {
    /**
     * Shared connection created lazily by the synchronized getConnection. Once it is set, every
     * later caller gets this same object back, whatever context or intent that caller passes.
     */
    public static SharedConnection instance;
    public static final int NO_FLAGS;
    public static final Symbol noOwner;
    /**
     * Brand values that sniff accepts when a brand's upper 24 bits do not already equal 3368816.
     * sniff scans exactly 29 entries with a hard-coded bound, so this array and that bound must
     * change together.
     */
    public static final int[] knownBoxTypes;
    public static final LruCache smallCache;
    public static final LruCache mediumCache;
    public static final LruCache largeCache;

    static {
        NO_FLAGS = 0;
        noOwner = new Symbol("NO_OWNER");
        knownBoxTypes = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
                1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122,
                862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417,
                1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
        smallCache = new LruCache(19);
        mediumCache = new LruCache(20);
        largeCache = new LruCache(13);
    }

    /**
     * Reads a comment header in this order: an optional seven-byte header check for type 3, a
     * length-prefixed UTF-8 vendor string, a little-endian entry count, then that many
     * length-prefixed UTF-8 comments. Lengths and the count are unsigned 32-bit values cast to
     * int. A count above Integer.MAX_VALUE therefore becomes negative, and the array allocation
     * throws NegativeArraySizeException before any comment is read.
     */
    public static VorbisComments readCommentHeader(ParsableBytes data, boolean hasHeader, boolean hasFramingBit)
            throws MalformedDataException {
        int index = 0;
        if (hasHeader) {
            verifyHeader(3, data, false);
        }
        // The vendor string is read and discarded. Reading it is still needed so that the position
        // moves past it to the comment count.
        data.readString((int) data.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        long count = data.readLittleEndianUnsignedInt();
        String[] comments = new String[(int) count];
        for (; index < count; index++) {
            comments[index] = data.readString((int) data.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        }
        // When a framing bit is expected, the low bit of the next byte must be 1. The other seven
        // bits of that byte are ignored, and the byte is consumed only when hasFramingBit is true.
        if (hasFramingBit && (data.readUnsignedByte() & 1) == 0) {
            throw MalformedDataException.create(null, "framing bit expected to be set");
        }
        return new VorbisComments(7, comments);
    }

    // Keeps at most maxSize shingles in the queue, evicting the head once it overflows.
    public static void offerBounded(int maxSize, long hash, String text, int position, PriorityQueue queue) {
        HashedShingle shingle = new HashedShingle(position, hash, text);
        // Admission rule: a queue below maxSize takes any new shingle. A full queue takes it only
        // when its position and its hash are both at least those of the current head. In both
        // cases the shingle is refused if an equal one, by HashedShingle.equals, is already
        // queued. After an add to a full queue, the poll removes whatever the queue's ordering
        // puts at the head, and that may be the shingle just added.
        if ((queue.size() != maxSize || ((HashedShingle) queue.peek()).position <= position
                && ((HashedShingle) queue.peek()).hash <= hash) && !queue.contains(shingle)) {
            queue.add(shingle);
            if (queue.size() > maxSize) {
                queue.poll();
            }
        }
    }

    /**
     * Writes nothing for a null or empty list. The packed form writes one tag with wire type 2,
     * the payload length, then each float's raw 32-bit pattern. The unpacked form repeats the
     * field tag before every value. Example: three floats packed give a length of 12.
     */
    public static void writeFloatList(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            int index = 0;
            if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                // This loop only sizes the payload at four bytes per element. The getClass call
                // turns a null element into a NullPointerException after the tag is written but
                // before the length is written.
                for (int i = 0; i < list.size(); i++) {
                    ((Float) list.get(i)).getClass();
                    dataSize += 4;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed32NoTag(Float.floatToRawIntBits((Float) list.get(index)));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed32(fieldNumber, Float.floatToRawIntBits((Float) list.get(index)));
                }
            }
        }
    }

    /**
     * Builds a wrap-content TextView carrying tag, with a bottom margin converted from dp to
     * pixels. setSize installs LinearLayout.LayoutParams first, so getLayoutParams is non-null
     * here and the TableRow fallback is not used. Their width and height are then copied into
     * plain MarginLayoutParams, which replace them.
     */
    public static TextView createLabel(Context context, String text, int textAppearance, int textColor,
            float bottomMarginDp, String tag) {
        TextView view = new TextView(context);
        view.setTag(tag);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; note that setSize takes height before width.
        setSize(view, -2, -2);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.LayoutParams params = layoutParams == null ? new TableRow.LayoutParams() : layoutParams;
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the float result is truncated by the int
        // cast. For example, 8 dp at density 1.5 gives 12 px, and 5 dp at density 1.5 gives 7 px,
        // since 7.5 is truncated.
        marginParams.bottomMargin = (int) TypedValue.applyDimension(1, bottomMarginDp,
                view.getResources().getDisplayMetrics());
        view.setLayoutParams(marginParams);
        // The appearance is applied before setTextColor, so the explicit colour wins over any
        // colour the appearance style defines.
        view.setTextAppearance(context, textAppearance);
        view.setTextColor(textColor);
        view.setText(text);
        return view;
    }

    /**
     * Returns "unspecified" only when the request itself is null. A request whose extras lack
     * query_info_type yields null from Bundle.getString, not "unspecified".
     */
    public static String getQueryInfoType(AdRequestInfo request) {
        if (request != null) {
            return request.extras.getString("query_info_type");
        }
        return "unspecified";
    }

    // Joins length words starting at start with single spaces.
    public static String buildShingle(String[] words, int start, int length) {
        int wordCount = words.length;
        int end = length + start;
        // Asking for words past the end of the array logs an error and returns the empty string
        // instead of throwing. Example: five words, start 3 and length 3 give end 6, which is more
        // than 5.
        if (wordCount < end) {
            int level = AdLog.level;
            AdLog.error("Unable to construct shingle");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Appends words[start] through words[end - 2], each followed by a space, then words[end -
        // 1] with no trailing space. Example: words {a, b, c, d}, start 1 and length 2 give end 3
        // and last 2, so the result is "b c".
        while (true) {
            int last = end - 1;
            // length must be at least 1. With 0, last is start - 1, so the word before start is
            // returned, and start 0 throws ArrayIndexOutOfBoundsException.
            if (start >= last) {
                return builder.append(words[last]).toString();
            }
            builder.append(words[start]);
            builder.append(' ');
            start++;
        }
    }

    // Scans the leading boxes of the input; returns null when the file type and fragmentation are acceptable.
    public static SniffResult sniff(ExtractorSource input, boolean fragmented) throws IOException {
        long inputLength = input.getLength();
        // The scan window is 4096 bytes, or the whole input when its known length is smaller. A
        // length of -1 means the length is unknown, and then the window stays at 4096.
        long searchLimit = inputLength != -1L && inputLength <= 4096L ? inputLength : 4096L;
        ParsableBytes buffer = new ParsableBytes(64);
        int bytesToSearch = (int) searchLimit;
        boolean isFragmented = false;
        int bytesSearched = 0;
        // Kept as 0 or 1 and combined with bitwise OR. Once a compatible brand or a 1835295092 box
        // has been seen, the flag stays set for the rest of the scan.
        int foundGoodFileType = 0;
        // Each pass peeks one box header without consuming input. The loop ends when the window is
        // used up, the peek reports no more input, a box does not fit in the window, an oversized
        // 1937007212 box appears, or a fragmentation box is found. Only the last of these leaves
        // isFragmented true.
        while (true) {
            stop: {
                if (bytesSearched < bytesToSearch) {
                    buffer.reset(8);
                    if (!input.peekFully(buffer.data, 0, 8, true)) {
                        break;
                    }
                    // A box header starts with a 32-bit unsigned size followed by a 32-bit type,
                    // both read from the eight peeked bytes.
                    long atomSize = buffer.readUnsignedInt();
                    int atomType = buffer.readInt();
                    int headerSize;
                    // A size of 1 means a 64-bit size follows in the next eight bytes. The header
                    // is then 16 bytes long, and the limit is raised so that the long can be read
                    // from bytes 8 to 15.
                    if (atomSize == 1L) {
                        input.peekFully(buffer.data, 8, 8);
                        headerSize = 16;
                        buffer.setLimit(16);
                        atomSize = buffer.readUnsignedLongToLong();
                    } else {
                        // A size of 0 means the box runs to the end of the input. Its size is the
                        // remaining length from the peek position plus the eight header bytes
                        // already peeked. With an unknown length the size stays 0 and fails the
                        // header-size check below.
                        if (atomSize == 0L) {
                            long endPosition = input.getLength();
                            if (endPosition != -1L) {
                                atomSize = endPosition - input.getPeekPosition() + 8L;
                            }
                        }
                        headerSize = 8;
                    }
                    long headerLength = headerSize;
                    sizeCheck: {
                        // A size smaller than the box's own header is invalid. The exception is a
                        // 1718773093 box with an 8-byte header, which is treated as an empty
                        // 8-byte box so that scanning continues. With a 16-byte header that type
                        // still fails.
                        if (atomSize < headerLength) {
                            if (atomType == 1718773093) {
                                if (headerSize == 8) {
                                    atomType = 1718773093;
                                    atomSize = 8L;
                                    break sizeCheck;
                                }
                                atomType = 1718773093;
                            }
                            return new BoxSizeFailure(atomType, atomSize, headerSize);
                        }
                    }
                    // Only the header is counted here. The body is counted further down when it is
                    // skipped, and it is not counted for boxes whose children are scanned next.
                    bytesSearched += headerSize;
                    containers: {
                        // For the two container types 1836019574 and 1970628964, the window grows
                        // by the whole box size, capped at the input length when that is known, so
                        // that their contents fit in the search.
                        if (atomType != 1836019574) {
                            if (atomType != 1970628964) {
                                break containers;
                            }
                            atomType = 1970628964;
                        }
                        bytesToSearch += (int) atomSize;
                        if (inputLength != -1L && bytesToSearch > inputLength) {
                            bytesToSearch = (int) inputLength;
                        }
                        // 1836019574 moves straight on to its first child. 1970628964 falls
                        // through to the generic handling below, where its body is normally
                        // skipped after the window has grown.
                        if (atomType == 1836019574) {
                            isFragmented = false;
                            continue;
                        }
                    }
                    // These three types are also entered rather than skipped, but unlike the
                    // containers above they do not enlarge the window.
                    if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                        isFragmented = false;
                        continue;
                    }
                    // Either of these two types marks the input as fragmented and ends the scan at
                    // once, even if brands have not been checked yet.
                    if (atomType == 1836019558 || atomType == 1836475768) {
                        isFragmented = true;
                        break;
                    }
                    // (type == 1835295092 ? 0 : 1) ^ 1 is 1 for that type and 0 for any other, so
                    // this sets the flag only when a 1835295092 box is seen.
                    foundGoodFileType |= (atomType == 1835295092 ? 0 : 1) ^ 1;
                    if (atomType == 1937007212) {
                        // A 1937007212 box larger than 1,000,000 bytes ends the scan through the
                        // stop label, which leaves isFragmented false.
                        if (atomSize > 1000000L) {
                            break stop;
                        }
                        atomType = 1937007212;
                    }
                    // Only a box whose body ends inside the window is examined or skipped;
                    // otherwise the scan stops. Example: bytesSearched is 16 after the header, the
                    // size is 24, the header is 8 and the window is 4096. Then 16 + 16 = 32 <
                    // 4096, so the 16 data bytes are handled.
                    if (bytesSearched + atomSize - headerLength < bytesToSearch) {
                        int atomDataSize = (int) (atomSize - headerLength);
                        bytesSearched += atomDataSize;
                        if (atomType == 1718909296) {
                            // The brand box needs at least its eight-byte fixed part. A shorter
                            // body is reported as a size failure with 8 as the required size.
                            if (atomDataSize < 8) {
                                return new BoxSizeFailure(1718909296, atomDataSize, 8);
                            }
                            buffer.reset(atomDataSize);
                            input.peekFully(buffer.data, 0, atomDataSize);
                            // The major brand is the first four bytes of the box body, read after
                            // the whole body has been peeked into the buffer.
                            int majorBrand = buffer.readInt();
                            int[] brands = PdedeUtils.knownBoxTypes;
                            int compatible;
                            brandCheck: {
                                // A brand whose upper 24 bits equal 3368816 is accepted without
                                // the table. Any other brand must equal one of the 29
                                // knownBoxTypes entries.
                                if (majorBrand >>> 8 != 3368816) {
                                    int brandIndex = 0;
                                    while (true) {
                                        if (brandIndex >= 29) {
                                            compatible = 0;
                                            break brandCheck;
                                        }
                                        if (brands[brandIndex] == majorBrand) {
                                            break;
                                        }
                                        brandIndex++;
                                    }
                                }
                                compatible = 1;
                            }
                            foundGoodFileType = compatible | foundGoodFileType;
                            // Skips the four bytes after the major brand. Every remaining whole
                            // four-byte group counts as a compatible brand, and a trailing partial
                            // group is ignored by the division.
                            buffer.skipBytes(4);
                            int brandCount = buffer.bytesLeft() / 4;
                            int[] compatibleBrands;
                            // Compatible brands are read only while no acceptable type has been
                            // found, and reading stops at the first acceptable brand.
                            // compatibleBrands then holds the brands read so far, with zeros after
                            // them, and it stays null when the list was not needed.
                            if (foundGoodFileType == 0 && brandCount > 0) {
                                compatibleBrands = new int[brandCount];
                                int brandIndex = 0;
                                brandLoop: while (brandIndex < brandCount) {
                                    int brand = buffer.readInt();
                                    compatibleBrands[brandIndex] = brand;
                                    if (brand >>> 8 != 3368816) {
                                        int knownIndex = 0;
                                        while (true) {
                                            if (knownIndex >= 29) {
                                                brandIndex++;
                                                continue brandLoop;
                                            }
                                            if (brands[knownIndex] == brand) {
                                                break;
                                            }
                                            knownIndex++;
                                        }
                                    }
                                    foundGoodFileType = 1;
                                    break;
                                }
                            } else {
                                compatibleBrands = null;
                            }
                            // With no acceptable major brand, compatible brand or 1835295092 box,
                            // the scan fails here and reports the major brand together with any
                            // brands read.
                            if (foundGoodFileType == 0) {
                                return new BrandsFailure(majorBrand, 5, compatibleBrands);
                            }
                        } else if (atomDataSize != 0) {
                            input.advancePeekPosition(atomDataSize);
                        }
                        isFragmented = false;
                        continue;
                    }
                }
            }
            isFragmented = false;
            break;
        }
        // The checks run in this order, so a missing file type is reported even when the
        // fragmentation would also mismatch.
        if (foundGoodFileType == 0) {
            return SniffResults.NO_FILE_TYPE;
        }
        // FRAGMENTED means a fragmentation box was found although fragmented was false.
        // UNFRAGMENTED means none was found although fragmented was true.
        if (fragmented != isFragmented) {
            if (isFragmented) {
                return FragmentationMismatch.FRAGMENTED;
            }
            return FragmentationMismatch.UNFRAGMENTED;
        }
        return null;
    }

    /**
     * Values are written as unsigned varints of their 64-bit two's complement form, so every
     * negative value takes ten bytes. A LongList is read through the primitive getLong and count.
     * Any other list is read as boxed Long values, and a null element throws NullPointerException
     * on unboxing.
     */
    public static void writeInt64List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isLongList = list instanceof LongList;
            int index = 0;
            if (isLongList) {
                LongList longs = (LongList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < longs.count; i++) {
                        // Varint byte count from the leading zeros: (640 - 9 * nlz) >>> 6. For
                        // example, 0 has 64 leading zeros and gives 64 >>> 6 = 1, 127 has 57 and
                        // gives 1, 128 has 56 and gives 136 >>> 6 = 2, and any negative value has
                        // 0 and gives 640 >>> 6 = 10.
                        dataSize += 640 - Long.numberOfLeadingZeros(longs.getLong(i)) * 9 >>> 6;
                    }
                    // In packed form the payload length has to come before the values, which is
                    // why the sizes are summed in a separate first pass.
                    output.writeUInt32NoTag(dataSize);
                    for (; index < longs.count; index++) {
                        output.writeUInt64NoTag(longs.getLong(index));
                    }
                } else {
                    for (; index < longs.count; index++) {
                        output.writeUInt64(fieldNumber, longs.getLong(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    dataSize += 640 - Long.numberOfLeadingZeros((Long) list.get(i)) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeUInt64NoTag((Long) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeUInt64(fieldNumber, (Long) list.get(index));
                }
            }
        }
    }

    /**
     * Checks a seven-byte header: one type byte equal to headerType, followed by six fixed
     * character bytes. quiet turns each failure into a false return instead of a
     * MalformedDataException. Bytes are consumed as they are checked, so after a failure the read
     * position may stop anywhere inside the header.
     */
    public static boolean verifyHeader(int headerType, ParsableBytes data, boolean quiet) throws MalformedDataException {
        // Seven is the type byte plus the six character bytes. A shorter input fails here without
        // anything being read.
        if (data.bytesLeft() < 7) {
            if (!quiet) {
                int bytesLeft = data.bytesLeft();
                int length = String.valueOf(bytesLeft).length();
                // 18 is the length of "too short header: ", so the builder is sized for that
                // prefix plus the digits of bytesLeft.
                throw MalformedDataException.create(null,
                        new StringBuilder(length + 18).append("too short header: ").append(bytesLeft).toString());
            }
        } else if (data.readUnsignedByte() != headerType) {
            if (!quiet) {
                throw MalformedDataException.create(null,
                        "expected header type ".concat(String.valueOf(Integer.toHexString(headerType))));
            }
        } else {
            // Short-circuit evaluation stops reading at the first byte that does not match,
            // leaving the later header bytes unread.
            if (data.readUnsignedByte() == 118 && data.readUnsignedByte() == 111 && data.readUnsignedByte() == 114
                    && data.readUnsignedByte() == 98 && data.readUnsignedByte() == 105
                    && data.readUnsignedByte() == 115) {
                return true;
            }
            if (!quiet) {
                throw MalformedDataException.create(null, "expected characters 'vorbis'");
            }
        }
        return false;
    }

    /**
     * Reads query_info_type from the nested AdMob adapter bundle when there is one, otherwise from
     * bundle itself. requester_type_0 maps to 1, and requester_type_1 through requester_type_8 map
     * to 3 through 10. That leaves 2 for a missing, empty or unrecognised value. Example:
     * requester_type_4 returns 6.
     */
    public static int getRequesterType(Bundle bundle) {
        Bundle adapterBundle = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        String string = (adapterBundle != null ? adapterBundle : bundle).getString("query_info_type");
        if (!TextUtils.isEmpty(string)) {
            switch (string) {
                case "requester_type_0":
                    return 1;
                case "requester_type_1":
                    return 3;
                case "requester_type_2":
                    return 4;
                case "requester_type_3":
                    return 5;
                case "requester_type_4":
                    return 6;
                case "requester_type_5":
                    return 7;
                case "requester_type_6":
                    return 8;
                case "requester_type_7":
                    return 9;
                case "requester_type_8":
                    return 10;
                default:
                    break;
            }
        }
        return 2;
    }

    // Reads a little-endian base-128 varint of at most eight bytes.
    public static int readVarint(ByteBuffer buffer) {
        int result = 0;
        for (int i = 0; i < 8; i++) {
            byte value = buffer.get();
            // Each byte adds its low seven bits, least significant group first. Example: bytes
            // 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300.
            result |= (value & 0x7f) << i * 7;
            // A clear high bit ends the value. After eight bytes the accumulated value is returned
            // even if the last byte still had its high bit set. get throws
            // BufferUnderflowException when the bytes run out, and parseSegments catches that
            // exception.
            if ((value & 0x80) == 0) {
                return result;
            }
        }
        return result;
    }

    // Modular exponentiation by squaring.
    public static long modPow(int exponent, long base) {
        // exponent must be at least 1. 1 is the base case, and 0 would keep recursing on 0 without
        // end.
        if (exponent == 1) {
            return base;
        }
        int half = exponent >> 1;
        // base must lie in [0, 1073807359) so that base * base stays within long range. Squaring
        // halves the exponent at each level. Example modPow(5, 3): 5 is odd and squared is 9,
        // modPow(2, 9) squares to 81 and returns modPow(1, 81) = 81, then 81 * 3 = 243, which is
        // 3^5.
        long squared = base * base % 1073807359L;
        if ((exponent & 1) == 0) {
            return modPow(half, squared) % 1073807359L;
        }
        // For an odd exponent, the leftover factor of base is multiplied in after the recursive
        // result, with a second reduction so that the product stays in range.
        return modPow(half, squared) % 1073807359L * base % 1073807359L;
    }

    /**
     * Produces the same bytes as writeInt64List, since both write the raw 64 bits as a varint.
     * Unsigned values at or above 2^63 arrive as negative longs and take ten bytes.
     */
    public static void writeUInt64List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isLongList = list instanceof LongList;
            int index = 0;
            if (isLongList) {
                LongList longs = (LongList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < longs.count; i++) {
                        // The first pass only sizes the values and the second writes them, so the
                        // list must not change between the two passes or the length prefix will be
                        // wrong.
                        dataSize += 640 - Long.numberOfLeadingZeros(longs.getLong(i)) * 9 >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < longs.count; index++) {
                        output.writeUInt64NoTag(longs.getLong(index));
                    }
                } else {
                    for (; index < longs.count; index++) {
                        output.writeUInt64(fieldNumber, longs.getLong(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    dataSize += 640 - Long.numberOfLeadingZeros((Long) list.get(i)) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeUInt64NoTag((Long) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeUInt64(fieldNumber, (Long) list.get(index));
                }
            }
        }
    }

    /**
     * Replaces the view's layout params with LinearLayout.LayoutParams built from the current
     * ones, or from fresh TableRow.LayoutParams when there are none, then sets height and width.
     * The constructor chosen for a ViewGroup.LayoutParams argument copies width and height, so
     * margins and weight in the old params are not carried over.
     */
    public static void setSize(View view, int height, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.LayoutParams params = layoutParams == null ? new TableRow.LayoutParams() : layoutParams;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(params);
        linearParams.height = height;
        linearParams.width = width;
        view.setLayoutParams(linearParams);
    }

    // Polynomial hash over the first count words.
    public static long rollingHash(int count, String[] words) {
        // Each word's WordHash value plus 2147483647 is reduced modulo 1073807359 before it enters
        // the sum. words[0] is read whatever count is, so words must not be empty.
        long hash = (WordHash.hash(words[0]) + 2147483647L) % 1073807359L;
        // Horner's rule: each step multiplies the running hash by 16785407 and adds the next
        // word's term. The result is term0 * 16785407^(count-1) + ... + term(count-1), all modulo
        // 1073807359. count must not exceed words.length, and a count of 0 or 1 returns the first
        // word's term alone.
        for (int i = 1; i < count; i++) {
            // hash is kept below the modulus, so its product with 16785407 stays within long range
            // before the reduction.
            long shifted = hash * 16785407L % 1073807359L;
            hash = ((WordHash.hash(words[i]) + 2147483647L) % 1073807359L + shifted) % 1073807359L;
        }
        return hash;
    }

    /**
     * Applies ZigZag before writing. (v >> 63) ^ (v + v) maps 0, -1, 1, -2 and 2 to 0, 1, 2, 3 and
     * 4, so small magnitudes of either sign stay short. Example: -3 gives -1 ^ -6 = 5, which fits
     * in one byte.
     */
    public static void writeSInt64List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isLongList = list instanceof LongList;
            int index = 0;
            if (isLongList) {
                LongList longs = (LongList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < longs.count; i++) {
                        long value = longs.getLong(i);
                        // The ZigZag value is sized, not the original. -1 counts one byte here,
                        // where writeInt64List would count ten.
                        dataSize += 640 - Long.numberOfLeadingZeros(value >> 63 ^ value + value) * 9 >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < longs.count; index++) {
                        long value = longs.getLong(index);
                        output.writeUInt64NoTag(value >> 63 ^ value + value);
                    }
                } else {
                    for (; index < longs.count; index++) {
                        long value = longs.getLong(index);
                        output.writeUInt64(fieldNumber, value >> 63 ^ value + value);
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    long longValue = (Long) list.get(i);
                    dataSize += 640 - Long.numberOfLeadingZeros(longValue >> 63 ^ longValue + longValue) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    long longValue = (Long) list.get(index);
                    output.writeUInt64NoTag(longValue >> 63 ^ longValue + longValue);
                }
            } else {
                for (; index < list.size(); index++) {
                    long longValue = (Long) list.get(index);
                    output.writeUInt64(fieldNumber, longValue >> 63 ^ longValue + longValue);
                }
            }
        }
    }

    /**
     * Does nothing unless the asyncReporting flag is true. Otherwise a ReportTask carrying
     * reporter, event and pairs is handed to AdExecutors.background, and this method does not run
     * the report itself.
     */
    public static void reportAsync(EventReporter reporter, String event, Pair... pairs) {
        FlagKey flag = AdFlags.asyncReporting;
        if (!(Boolean) AdServices.instance.flags.get(flag)) {
            return;
        }
        AdExecutors.background.execute(new ReportTask(reporter, event, pairs, 0));
    }

    /**
     * Each value takes exactly eight bytes, so the packed length is 8 * count with no per-value
     * sizing. Example: three values give a length of 24.
     */
    public static void writeFixed64List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isLongList = list instanceof LongList;
            int index = 0;
            if (isLongList) {
                LongList longs = (LongList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < longs.count; i++) {
                        longs.getLong(i);
                        dataSize += 8;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < longs.count; index++) {
                        output.writeFixed64NoTag(longs.getLong(index));
                    }
                } else {
                    for (; index < longs.count; index++) {
                        output.writeFixed64(fieldNumber, longs.getLong(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Long) list.get(i)).getClass();
                    dataSize += 8;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed64NoTag((Long) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed64(fieldNumber, (Long) list.get(index));
                }
            }
        }
    }

    /**
     * Classifies a request: 2 for a preloaded wrapper whatever its attachments, 1 with neither an
     * attachment nor an attachmentKey, 5 with both, 3 with only an attachment and 4 with only an
     * attachmentKey. The final return relies on the earlier checks having ruled out every case
     * except a key alone, so the order of the checks matters.
     */
    public static int getRequestKind(AdRequestWrapper wrapper) {
        if (wrapper.preloaded) {
            return 2;
        }
        AdRequestInfo request = wrapper.request;
        RequestAttachment attachment = request.attachment;
        String attachmentKey = request.attachmentKey;
        if (attachment == null && attachmentKey == null) {
            return 1;
        }
        if (attachment != null && attachmentKey != null) {
            return 5;
        }
        if (attachment != null) {
            return 3;
        }
        return 4;
    }

    /**
     * Writes the same bytes as writeFixed64List. A signed fixed64 uses the raw eight bytes, so
     * negative values need no conversion, unlike the ZigZag step in writeSInt64List.
     */
    public static void writeSFixed64List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isLongList = list instanceof LongList;
            int index = 0;
            if (isLongList) {
                LongList longs = (LongList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < longs.count; i++) {
                        longs.getLong(i);
                        dataSize += 8;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < longs.count; index++) {
                        output.writeFixed64NoTag(longs.getLong(index));
                    }
                } else {
                    for (; index < longs.count; index++) {
                        output.writeFixed64(fieldNumber, longs.getLong(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Long) list.get(i)).getClass();
                    dataSize += 8;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed64NoTag((Long) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed64(fieldNumber, (Long) list.get(index));
                }
            }
        }
    }

    public static void writeInt32List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        // Each int is widened to long before sizing, so its sign is extended. 5
                        // counts one byte, but -5 has 0 leading zeros as a long and counts 640 >>>
                        // 6 = 10 bytes.
                        dataSize += 640 - Long.numberOfLeadingZeros(ints.getInt(i)) * 9 >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        output.writeInt32NoTag(ints.getInt(index));
                    }
                } else {
                    for (; index < ints.count; index++) {
                        output.writeInt32(fieldNumber, ints.getInt(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    dataSize += 640 - Long.numberOfLeadingZeros(((Integer) list.get(i)).intValue()) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeInt32NoTag((Integer) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeInt32(fieldNumber, (Integer) list.get(index));
                }
            }
        }
    }

    /**
     * Unlike writeInt32List, values with the high bit set are treated as unsigned 32-bit numbers
     * and take five bytes rather than ten.
     */
    public static void writeUInt32List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        // 32-bit form of the varint size: (352 - 9 * nlz) >>> 6. For example, 0
                        // gives 1, 128 has 24 leading zeros and gives 136 >>> 6 = 2, and an int
                        // with the top bit set has 0 and gives 352 >>> 6 = 5.
                        dataSize += 352 - Integer.numberOfLeadingZeros(ints.getInt(i)) * 9 >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        output.writeUInt32NoTag(ints.getInt(index));
                    }
                } else {
                    for (; index < ints.count; index++) {
                        output.writeUInt32(fieldNumber, ints.getInt(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    dataSize += 352 - Integer.numberOfLeadingZeros((Integer) list.get(i)) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeUInt32NoTag((Integer) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeUInt32(fieldNumber, (Integer) list.get(index));
                }
            }
        }
    }

    /**
     * 32-bit ZigZag, (v >> 31) ^ (v + v), written as an unsigned 32-bit varint. For example, -2
     * becomes 3, and Integer.MIN_VALUE becomes 0xFFFFFFFF because v + v overflows to 0.
     */
    public static void writeSInt32List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        int value = ints.getInt(i);
                        // Sizing calls VarintMath.scaledLeadingZeros with the same 9 and 352
                        // constants as the inline 32-bit formula, then applies the same shift by
                        // 6.
                        dataSize += VarintMath.scaledLeadingZeros(value >> 31 ^ value + value, 9, 352) >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        int value = ints.getInt(index);
                        output.writeUInt32NoTag(value >> 31 ^ value + value);
                    }
                } else {
                    for (; index < ints.count; index++) {
                        int value = ints.getInt(index);
                        output.writeUInt32(fieldNumber, value >> 31 ^ value + value);
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    int intValue = (Integer) list.get(i);
                    dataSize += VarintMath.scaledLeadingZeros(intValue >> 31 ^ intValue + intValue, 9, 352) >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    int intValue = (Integer) list.get(index);
                    output.writeUInt32NoTag(intValue >> 31 ^ intValue + intValue);
                }
            } else {
                for (; index < list.size(); index++) {
                    int intValue = (Integer) list.get(index);
                    output.writeUInt32(fieldNumber, intValue >> 31 ^ intValue + intValue);
                }
            }
        }
    }

    /**
     * Four bytes per value, so the packed length is 4 * count; five values give 20.
     */
    public static void writeFixed32List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        ints.getInt(i);
                        dataSize += 4;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        output.writeFixed32NoTag(ints.getInt(index));
                    }
                } else {
                    for (; index < ints.count; index++) {
                        output.writeFixed32(fieldNumber, ints.getInt(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Integer) list.get(i)).getClass();
                    dataSize += 4;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed32NoTag((Integer) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed32(fieldNumber, (Integer) list.get(index));
                }
            }
        }
    }

    /**
     * Writes the same bytes as writeFixed32List, because a signed fixed32 is stored as its raw 32
     * bits.
     */
    public static void writeSFixed32List(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        ints.getInt(i);
                        dataSize += 4;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        output.writeFixed32NoTag(ints.getInt(index));
                    }
                } else {
                    for (; index < ints.count; index++) {
                        output.writeFixed32(fieldNumber, ints.getInt(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Integer) list.get(i)).getClass();
                    dataSize += 4;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed32NoTag((Integer) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed32(fieldNumber, (Integer) list.get(index));
                }
            }
        }
    }

    /**
     * Enum numbers are encoded exactly like int32 values, as sign-extended varints, so a negative
     * enum number costs ten bytes.
     */
    public static void writeEnumList(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            boolean isIntList = list instanceof IntList;
            int index = 0;
            if (isIntList) {
                IntList ints = (IntList) list;
                if (packed) {
                    output.writeTag(fieldNumber, 2);
                    int dataSize = 0;
                    for (int i = 0; i < ints.count; i++) {
                        dataSize += 640 - Long.numberOfLeadingZeros(ints.getInt(i)) * 9 >>> 6;
                    }
                    output.writeUInt32NoTag(dataSize);
                    for (; index < ints.count; index++) {
                        output.writeInt32NoTag(ints.getInt(index));
                    }
                } else {
                    for (; index < ints.count; index++) {
                        output.writeInt32(fieldNumber, ints.getInt(index));
                    }
                }
            } else if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    dataSize += 640 - Long.numberOfLeadingZeros(((Integer) list.get(i)).intValue()) * 9 >>> 6;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeInt32NoTag((Integer) list.get(index));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeInt32(fieldNumber, (Integer) list.get(index));
                }
            }
        }
    }

    /**
     * Packed booleans take one byte each, 1 for true and 0 for false, so the length equals the
     * element count. The unpacked path writes a tag before every value through writeBool.
     */
    public static void writeBoolList(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            int index = 0;
            if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Boolean) list.get(i)).getClass();
                    dataSize++;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.write(((Boolean) list.get(index)).booleanValue() ? (byte) 1 : (byte) 0);
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeBool(fieldNumber, (Boolean) list.get(index));
                }
            }
        }
    }

    /**
     * model may be null. A null model removes the model-driven choice of main and the total-based
     * pick. matchId is searched through LineIterator for a marked line that can also name the main
     * market.
     */
    public static CouponResult buildCoupon(Match match, String matchId, ModelData model) {
        // Builds a coupon from the match's markets and its couponOdds. Every priced, recognised
        // outcome is collected, and groups whose duplicates disagree on odds are dropped. Then one
        // main outcome, up to three picks and up to six extras are chosen, all with distinct keys.
        ArrayList outcomes = new ArrayList<>();
        // Each market is classified by its normalised name. A market that fits no family is
        // skipped along with all of its outcomes.
        Iterator iterator = match.allMarketOdds.iterator();
        while (true) {
            // index is reset for every market because it drives the inner loop over that market's
            // outcomes.
            int index = 0;
            if (!iterator.hasNext()) {
                break;
            }
            MarketOdds market = (MarketOdds) iterator.next();
            // Market names are compared after TeamNameNormalizer.normalizeText, while the line is read
            // from the raw name.
            String marketName = TeamNameNormalizer.normalizeText(market.name);
            NumberPattern pattern = new NumberPattern();
            String rawName = market.name;
            MatchSequence matches = new MatchSequence(pattern, rawName, 2);
            MappedSequence mapped = new MappedSequence(matches);
            SequenceIterator matchIterator = new SequenceIterator(mapped);
            Object last;
            // Only the last number match counts. For a name ending in "2,5" the line is 2.5, even
            // if other numbers appear earlier. No match, or a match that does not parse, leaves
            // line null.
            if (!matchIterator.hasNext()) {
                last = null;
            } else {
                last = matchIterator.next();
                while (matchIterator.hasNext()) {
                    last = matchIterator.next();
                }
            }
            RegexMatch lastMatch = (RegexMatch) last;
            Double line;
            if (lastMatch != null) {
                String group = lastMatch.matcher.group();
                String decimal = group.replace(',', '.');
                line = StringsKt.toDoubleOrNull(decimal);
            } else {
                line = null;
            }
            PdedeMatchChoices$Family family;
            // Exact names select the five fixed families. The total families are matched by prefix
            // and also need a parsed line, so a total market with no number in its name is
            // skipped. Prefix tests are case-sensitive, since ignoreCase is false.
            if (Equality.areEqual(marketName, "mac sonucu")) {
                family = PdedeMatchChoices$Family.RESULT;
            } else if (Equality.areEqual(marketName, "cifte sans")) {
                family = PdedeMatchChoices$Family.DOUBLE;
            } else if (ArrayUtils.listOf(new String[]{"1 yari sonucu", "ilk yari sonucu"}).contains(marketName)) {
                family = PdedeMatchChoices$Family.HALF_RESULT;
            } else if (Equality.areEqual(marketName, "toplam gol")) {
                family = PdedeMatchChoices$Family.GOAL_RANGE;
            } else if (Equality.areEqual(marketName, "karsilikli gol")) {
                family = PdedeMatchChoices$Family.BTTS;
            } else if (!StringsKt.startsWith(marketName, "alt ust ", false)
                    && !StringsKt.startsWith(marketName, "alti ustu ", false) || line == null) {
                if (!StringsKt.startsWith(marketName, "1 yari alt ust ", false)
                        && !StringsKt.startsWith(marketName, "1 yari alti ustu ", false)
                        && !StringsKt.startsWith(marketName, "ilk yari alt ust ", false) || line == null) {
                    if (!StringsKt.startsWith(marketName, "ev sahibi alt ust ", false)
                            && !StringsKt.startsWith(marketName, "ev sahibi alti ustu ", false) || line == null) {
                        if (!StringsKt.startsWith(marketName, "deplasman alt ust ", false)
                                && !StringsKt.startsWith(marketName, "deplasman alti ustu ", false) || line == null) {
                            // A name that fits no family skips the whole market, including its
                            // outcomes.
                            continue;
                        }
                        family = PdedeMatchChoices$Family.AWAY_TOTAL;
                    } else {
                        family = PdedeMatchChoices$Family.HOME_TOTAL;
                    }
                } else {
                    family = PdedeMatchChoices$Family.HALF_TOTAL;
                }
            } else {
                family = PdedeMatchChoices$Family.TOTAL;
            }
            ArrayList outcomeOdds = market.outcomes;
            int size = outcomeOdds.size();
            while (index < size) {
                Object item = outcomeOdds.get(index);
                index++;
                OutcomeOdd outcomeOdd = (OutcomeOdd) item;
                String value = outcomeOdd.odd;
                String label = outcomeOdd.name;
                // The price is trimmed and its commas are turned into dots, so "1,85" becomes
                // 1.85. Text that does not parse gives null.
                Double price = StringsKt.toDoubleOrNull(StringsKt.replace(StringsKt.trim(value).toString(), ',', '.', false));
                double doubleValue;
                // A price is kept only if it parsed, is finite and is strictly above 1.0. NaN and
                // the infinities fail the abs test, and "1,00" fails the last test.
                if (price == null || !(Math.abs(doubleValue = price.doubleValue()) <= Double.MAX_VALUE)
                        || !(doubleValue > 1.0)) {
                    price = null;
                }
                if (price != null) {
                    double priceValue = price;
                    String selection;
                    // Labelled blocks choose the selection. break resolved and break chosen keep
                    // the value set so far, break useFallback stores fallback, break done skips
                    // the reset, and break unmatched sets null. A null selection drops the
                    // outcome.
                    done: {
                        resolved: {
                            chosen: {
                                unmatched: {
                                    String fallback;
                                    useFallback: switch (family) {
                                        case RESULT:
                                        case HALF_RESULT:
                                            {
                                                String normalized = TeamNameNormalizer.normalizeText(label);
                                                // String hash codes pick the case, and equals then
                                                // confirms it: 120 is "x", and 48, 49 and 50 are
                                                // "0", "1" and "2". Both "0" and "x" become "X"; any
                                                // other label becomes null.
                                                int hashCode = normalized.hashCode();
                                                if (hashCode != 120) {
                                                    switch (hashCode) {
                                                        case 48:
                                                            if (!normalized.equals("0")) {
                                                                break;
                                                            }
                                                            selection = "X";
                                                            break resolved;
                                                        case 49:
                                                            selection = "1";
                                                            if (!normalized.equals("1")) {
                                                                break;
                                                            }
                                                            break resolved;
                                                        case 50:
                                                            selection = "2";
                                                            if (!normalized.equals("2")) {
                                                                break;
                                                            }
                                                            break resolved;
                                                        default:
                                                            break;
                                                    }
                                                } else if (normalized.equals("x")) {
                                                    selection = "X";
                                                    break resolved;
                                                }
                                                selection = null;
                                                break resolved;
                                            }
                                        case DOUBLE:
                                            {
                                                String normalized = TeamNameNormalizer.normalizeText(label);
                                                fallback = "12";
                                                // "x2", "x 2", "x ve 2" and "0 ve 2" leave the inner
                                                // switch and become "X2". "12", "1 2" and "1 ve 2"
                                                // take the fallback "12". "1x", "1 x", "1 ve 0" and
                                                // "1 ve x" become "1X". Anything else is unmatched.
                                                switch (normalized) {
                                                    case "x ve 2":
                                                        break;
                                                    case "12":
                                                        break useFallback;
                                                    case "1x":
                                                        selection = "1X";
                                                        break chosen;
                                                    case "x2":
                                                        break;
                                                    case "1 2":
                                                        break useFallback;
                                                    case "1 x":
                                                        selection = "1X";
                                                        break chosen;
                                                    case "x 2":
                                                        break;
                                                    case "0 ve 2":
                                                        break;
                                                    case "1 ve 0":
                                                        selection = "1X";
                                                        break chosen;
                                                    case "1 ve 2":
                                                        break useFallback;
                                                    case "1 ve x":
                                                        selection = "1X";
                                                        break chosen;
                                                    default:
                                                        break unmatched;
                                                }
                                                selection = "X2";
                                                break chosen;
                                            }
                                        case TOTAL:
                                        case HALF_TOTAL:
                                        case HOME_TOTAL:
                                        case AWAY_TOTAL:
                                            {
                                                String normalized = TeamNameNormalizer.normalizeText(label);
                                                // "alt", "alti" and "under" fall through to "under".
                                                // "ust", "ustu" and "over" become "over". Any other
                                                // label gives null, which drops the outcome.
                                                switch (normalized) {
                                                    case "alt":
                                                        break;
                                                    case "ust":
                                                        selection = "over";
                                                        break chosen;
                                                    case "alti":
                                                        break;
                                                    case "over":
                                                        selection = "over";
                                                        break chosen;
                                                    case "ustu":
                                                        selection = "over";
                                                        break chosen;
                                                    case "under":
                                                        break;
                                                    default:
                                                        selection = null;
                                                        break chosen;
                                                }
                                                selection = "under";
                                                break chosen;
                                            }
                                        case BTTS:
                                            {
                                                String normalized = TeamNameNormalizer.normalizeText(label);
                                                // The hash codes 3521, 116519, 119527 and 119829
                                                // belong to "no", "var", "yes" and "yok". "yes" and
                                                // "var" become "yes". "no" and "yok" break out of
                                                // the family switch and take the fallback "no".
                                                // Other labels are unmatched.
                                                int hashCode = normalized.hashCode();
                                                fallback = "no";
                                                if (hashCode != 3521) {
                                                    selection = "yes";
                                                    if (hashCode != 116519) {
                                                        if (hashCode != 119527) {
                                                            if (hashCode != 119829 || !normalized.equals("yok")) {
                                                                break unmatched;
                                                            }
                                                            break;
                                                        }
                                                        if (normalized.equals("yes")) {
                                                            break chosen;
                                                        }
                                                        break unmatched;
                                                    }
                                                    if (!normalized.equals("var")) {
                                                        break unmatched;
                                                    }
                                                    break chosen;
                                                }
                                                if (!normalized.equals("no")) {
                                                    break unmatched;
                                                }
                                                break;
                                            }
                                        case GOAL_RANGE:
                                            {
                                                String trimmed = StringsKt.trim(label).toString();
                                                // With these flags, a
                                                // trailing "gol" in any case is stripped together
                                                // with the spaces before it. What remains must be a
                                                // number, a range such as "2-3", or a number
                                                // followed by '+', such as "6+". Otherwise the
                                                // outcome is dropped.
                                                Pattern suffixPattern = Pattern.compile("\\s*gol$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                                                // The stripped text is used as written, so "2 - 3"
                                                // and "2-3" remain different selections and land in
                                                // different groups. Example: "6+ Gol" becomes "6+".
                                                selection = suffixPattern.matcher(trimmed).replaceAll("");
                                                Pattern rangePattern = Pattern.compile("[0-9]+(?:\\s*-\\s*[0-9]+|\\+)?");
                                                if (!rangePattern.matcher(selection).matches()) {
                                                    selection = null;
                                                }
                                                break resolved;
                                            }
                                        default:
                                            // Every family assigned above has a case, so this
                                            // branch is reached only for a family that the switch
                                            // does not list.
                                            throw new kotlin.NoWhenBranchMatchedException();
                                    }
                                    selection = fallback;
                                    break done;
                                }
                                selection = null;
                            }
                        }
                    }
                    if (selection != null) {
                        // Only the four total families keep the parsed line; all other outcomes
                        // get null. findComplementOutcome therefore pairs them regardless of any
                        // numbers in their market name.
                        outcomes.add(new Outcome(family, selection, priceValue,
                                ArrayUtils.listOf(new PdedeMatchChoices$Family[]{PdedeMatchChoices$Family.TOTAL,
                                PdedeMatchChoices$Family.HALF_TOTAL, PdedeMatchChoices$Family.HOME_TOTAL,
                                PdedeMatchChoices$Family.AWAY_TOTAL}).contains(family) ? line : null));
                    }
                }
            }
        }
        // couponOdds entries are appended after all market outcomes. This order decides which
        // duplicate represents a group later on.
        for (Map.Entry<String, Double> entry : match.couponOdds.entrySet()) {
            String key = entry.getKey();
            double doubleValue = entry.getValue().doubleValue();
            // Entries from couponOdds must pass the same finite and above-1.0 test.
            if (Math.abs(doubleValue) <= Double.MAX_VALUE && doubleValue > 1.0) {
                Object result;
                try {
                    // An unknown key name makes valueOf throw. The failure is caught, wrapped and
                    // turned into null. Keys that toOutcome does not map also give null, so both
                    // kinds are skipped without error.
                    result = toOutcome(CouponMarketKey.valueOf(key), doubleValue);
                } catch (Throwable e) {
                    result = new ErrorResult(e);
                }
                if (result instanceof ErrorResult) {
                    result = null;
                }
                Outcome outcome = (Outcome) result;
                if (outcome != null) {
                    outcomes.add(outcome);
                }
            }
        }
        // Outcomes are grouped by Outcome.getKey in first-seen order, so the first element of each
        // group, the one kept, comes from a market whenever a market supplied that key.
        LinkedHashMap groups = new LinkedHashMap<>();
        int count = outcomes.size();
        int position = 0;
        while (position < count) {
            Object item = outcomes.get(position);
            position++;
            String groupKey = ((Outcome) item).getKey();
            Object group = groups.get(groupKey);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(groupKey, group);
            }
            ((List) group).add(item);
        }
        Iterable groupValues = groups.values();
        ArrayList candidates = new ArrayList<>();
        for (List group : (Iterable<List>) groupValues) {
            Object first = CollectionUtils.first(group);
            // Example: a key seen at 1.85 in a market and at 1.85 in couponOdds is kept once. Seen
            // at 1.85 and 1.90, it is dropped entirely.
            ArrayList prices = new ArrayList<>(CollectionCopies.sizeOrDefault(group));
            Iterator groupIterator = group.iterator();
            while (groupIterator.hasNext()) {
                prices.add(Double.valueOf(((Outcome) groupIterator.next()).odds));
            }
            // Only keep outcomes whose duplicates all agree on the odds.
            if (CollectionUtils.toList(CollectionUtils.toSet(prices)).size() != 1) {
                first = null;
            }
            Outcome unique = (Outcome) first;
            if (unique != null) {
                candidates.add(unique);
            }
        }
        // With no candidates, the result has a null main and empty picks and extras. Past this
        // point, main is non-null.
        if (candidates.isEmpty()) {
            return new CouponResult(null, EmptyList.INSTANCE, EmptyList.INSTANCE);
        }
        CouponMarketKey modelKey;
        if (model != null) {
            ArrayList selections = model.selections;
            int selectionCount = selections.size();
            int selectionIndex = 0;
            Object found;
            // Takes the marketKey of the first model selection whose label equals the marker
            // constant. A null model, or no such selection, leaves modelKey null.
            do {
                if (selectionIndex >= selectionCount) {
                    found = null;
                    break;
                }
                found = selections.get(selectionIndex);
                selectionIndex++;
            } while (!((ModelSelection) found).label.equals("EN GER\u00c7EK\u00c7\u0130:"));
            ModelSelection selection = (ModelSelection) found;
            if (selection != null) {
                modelKey = selection.marketKey;
            } else {
                modelKey = null;
            }
        } else {
            modelKey = null;
        }
        LineIterator lines = new LineIterator(matchId);
        String foundLine;
        // The same marker is searched for as a substring of the items that LineIterator yields
        // from matchId. The first such item is passed whole to CouponMarketKeys.fromName.
        do {
            if (!lines.hasNext()) {
                foundLine = null;
                break;
            }
            foundLine = lines.next();
        } while (!StringsKt.contains(foundLine, "EN GER\u00c7EK\u00c7\u0130:", false));
        String realisticLine = foundLine;
        CouponMarketKey textKey = realisticLine != null ? CouponMarketKeys.fromName(realisticLine) : null;
        // Main outcome priority: the model's marked market, then the text's marked market, then
        // model selections in SelectionOrder(7) order, then the lowest-odds RESULT, then the
        // lowest-odds TOTAL, then the lowest-odds candidate of any family.
        Outcome main = findByMarketKey(candidates, modelKey);
        if (main == null) {
            main = findByMarketKey(candidates, textKey);
            if (main == null) {
                searched: {
                    noneFound: {
                        if (model != null) {
                            // The first sorted selection whose market key has a candidate wins. If
                            // none has one, main is reset to null so that the odds-based fallbacks
                            // run.
                            Iterator ordered = CollectionUtils.sortedWith(model.selections, new SelectionOrder(7)).iterator();
                            do {
                                if (!ordered.hasNext()) {
                                    break noneFound;
                                }
                                main = findByMarketKey(candidates, ((ModelSelection) ordered.next()).marketKey);
                            } while (main == null);
                            break searched;
                        }
                    }
                    main = null;
                }
                if (main == null) {
                    ArrayList results = new ArrayList<>();
                    int candidateCount = candidates.size();
                    int candidateIndex = 0;
                    while (candidateIndex < candidateCount) {
                        Object item = candidates.get(candidateIndex);
                        candidateIndex++;
                        if (((Outcome) item).family == PdedeMatchChoices$Family.RESULT) {
                            results.add(item);
                        }
                    }
                    Iterator resultIterator = results.iterator();
                    Object lowestResult;
                    if (!resultIterator.hasNext()) {
                        lowestResult = null;
                    } else {
                        lowestResult = resultIterator.next();
                        if (resultIterator.hasNext()) {
                            double lowestOdds = ((Outcome) lowestResult).odds;
                            do {
                                Object next = resultIterator.next();
                                double nextOdds = ((Outcome) next).odds;
                                // Double.compare > 0 replaces the current choice only on strictly
                                // lower odds, so among equal odds the earliest candidate stays.
                                if (Double.compare(lowestOdds, nextOdds) > 0) {
                                    lowestResult = next;
                                    lowestOdds = nextOdds;
                                }
                            } while (resultIterator.hasNext());
                        }
                    }
                    main = (Outcome) lowestResult;
                    if (main == null) {
                        ArrayList totals = new ArrayList<>();
                        int totalCount = candidates.size();
                        int totalIndex = 0;
                        while (totalIndex < totalCount) {
                            Object totalItem = candidates.get(totalIndex);
                            totalIndex++;
                            if (((Outcome) totalItem).family == PdedeMatchChoices$Family.TOTAL) {
                                totals.add(totalItem);
                            }
                        }
                        Iterator totalIterator = totals.iterator();
                        Object lowestTotal;
                        if (!totalIterator.hasNext()) {
                            lowestTotal = null;
                        } else {
                            lowestTotal = totalIterator.next();
                            if (totalIterator.hasNext()) {
                                double lowestOdds = ((Outcome) lowestTotal).odds;
                                do {
                                    Object next = totalIterator.next();
                                    double nextOdds = ((Outcome) next).odds;
                                    if (Double.compare(lowestOdds, nextOdds) > 0) {
                                        lowestTotal = next;
                                        lowestOdds = nextOdds;
                                    }
                                } while (totalIterator.hasNext());
                            }
                        }
                        main = (Outcome) lowestTotal;
                        if (main == null) {
                            Iterator allIterator = candidates.iterator();
                            Object lowestAny;
                            if (!allIterator.hasNext()) {
                                lowestAny = null;
                            } else {
                                lowestAny = allIterator.next();
                                if (allIterator.hasNext()) {
                                    double lowestOdds = ((Outcome) lowestAny).odds;
                                    do {
                                        Object next = allIterator.next();
                                        double nextOdds = ((Outcome) next).odds;
                                        if (Double.compare(lowestOdds, nextOdds) > 0) {
                                            lowestAny = next;
                                            lowestOdds = nextOdds;
                                        }
                                    } while (allIterator.hasNext());
                                }
                            }
                            // candidates is non-empty here, so a lowest outcome exists, and
                            // getClass turns a null into an immediate NullPointerException.
                            lowestAny.getClass();
                            main = (Outcome) lowestAny;
                        }
                    }
                }
            }
        }
        // usedKeys holds every key already placed, starting with main's, so no key appears twice
        // across main, picks and extras.
        LinkedHashSet usedKeys = new LinkedHashSet<>(MapsKt.mapCapacity(1));
        usedKeys.add(main.getKey());
        ArrayList picks = new ArrayList<>();
        // The first pick is main's complement, for example under 2.5 when main is over 2.5.
        addCappedThree(picks, usedKeys, findComplementOutcome(candidates, main));
        ArrayList resultOutcomes = new ArrayList<>();
        int candidateCount = candidates.size();
        int candidateIndex = 0;
        while (candidateIndex < candidateCount) {
            Object item = candidates.get(candidateIndex);
            candidateIndex++;
            if (((Outcome) item).family == PdedeMatchChoices$Family.RESULT) {
                resultOutcomes.add(item);
            }
        }
        Iterator resultIterator = resultOutcomes.iterator();
        Object lowestResult;
        if (!resultIterator.hasNext()) {
            lowestResult = null;
        } else {
            lowestResult = resultIterator.next();
            if (resultIterator.hasNext()) {
                double lowestOdds = ((Outcome) lowestResult).odds;
                do {
                    Object next = resultIterator.next();
                    double nextOdds = ((Outcome) next).odds;
                    if (Double.compare(lowestOdds, nextOdds) > 0) {
                        lowestResult = next;
                        lowestOdds = nextOdds;
                    }
                } while (resultIterator.hasNext());
            }
        }
        Outcome favourite = (Outcome) lowestResult;
        // The second pick is the complement of the lowest-odds RESULT outcome. If that favourite
        // is main itself, its complement was already offered, and usedKeys rejects the repeat.
        if (favourite != null) {
            addCappedThree(picks, usedKeys, findComplementOutcome(candidates, favourite));
        }
        ArrayList mainTotals = new ArrayList<>();
        int totalCount = candidates.size();
        int totalIndex = 0;
        while (totalIndex < totalCount) {
            Object item = candidates.get(totalIndex);
            totalIndex++;
            Outcome total = (Outcome) item;
            if (total.family == PdedeMatchChoices$Family.TOTAL) {
                Double totalLine = total.line;
                // Only TOTAL outcomes on the 2.5 line are considered, using exact double equality
                // with 2.5.
                if (totalLine != null && totalLine.doubleValue() == 2.5) {
                    mainTotals.add(item);
                }
            }
        }
        int mainTotalCount = mainTotals.size();
        int mainTotalIndex = 0;
        Object totalMatch;
        String totalSelection;
        String expected;
        do {
            if (mainTotalIndex >= mainTotalCount) {
                totalMatch = null;
                break;
            }
            totalMatch = mainTotals.get(mainTotalIndex);
            mainTotalIndex++;
            totalSelection = ((Outcome) totalMatch).selection;
            // The wanted side is "over" when model.total + model.margin reaches 2.5, otherwise
            // "under". Example: total 2.1 and margin 0.5 sum to 2.6, which selects "over". Without
            // a model "under" is searched for, but the result is then not used.
            if (model != null && model.total + model.margin >= 2.5) {
                expected = "over";
            } else {
                expected = "under";
            }
        } while (!Equality.areEqual(totalSelection, expected));
        Outcome totalPick = (Outcome) totalMatch;
        if (model != null) {
            // The third pick is the complement of that 2.5 total. When "over" is wanted, the under
            // 2.5 outcome is offered. This step runs only with a model.
            addCappedThree(picks, usedKeys, totalPick != null ? findComplementOutcome(candidates, totalPick) : null);
        }
        // When the three attempts produced nothing, the unused candidate with the highest odds
        // becomes the only pick. Double.compare < 0 keeps the first among ties, and if nothing is
        // unused, picks stays empty.
        if (picks.isEmpty()) {
            ArrayList remaining = new ArrayList<>();
            int remainingCount = candidates.size();
            int remainingIndex = 0;
            while (remainingIndex < remainingCount) {
                Object item = candidates.get(remainingIndex);
                remainingIndex++;
                if (!usedKeys.contains(((Outcome) item).getKey())) {
                    remaining.add(item);
                }
            }
            Iterator remainingIterator = remaining.iterator();
            Object highest;
            if (!remainingIterator.hasNext()) {
                highest = null;
            } else {
                highest = remainingIterator.next();
                if (remainingIterator.hasNext()) {
                    double highestOdds = ((Outcome) highest).odds;
                    do {
                        Object next = remainingIterator.next();
                        double nextOdds = ((Outcome) next).odds;
                        if (Double.compare(highestOdds, nextOdds) < 0) {
                            highest = next;
                            highestOdds = nextOdds;
                        }
                    } while (remainingIterator.hasNext());
                }
            }
            addCappedThree(picks, usedKeys, (Outcome) highest);
        }
        ArrayList extras = new ArrayList<>();
        PdedeMatchChoices$Family[] families = new PdedeMatchChoices$Family[8];
        PdedeMatchChoices$Family halfResult = PdedeMatchChoices$Family.HALF_RESULT;
        // Extras are tried in a fixed order, each being the lowest-odds unused match: half-time X,
        // goal range 6+, first-half under on the 0.5 line, match under on any line, then any BTTS
        // and any goal range. Flags 16 keep the selection filter, while 24 has bit 8 set and drops
        // it.
        addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, halfResult, "X", 16));
        PdedeMatchChoices$Family goalRange = PdedeMatchChoices$Family.GOAL_RANGE;
        addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, goalRange, "6+", 16));
        PdedeMatchChoices$Family halfTotal = PdedeMatchChoices$Family.HALF_TOTAL;
        addCappedSix(extras, usedKeys, findBestOutcome(candidates, usedKeys, halfTotal, "under", 0.5));
        PdedeMatchChoices$Family matchTotal = PdedeMatchChoices$Family.TOTAL;
        addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, matchTotal, "under", 16));
        PdedeMatchChoices$Family btts = PdedeMatchChoices$Family.BTTS;
        addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, btts, null, 24));
        addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, goalRange, null, 24));
        // After that, one lowest-odds unused outcome per family is tried in this order, until six
        // extras exist. DOUBLE is absent from this list and from the calls above, so double-chance
        // outcomes never become extras.
        families[0] = PdedeMatchChoices$Family.HOME_TOTAL;
        families[1] = PdedeMatchChoices$Family.AWAY_TOTAL;
        families[2] = halfResult;
        families[3] = halfTotal;
        families[4] = matchTotal;
        families[5] = PdedeMatchChoices$Family.RESULT;
        families[6] = goalRange;
        families[7] = btts;
        for (PdedeMatchChoices$Family remainingFamily : (List<PdedeMatchChoices$Family>) ArrayUtils.asList(families)) {
            addCappedSix(extras, usedKeys, findOutcome(candidates, usedKeys, remainingFamily, null, 24));
        }
        return new CouponResult(main, picks, extras);
    }

    /**
     * Payload size of a packed int64 list, without tag or length prefix, using the same per-value
     * formula as writeInt64List. An empty list returns 0 before any type check. Example: [1, 300,
     * -1] gives 1 + 2 + 10 = 13.
     */
    public static int computeInt64ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongList) {
            LongList longs = (LongList) list;
            int total = 0;
            for (; index < size; index++) {
                total += 640 - Long.numberOfLeadingZeros(longs.getLong(index)) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            total += 640 - Long.numberOfLeadingZeros((Long) list.get(index)) * 9 >>> 6;
        }
        return total;
    }

    /**
     * Adds outcome only when it is non-null, fewer than six extras exist and its key was not
     * already used. The cap is checked before usedKeys.add, so an outcome turned away by the cap
     * does not reserve its key.
     */
    public static final void addCappedSix(ArrayList list, LinkedHashSet usedKeys, Outcome outcome) {
        if (outcome != null && list.size() < 6 && usedKeys.add(outcome.getKey())) {
            list.add(outcome);
        }
    }

    /**
     * Gives the same result as computeInt64ListSizeNoTag, since both encodings write the raw 64
     * bits as a varint. Values at or above 2^63 are negative longs here and count ten bytes.
     */
    public static int computeUInt64ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongList) {
            LongList longs = (LongList) list;
            int total = 0;
            for (; index < size; index++) {
                total += 640 - Long.numberOfLeadingZeros(longs.getLong(index)) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            total += 640 - Long.numberOfLeadingZeros((Long) list.get(index)) * 9 >>> 6;
        }
        return total;
    }

    // Lowest-odds outcome of the family that is not yet used, optionally matching selection and line.
    public static final Outcome findBestOutcome(ArrayList list, LinkedHashSet usedKeys, PdedeMatchChoices$Family family,
            String selection, Double line) {
        ArrayList matching = new ArrayList<>();
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object item = list.get(index);
            index++;
            Outcome outcome = (Outcome) item;
            // Filters by family, by unused key and, when one is given, by exact selection. A
            // non-null line also requires an equal non-null outcome line, so outcomes without a
            // line never match a search by line.
            if (outcome.family == family && !usedKeys.contains(outcome.getKey())
                    && (selection == null || Equality.areEqual(outcome.selection, selection))) {
                if (line != null) {
                    Double outcomeLine = outcome.line;
                    if (outcomeLine == null || outcomeLine.doubleValue() != line.doubleValue()) {
                        continue;
                    }
                }
                matching.add(item);
            }
        }
        Iterator iterator = matching.iterator();
        Object lowest;
        if (!iterator.hasNext()) {
            lowest = null;
        } else {
            lowest = iterator.next();
            if (iterator.hasNext()) {
                double lowestOdds = ((Outcome) lowest).odds;
                do {
                    Object next = iterator.next();
                    double nextOdds = ((Outcome) next).odds;
                    // Only strictly lower odds replace the current lowest, so ties keep the
                    // earliest candidate. With no matching candidate, null is returned.
                    if (Double.compare(lowestOdds, nextOdds) > 0) {
                        lowest = next;
                        lowestOdds = nextOdds;
                    }
                } while (iterator.hasNext());
            }
        }
        return (Outcome) lowest;
    }

    /**
     * Sizes the ZigZag values: [-1, 1, -64] map to 1, 2 and 127, one byte each, for a total of 3.
     */
    public static int computeSInt64ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof LongList) {
            LongList longs = (LongList) list;
            int total = 0;
            for (; index < size; index++) {
                long value = longs.getLong(index);
                total += 640 - Long.numberOfLeadingZeros(value >> 63 ^ value + value) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            long longValue = (Long) list.get(index);
            total += 640 - Long.numberOfLeadingZeros(longValue >> 63 ^ longValue + longValue) * 9 >>> 6;
        }
        return total;
    }

    /**
     * Bit 8 of flags discards the selection filter: 16 keeps it and 24 drops it. The line filter
     * is never applied on this path.
     */
    public static Outcome findOutcome(ArrayList list, LinkedHashSet usedKeys, PdedeMatchChoices$Family family,
            String selection, int flags) {
        return findBestOutcome(list, usedKeys, family, (flags & 8) != 0 ? null : selection, null);
    }

    /**
     * Ints are widened to long before they are counted, so [-1] gives 10, while
     * computeUInt32ListSizeNoTag gives 5 for the same value.
     */
    public static int computeInt32ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntList) {
            IntList ints = (IntList) list;
            int total = 0;
            for (; index < size; index++) {
                total += 640 - Long.numberOfLeadingZeros(ints.getInt(index)) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            total += 640 - Long.numberOfLeadingZeros(((Integer) list.get(index)).intValue()) * 9 >>> 6;
        }
        return total;
    }

    /**
     * Enum numbers are sized exactly like int32 values, sign extension included, to match
     * writeEnumList.
     */
    public static int computeEnumListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntList) {
            IntList ints = (IntList) list;
            int total = 0;
            for (; index < size; index++) {
                total += 640 - Long.numberOfLeadingZeros(ints.getInt(index)) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            total += 640 - Long.numberOfLeadingZeros(((Integer) list.get(index)).intValue()) * 9 >>> 6;
        }
        return total;
    }

    /**
     * Returns the first candidate, in list order, whose market code CouponMarketKeys.fromName maps
     * to key. CouponMarketKey is an enum, so identity comparison is enough. A null key returns
     * null without scanning.
     */
    public static final Outcome findByMarketKey(ArrayList list, CouponMarketKey key) {
        Outcome outcome = null;
        Object found = null;
        if (key != null) {
            int size = list.size();
            int index = 0;
            while (index < size) {
                Object item = list.get(index);
                index++;
                if (CouponMarketKeys.fromName(((Outcome) item).getMarketCode()) == key) {
                    found = item;
                    break;
                }
            }
            outcome = (Outcome) found;
            return outcome;
        }
        return outcome;
    }

    /**
     * Each value is treated as unsigned 32 bits: [127, 128, -1] gives 1 + 2 + 5 = 8.
     */
    public static int computeUInt32ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntList) {
            IntList ints = (IntList) list;
            int total = 0;
            for (; index < size; index++) {
                total += 352 - Integer.numberOfLeadingZeros(ints.getInt(index)) * 9 >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            total += 352 - Integer.numberOfLeadingZeros((Integer) list.get(index)) * 9 >>> 6;
        }
        return total;
    }

    // Finds the opposite outcome (other side of a result, total or both-teams-to-score market).
    public static final Outcome findComplementOutcome(ArrayList list, Outcome outcome) {
        PdedeMatchChoices$Family family = outcome.family;
        String selection = outcome.selection;
        PdedeMatchChoices$Family doubleChance = PdedeMatchChoices$Family.DOUBLE;
        int index = 0;
        Object found = null;
        String complement = "1";
        String other = "2";
        // A double-chance outcome maps to the RESULT outcome it leaves out: "1X" to "2", "X2" to
        // "1", and anything else, such as "12", to "X".
        if (family == doubleChance) {
            int size = list.size();
            while (index < size) {
                Object item = list.get(index);
                index++;
                Outcome candidate = (Outcome) item;
                if (candidate.family == PdedeMatchChoices$Family.RESULT
                        && Equality.areEqual(candidate.selection, Equality.areEqual(selection, "1X") ? "2"
                                : Equality.areEqual(selection, "X2") ? "1" : "X")) {
                    found = item;
                    break;
                }
            }
            return (Outcome) found;
        }
        // The hash codes 49, 50, 3521, 119527, 3423444 and 111428312 belong to "1", "2", "no",
        // "yes", "over" and "under", and equals confirms each one. The complement pairs are 1 with
        // 2, yes with no, and over with under. Any other selection, "X" included, gets null and so
        // matches nothing.
        int hashCode = selection.hashCode();
        if (hashCode != 49) {
            if (hashCode != 50) {
                other = "no";
                complement = "yes";
                if (hashCode != 3521) {
                    if (hashCode == 119527) {
                        if (selection.equals("yes")) {
                            complement = other;
                        } else {
                            complement = null;
                        }
                    } else {
                        other = "over";
                        complement = "under";
                        if (hashCode != 3423444) {
                            if (hashCode == 111428312 && selection.equals("under")) {
                                complement = other;
                            } else {
                                complement = null;
                            }
                        } else if (!selection.equals("over")) {
                            complement = null;
                        }
                    }
                } else if (!selection.equals("no")) {
                    complement = null;
                }
            } else if (!selection.equals("2")) {
                complement = null;
            }
        } else if (selection.equals("1")) {
            complement = other;
        } else {
            complement = null;
        }
        int size = list.size();
        while (index < size) {
            Object item = list.get(index);
            index++;
            Outcome candidate = (Outcome) item;
            if (candidate.family != family) {
                continue;
            }
            Double candidateLine = candidate.line;
            Double outcomeLine = outcome.line;
            // The lines must match as well, either both null or both non-null with equal values,
            // so over 2.5 pairs only with under 2.5 and never with under 3.5.
            if ((candidateLine == null ? outcomeLine == null
                    : outcomeLine != null && candidateLine.doubleValue() == outcomeLine.doubleValue())
                    && Equality.areEqual(candidate.selection, complement)) {
                found = item;
                break;
            }
        }
        return (Outcome) found;
    }

    /**
     * Sizes ZigZag-encoded ints rather than the originals, so 63 is sized as 126 and -64 as 127.
     */
    public static int computeSInt32ListSizeNoTag(List list) {
        int size = list.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        if (list instanceof IntList) {
            IntList ints = (IntList) list;
            int total = 0;
            for (; index < size; index++) {
                int value = ints.getInt(index);
                total += VarintMath.scaledLeadingZeros(value >> 31 ^ value + value, 9, 352) >>> 6;
            }
            return total;
        }
        int total = 0;
        for (; index < size; index++) {
            int intValue = (Integer) list.get(index);
            total += VarintMath.scaledLeadingZeros(intValue >> 31 ^ intValue + intValue, 9, 352) >>> 6;
        }
        return total;
    }

    /**
     * Same rule as addCappedSix with a cap of three. An outcome skipped because picks is full
     * keeps its key free, so it can still become an extra later.
     */
    public static final void addCappedThree(ArrayList list, LinkedHashSet usedKeys, Outcome outcome) {
        if (outcome != null && list.size() < 3 && usedKeys.add(outcome.getKey())) {
            list.add(outcome);
        }
    }

    /**
     * Unpacked size: every value carries its own tag plus four bytes, so the total is (tag bytes +
     * 4) * count. The tag term is VarintMath.scaledLeadingZeros of fieldNumber << 3, shifted right
     * by 6. Example: three values with a one-byte tag give 5 * 3 = 15.
     */
    public static int computeFixed32ListSize(int fieldNumber, List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        return ((VarintMath.scaledLeadingZeros(fieldNumber << 3, 9, 352) >>> 6) + 4) * size;
    }

    /**
     * Maps fifteen coupon keys to a fixed family, selection and line. For example,
     * MATCH_TOTAL_25_OVER becomes TOTAL over 2.5, and BTTS_NO becomes BTTS no with no line. Any
     * other key returns null, and buildCoupon skips it.
     */
    public static Outcome toOutcome(CouponMarketKey key, double odds) {
        Double twoAndHalf = 2.5;
        Double half = 0.5;
        Double oneAndHalf = 1.5;
        switch (key) {
            case MS1:
                return new Outcome(PdedeMatchChoices$Family.RESULT, "1", odds, null);
            case MSX:
                return new Outcome(PdedeMatchChoices$Family.RESULT, "X", odds, null);
            case MS2:
                return new Outcome(PdedeMatchChoices$Family.RESULT, "2", odds, null);
            case DOUBLE_CHANCE_1X:
                return new Outcome(PdedeMatchChoices$Family.DOUBLE, "1X", odds, null);
            case DOUBLE_CHANCE_X2:
                return new Outcome(PdedeMatchChoices$Family.DOUBLE, "X2", odds, null);
            case MATCH_TOTAL_15_OVER:
                return new Outcome(PdedeMatchChoices$Family.TOTAL, "over", odds, oneAndHalf);
            case MATCH_TOTAL_25_UNDER:
                return new Outcome(PdedeMatchChoices$Family.TOTAL, "under", odds, twoAndHalf);
            case MATCH_TOTAL_25_OVER:
                return new Outcome(PdedeMatchChoices$Family.TOTAL, "over", odds, twoAndHalf);
            case MATCH_TOTAL_35_UNDER:
                return new Outcome(PdedeMatchChoices$Family.TOTAL, "under", odds, 3.5);
            case BTTS_YES:
                return new Outcome(PdedeMatchChoices$Family.BTTS, "yes", odds, null);
            case BTTS_NO:
                return new Outcome(PdedeMatchChoices$Family.BTTS, "no", odds, null);
            case HOME_TOTAL_05_OVER:
                return new Outcome(PdedeMatchChoices$Family.HOME_TOTAL, "over", odds, half);
            case HOME_TOTAL_15_OVER:
                return new Outcome(PdedeMatchChoices$Family.HOME_TOTAL, "over", odds, oneAndHalf);
            case AWAY_TOTAL_05_OVER:
                return new Outcome(PdedeMatchChoices$Family.AWAY_TOTAL, "over", odds, half);
            case AWAY_TOTAL_15_OVER:
                return new Outcome(PdedeMatchChoices$Family.AWAY_TOTAL, "over", odds, oneAndHalf);
            default:
                return null;
        }
    }

    /**
     * Returns an immutable one-element list, and value may be null. Calling add or set on the
     * result throws UnsupportedOperationException.
     */
    public static List wrapSingleton(Object value) {
        List list = Collections.singletonList(value);
        return list;
    }

    // Appends value to a lazily created list; a single element is stored without a list.
    public static final Object appendToList(Object current, Object value) {
        if (current == null) {
            return value;
        }
        // A stored single value that is itself an ArrayList looks the same as the list form, so
        // the next append goes into that list.
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(value);
            return current;
        }
        // Going from one element to two creates a list of capacity 4 holding the earlier value
        // first and the new one second.
        ArrayList list = new ArrayList<>(4);
        list.add(current);
        list.add(value);
        return list;
    }

    /**
     * Unpacked size with eight bytes per value after each tag, and 0 for an empty list.
     */
    public static int computeFixed64ListSize(int fieldNumber, List list) {
        int size = list.size();
        if (size == 0) {
            return 0;
        }
        return ((VarintMath.scaledLeadingZeros(fieldNumber << 3, 9, 352) >>> 6) + 8) * size;
    }

    /**
     * A group is framed by a start tag and an end tag of the same field, so the tag size is
     * counted twice around the message size. Example: field 1 has tag 8 with 28 leading zeros, and
     * (352 - 252) >>> 6 = 1, giving 2 plus the message size. Field 16 takes two bytes per tag.
     */
    public static int computeGroupSize(int fieldNumber, ProtoMessage message, MessageSchema schema) {
        int scaledZeros = Integer.numberOfLeadingZeros(fieldNumber << 3) * 9;
        int messageSize = message.serializedSize(schema);
        int tagSize = 352 - scaledZeros >>> 6;
        return tagSize + tagSize + messageSize;
    }

    /**
     * Equal references, two nulls included, compare as equal. Otherwise first's equals decides,
     * and a null first with a non-null second gives false.
     */
    public static boolean safeEquals(Object first, Object second) {
        if (first != second) {
            return first != null && first.equals(second);
        }
        return true;
    }

    /**
     * Appends other's unknown fields after message's and stores the result back on message. An
     * empty other leaves message's fields as they are. When message holds a value equal to
     * UnknownFields.EMPTY, a new mutable instance is built from copies instead of writing into it.
     * Otherwise message's fields must be mutable, or UnsupportedOperationException is thrown.
     */
    public static void mergeUnknownFields(Object message, Object other) {
        GeneratedMessage target = (GeneratedMessage) message;
        UnknownFields fields = target.unknownFields;
        UnknownFields otherFields = ((GeneratedMessage) other).unknownFields;
        UnknownFields empty = UnknownFields.EMPTY;
        if (!empty.equals(otherFields)) {
            if (empty.equals(fields)) {
                // Tags and objects are copied into arrays of the combined size, with message's
                // entries first and other's after them.
                int count = fields.count + otherFields.count;
                int[] tags = Arrays.copyOf(fields.tags, count);
                System.arraycopy(otherFields.tags, 0, tags, fields.count, otherFields.count);
                Object[] objects = Arrays.copyOf(fields.objects, count);
                System.arraycopy(otherFields.objects, 0, objects, fields.count, otherFields.count);
                fields = new UnknownFields(count, tags, objects, true);
            } else {
                if (!otherFields.equals(empty)) {
                    if (!fields.mutable) {
                        throw new UnsupportedOperationException();
                    }
                    int count = fields.count + otherFields.count;
                    // Capacity is ensured before the copies write past the current count. count is
                    // updated only after both arrays are filled.
                    fields.ensureCapacity(count);
                    System.arraycopy(otherFields.tags, 0, fields.tags, fields.count, otherFields.count);
                    System.arraycopy(otherFields.objects, 0, fields.objects, fields.count, otherFields.count);
                    fields.count = count;
                }
            }
        }
        target.unknownFields = fields;
    }

    // Drops enum values the verifier rejects and records them as unknown fields.
    public static Object filterUnknownEnumList(Object message, int fieldNumber, EnumValueList values,
            Internal.EnumVerifier verifier, Object unknownFields) {
        // Without a verifier every value is accepted, and unknownFields is returned as given.
        if (verifier == null) {
            return unknownFields;
        }
        if (values != null) {
            int size = values.size();
            int kept = 0;
            // In-place stable compaction: accepted values move down to index kept, and rejected
            // ones go to unknown fields in list order. Example: [1, 99, 2] with 99 rejected
            // becomes [1, 2], and 99 is stored as unknown.
            for (int i = 0; i < size; i++) {
                Integer integer = (Integer) values.get(i);
                int intValue = integer;
                if (verifier.isInRange(intValue)) {
                    if (i != kept) {
                        values.set(kept, integer);
                    }
                    kept++;
                } else {
                    unknownFields = storeUnknownEnum(message, fieldNumber, unknownFields, intValue);
                }
            }
            // The tail left behind by the compaction is removed with a single subList clear.
            if (kept != size) {
                values.subList(kept, size).clear();
            }
            return unknownFields;
        }
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            int intValue = (Integer) iterator.next();
            if (!verifier.isInRange(intValue)) {
                unknownFields = storeUnknownEnum(message, fieldNumber, unknownFields, intValue);
                iterator.remove();
            }
        }
        return unknownFields;
    }

    /**
     * Creates the message's mutable unknown fields on first use and returns them, so the caller
     * can pass the same object for later values. The tag fieldNumber << 3 carries wire type 0,
     * varint. The int is sign-extended to long, so -1 is stored as -1L.
     */
    public static Object storeUnknownEnum(Object message, int fieldNumber, Object unknownFields, int value) {
        if (unknownFields == null) {
            unknownFields = MessageAccess.mutableUnknownFields(message);
        }
        long longValue = value;
        ((UnknownFields) unknownFields).storeField(fieldNumber << 3, longValue);
        return unknownFields;
    }

    /**
     * Counts bits up to the highest set bit of a positive value: 5 gives 3 and 1 gives 1. Zero and
     * every negative value give 0, because the loop never runs for them.
     */
    public static int bitLength(int value) {
        int bits = 0;
        while (value > 0) {
            value >>>= 1;
            bits++;
        }
        return bits;
    }

    /**
     * Names the token codes 1 to 9. Any other code, 0 and 10 included, is reported as
     * END_DOCUMENT.
     */
    public static String tokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            default:
                return "END_DOCUMENT";
        }
    }

    // Splits the buffer into segments prefixed by a type byte and an optional varint length.
    public static ArrayList parseSegments(ByteBuffer buffer) {
        // Works on a read-only view with its own position, so the caller's buffer position does
        // not move.
        ByteBuffer source = buffer.asReadOnlyBuffer();
        ArrayList list = new ArrayList<>();
        while (source.hasRemaining()) {
            ByteBuffer header = source.duplicate();
            int type;
            int length;
            try {
                byte first = source.get();
                // type takes the bits above bit 2. The sign of a negative byte is removed later by
                // masking with 0xf. Example: 0x12 gives type 2, bit 2 is clear, and bit 1 is set,
                // so a varint length follows.
                type = first >> 3;
                // Bit 2 marks one extra header byte, which is skipped without being read into
                // anything.
                if ((first >> 2 & 1) != 0) {
                    source.get();
                }
                // Without bit 1, the segment runs to the end of the buffer.
                if ((first >> 1 & 1) != 0) {
                    length = readVarint(source);
                } else {
                    length = source.remaining();
                }
            } catch (BufferUnderflowException e) {
                return list;
            }
            // A declared length past the limit also ends parsing, and earlier segments are kept.
            // Example: position 2, length 3 and limit 4 give 5 > 4.
            if (source.position() + length > source.limit()) {
                break;
            }
            ((Buffer) header).limit(source.position());
            // The payload is a duplicate sharing content with the buffer. It starts at the data
            // and ends length bytes later.
            ByteBuffer payload = source.duplicate();
            ((Buffer) payload).limit(source.position() + length);
            // Only the low four bits of type are kept. Byte 0xF2 is -14, which shifts to -2 and
            // masks to 14.
            list.add(new TaggedSegment(type & 0xf, payload));
            ((Buffer) source).position(source.position() + length);
        }
        return list;
    }

    /**
     * Creates a TaskBridge holding task and registers on it a BridgeCallback that runs on the
     * direct executor, that is, on whichever thread dispatches it. The listener is added before
     * task.flush() is called, so anything flush hands to the registered listeners reaches this
     * callback.
     */
    public static TaskBridge toBridge(PendingTask task) {
        TaskBridge bridge = new TaskBridge();
        bridge.task = task;
        BridgeCallback callback = new BridgeCallback(bridge);
        ListenerEntry entry = new ListenerEntry(MoreExecutors.directExecutor(), callback);
        task.listeners.add(entry);
        task.flush();
        return bridge;
    }

    /**
     * Class-synchronized lazy creation: only the first call builds the connection, from the
     * application context rather than the context passed in, and from its intent. Later calls
     * return the same object and ignore both arguments. The handler is set and the connection is
     * registered as a listener before it is published in instance.
     */
    public static synchronized Connection getConnection(Context context, Intent intent) {
        SharedConnection connection = PdedeUtils.instance;
        if (connection == null) {
            connection = new SharedConnection(context.getApplicationContext(), intent);
            connection.handler = new ConnectionHandler(connection);
            ((CopyOnWriteArrayList) connection.registry.listeners).add(connection);
            PdedeUtils.instance = connection;
        }
        return connection;
    }

    /**
     * Doubles are written as their raw 64-bit patterns, so -0.0 and NaN payloads are preserved.
     * The packed length is 8 per value.
     */
    public static void writeDoubleList(int fieldNumber, List list, ProtoWriter writer, boolean packed) throws IOException {
        if (list != null && !list.isEmpty()) {
            ProtoOutputStream output = (ProtoOutputStream) writer.output;
            int index = 0;
            if (packed) {
                output.writeTag(fieldNumber, 2);
                int dataSize = 0;
                for (int i = 0; i < list.size(); i++) {
                    ((Double) list.get(i)).getClass();
                    dataSize += 8;
                }
                output.writeUInt32NoTag(dataSize);
                for (; index < list.size(); index++) {
                    output.writeFixed64NoTag(Double.doubleToRawLongBits((Double) list.get(index)));
                }
            } else {
                for (; index < list.size(); index++) {
                    output.writeFixed64(fieldNumber, Double.doubleToRawLongBits((Double) list.get(index)));
                }
            }
        }
    }

    // True when the default display reports HDR type 1 (Dolby Vision).
    public static boolean supportsDolbyVision(Context context) {
        // "display" is Context.DISPLAY_SERVICE, and display 0 is Display.DEFAULT_DISPLAY. A
        // missing manager, display or capabilities object, or a display that is not HDR, gives
        // false.
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        Display display;
        if (displayManager != null) {
            display = displayManager.getDisplay(0);
        } else {
            display = null;
        }
        if (display != null && display.isHdr()) {
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities != null) {
                int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                for (int type : supportedHdrTypes) {
                    if (type == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reduces "requester_type_N" to the digit N for N from 0 to 8. A null or empty value gives
     * "unspecified", and any other string comes back unchanged. Unlike getRequesterType,
     * requester_type_0 gives "0" here, so the two mappings differ.
     */
    public static String requesterTypeCode(String requesterType) {
        if (TextUtils.isEmpty(requesterType)) {
            return "unspecified";
        }
        switch (requesterType) {
            case "requester_type_0":
                requesterType = "0";
                break;
            case "requester_type_1":
                return "1";
            case "requester_type_2":
                return "2";
            case "requester_type_3":
                return "3";
            case "requester_type_4":
                return "4";
            case "requester_type_5":
                return "5";
            case "requester_type_6":
                return "6";
            case "requester_type_7":
                return "7";
            case "requester_type_8":
                return "8";
            default:
                break;
        }
        return requesterType;
    }
}
