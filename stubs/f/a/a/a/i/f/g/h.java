// Stand-in for a class of an image-metadata library fork that no registry serves: one IPTC dataset with its record number and raw bytes.
package f.a.a.a.i.f.g;

public class h {
    final int record;
    private final i type;
    private final byte[] bytes;

    public h(int record, i type, byte[] bytes) {
        this.record = record;
        this.type = type;
        this.bytes = bytes;
    }

    public byte[] a() {
        return bytes;
    }

    public i b() {
        return type;
    }

    /** The known type of a record's dataset, or a plain one for datasets not named here. */
    static i type(int record, int dataset) {
        for (i known : record == 1 ? f_2.values() : record == 2 ? b_2.values() : new i[0])
            if (known.a() == dataset)
                return known;
        return () -> dataset;
    }
}
