/*
 * Parses times to epoch milliseconds and returns null instead of throwing on unreadable input;
 * toValue passes its number through unchanged.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Kickoff and result times: bulletin dates are Istanbul wall-clock times, history times ISO-8601. */
public final class TimestampUtils {
    private TimestampUtils() {
    }

    /** The signal client-version number as sent: the number itself. */
    public static int toValue(int number) {
        return number;
    }

    /** "yyyy-MM-dd" and "HH:mm" in Europe/Istanbul to epoch millis, or null when unreadable. */
    public static Long toEpochMillis(String date, String time) {
        // A new format per call means no SimpleDateFormat instance, which is not thread-safe, is
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Istanbul"));
        // Strict parsing rejects out-of-range fields, such as a 13th month, instead of rolling
        // them over.
        format.setLenient(false);
        String text = date + " " + time;
        ParsePosition position = new ParsePosition(0);
        Date parsed = format.parse(text, position);
        // parse returns null on failure, and the index check also rejects text with characters
        // after the minutes.
        return parsed == null || position.getIndex() != text.length() ? null : parsed.getTime();
    }

    /** An ISO-8601 time with its zone ("Z" or an offset) to epoch millis; null without a zone. */
    public static Long parseUtcMillis(String iso) {
        try {
            return OffsetDateTime.parse(iso).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
