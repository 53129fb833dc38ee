// Stand-in for a class of an image-metadata library fork that no registry serves: finds a JPEG's Photoshop APP13 data.
package f.a.a.a.i.f;

import java.io.IOException;
import java.util.Map;

import f.a.a.a.h.m.a_2;
import f.a.a.a.i.f.g.j;
import f.a.a.a.i.f.g.k;

public class c_2 {
    /** The Photoshop metadata of the JPEG, or null when it has none. */
    public d_2 c(a_2 source, Map<String, Object> params) throws f.a.a.a.d_2, IOException {
        k data = j.read(source.a());
        return data == null ? null : new d_2(data);
    }
}
