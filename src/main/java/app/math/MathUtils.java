/*
 * Integer base-2 logarithm rounded down, taken as the index of the highest set bit of value.
 */
package app.math;

public class MathUtils {
    /**
     * Floor of the base-2 logarithm: the exponent of the largest power of two not above value.
     * Example: 5 gives 2, 8 gives 3.
     */
    public static int log2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
