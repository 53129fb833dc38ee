// Stand-in for a class of an image-metadata library fork that no registry serves: rational numbers.
package f.a.a.a.h;

import org.apache.commons.imaging.common.RationalNumber;

public class k {
    public static RationalNumber a(double value) {
        return RationalNumber.valueOf(value);
    }
}
