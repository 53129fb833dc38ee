// Stand-in for a class of an image-metadata library fork that no registry serves: an image in a file.
package f.a.a.a.h.m;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class c_2 extends a_2 {
    private final File file;

    public c_2(File file) {
        this.file = file;
    }

    @Override
    protected InputStream open() throws IOException {
        return new FileInputStream(file);
    }
}
