// Stand-in for a class of an image-metadata library fork that no registry serves: the Photoshop APP13 data: IPTC datasets and the other resource blocks.
package f.a.a.a.i.f.g;

import java.util.Arrays;
import java.util.List;

public class k {
    private final List<h> records;
    private final List<c_2> blocks;

    public k(List<h> records, List<c_2> blocks) {
        this.records = records;
        this.blocks = blocks;
    }

    public List<h> a() {
        return records;
    }

    public List<c_2> b() {
        return blocks;
    }

    /** The first dataset of that type in that record, or null. */
    public h a(int record, i type) {
        for (h r : records)
            if (r.record == record && r.b() == type)
                return r;
        return null;
    }

    /** True when record 1 declares UTF-8 (ESC % G) as coded character set. */
    public boolean c() {
        h charset = a(1, f_2.CODED_CHARACTER_SET);
        return charset != null && Arrays.equals(charset.a(), new byte[] {0x1b, 0x25, 0x47});
    }
}
