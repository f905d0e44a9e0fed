/** Stand-in for the ads SDK's word hash: 32-bit MurmurHash3 (seed 0) of the UTF-8 bytes, via guava. */
package unnamed;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public final class WordHash {
    private WordHash() {
    }

    public static int hash(String word) {
        return Hashing.murmur3_32_fixed().hashBytes(word.getBytes(StandardCharsets.UTF_8)).asInt();
    }
}
