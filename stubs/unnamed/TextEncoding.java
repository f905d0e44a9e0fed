package unnamed;

/** Stand-in for a text encoding of the ads signal request. */
public class TextEncoding {
    /** Guava's base64(): the standard alphabet padded with '='. */
    public static final TextEncoding DEFAULT = new AlphabetEncoding(EncodingAlphabet.BASE64, '=');
    public EncodingAlphabet alphabet;
    public Character paddingChar;

    public String encode(int length, byte[] bytes) {
        return alphabet.encode(bytes, length, paddingChar);
    }
}
