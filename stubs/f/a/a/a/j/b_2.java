// Stand-in for a class of an image-metadata library fork that no registry serves: stream helpers, handed on to commons-io.
package f.a.a.a.j;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class b_2 {
    /** Every byte of the stream. */
    public static byte[] a(InputStream input) throws IOException {
        return IOUtils.toByteArray(input);
    }

    /** Copies the stream; closes both when asked to, also after a failure. */
    public static void a(InputStream input, OutputStream output, boolean close) throws IOException {
        try {
            IOUtils.copy(input, output);
            output.flush();
        } finally {
            if (close) {
                IOUtils.closeQuietly(input);
                output.close();
            }
        }
    }
}
