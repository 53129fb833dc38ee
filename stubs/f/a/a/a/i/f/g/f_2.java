// Stand-in for a class of an image-metadata library fork that no registry serves: IPTC record 1 (envelope) types.
package f.a.a.a.i.f.g;

public enum f_2 implements i {
    MODEL_VERSION(0), CODED_CHARACTER_SET(90);

    private final int dataset;

    f_2(int dataset) {
        this.dataset = dataset;
    }

    @Override
    public int a() {
        return dataset;
    }
}
