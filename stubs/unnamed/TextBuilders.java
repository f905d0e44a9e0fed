/** Replacement for the string-concatenation helper: appends text then an int, returns the string. */
package unnamed;

public final class TextBuilders {
    public static String appendAndBuild(StringBuilder builder, String text, int value) {
        return builder.append(text).append(value).toString();
    }
}
