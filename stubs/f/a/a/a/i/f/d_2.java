// Stand-in for a class of an image-metadata library fork that no registry serves: a JPEG's Photoshop metadata.
package f.a.a.a.i.f;

import f.a.a.a.i.f.g.k;

public class d_2 {
    private final k data;

    d_2(k data) {
        this.data = data;
    }

    public k b() {
        return data;
    }
}
