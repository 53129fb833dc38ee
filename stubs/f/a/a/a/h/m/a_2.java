// Stand-in for a class of an image-metadata library fork that no registry serves: the bytes of an image, read once.
package f.a.a.a.h.m;

import java.io.IOException;
import java.io.InputStream;

public abstract class a_2 {
    private byte[] bytes;

    protected abstract InputStream open() throws IOException;

    /** Every byte of the image; the source is read on the first call only. */
    public synchronized byte[] a() throws IOException {
        if (bytes == null) {
            try (InputStream input = open()) {
                bytes = f.a.a.a.j.b_2.a(input);
            }
        }
        return bytes;
    }
}
