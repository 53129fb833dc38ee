// Stand-in for a class of an image-metadata library fork that no registry serves: an image in a stream, which the caller keeps open.
package f.a.a.a.h.m;

import java.io.FilterInputStream;
import java.io.InputStream;

public class d_2 extends a_2 {
    private final InputStream input;

    public d_2(InputStream input, String fileName) {
        this.input = input;
    }

    @Override
    protected InputStream open() {
        return new FilterInputStream(input) {
            @Override
            public void close() {
            }
        };
    }
}
