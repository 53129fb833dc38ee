/*
 * Compares floor and ceiling base-2 logarithms at, just below and just above powers of two: at an
 * exact power both agree, as 1024 gives 10, while 1025 gives 10 and 11.
 */
package app.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Log2Test {
    @Test
    public void floorAndCeilingAtAndBetweenPowersOfTwo() {
        int[] values = {1, 2, 3, 4, 5, 7, 8, 9, 1023, 1024, 1025};
        int[] floors = {0, 1, 1, 2, 2, 2, 3, 3, 9, 10, 10};
        int[] ceilings = {0, 1, 2, 2, 3, 3, 3, 4, 10, 10, 11};
        for (int n = 0; n < values.length; n++) {
            assertEquals("log2 " + values[n], floors[n], MathUtils.log2(values[n]));
            assertEquals("ceilLog2 " + values[n], ceilings[n], IntMath.ceilLog2(values[n]));
        }
    }
}
