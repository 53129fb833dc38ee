/*
 * Integer base-2 logarithm rounded up, counting the bits of value minus one; values of 1 or less
 * give 0.
 */
package app.math;

public class IntMath {
    /**
     * Ceiling of the base-2 logarithm: the exponent of the smallest power of two not below value.
     * Example: 5 gives 3, 8 gives 3, 1 gives 0.
     */
    public static int ceilLog2(int value) {
        return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
    }
}
