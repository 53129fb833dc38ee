// Stand-in for a class of an image-metadata library fork that no registry serves: IPTC record 2 (application) types.
package f.a.a.a.i.f.g;

public enum b_2 implements i {
    RECORD_VERSION(0), HEADLINE(105), CAPTION_ABSTRACT(120);

    private final int dataset;

    b_2(int dataset) {
        this.dataset = dataset;
    }

    @Override
    public int a() {
        return dataset;
    }
}
