/** Replacement for guava's StandardBaseEncoding: an alphabet and a padding character (null for none). */
package unnamed;

public final class AlphabetEncoding extends TextEncoding {
    public AlphabetEncoding(EncodingAlphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }
}
