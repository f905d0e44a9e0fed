/** Replacement for guava's BaseEncoding.Alphabet, 64 characters: base64 encoding with optional padding. */
package unnamed;

public final class EncodingAlphabet {
    public static final EncodingAlphabet BASE64 = new EncodingAlphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    public final char[] chars;

    public EncodingAlphabet(String chars) {
        this.chars = chars.toCharArray();
    }

    /** Each 3 bytes give 4 characters; a short last group gives fewer, then padding if any. */
    public String encode(byte[] bytes, int length, Character padding) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i += 3) {
            int count = Math.min(3, length - i);
            int bits = 0;
            for (int j = 0; j < 3; j++) {
                bits = bits << 8 | (j < count ? bytes[i + j] & 0xFF : 0);
            }
            for (int j = 0; j < 4; j++) {
                if (j <= count) {
                    out.append(chars[bits >> 18 - 6 * j & 63]);
                } else if (padding != null) {
                    out.append(padding.charValue());
                }
            }
        }
        return out.toString();
    }
}
