/*
 * Pins the text FormatUtils produces for byte sizes and millisecond durations, including where
 * each switches units.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {
    @Test
    public void sizesUseDecimalUnits() {
        assertEquals("999 bytes", FormatUtils.formatSize(999));
        // 1500 bytes gives "2 kB": kilobytes show no decimals, and 1.5 rounds up.
        assertEquals("2 kB", FormatUtils.formatSize(1500));
        // The decimal separator follows the default locale, so commas become dots before
        // comparing.
        assertEquals("1.5 MB", FormatUtils.formatSize(1500000).replace(',', '.'));
        assertEquals("2.25 GB", FormatUtils.formatSize(2250000000L).replace(',', '.'));
    }

    @Test
    public void durationsUseTheLargestUnitAboveOne() {
        // 59999 ms shows as 59 s, so the remainder is dropped rather than rounded.
        assertEquals("59 s", FormatUtils.formatDuration(59999));
        assertEquals("1 s", FormatUtils.formatDuration(1000));
        // 1.5 h stays "90 min" and 47 h stays in hours, while 48 h gives "2 d".
        assertEquals("90 min", FormatUtils.formatDuration(5400000));
        assertEquals("3 h", FormatUtils.formatDuration(3 * 3600000L));
        assertEquals("47 h", FormatUtils.formatDuration(47 * 3600000L));
        assertEquals("2 d", FormatUtils.formatDuration(48 * 3600000L));
    }
}
