/** Replacement for guava's ObjectArrays.checkElementsNotNull. */
package unnamed;

public final class CoroutineBase {
    private CoroutineBase() {
    }

    public static Object[] checkElementsNotNull(Object[] array, int length) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}
