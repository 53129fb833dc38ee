// Stand-in for a class of an image-metadata library fork that no registry serves: reads a JPEG's metadata through commons-imaging.
package f.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.ImagingException;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;

import f.a.a.a.i.f.b_2;

public class f_2 {
    /** The JPEG metadata of the file, or null when it has none. */
    public static b_2 a(File file) throws d_2, IOException {
        try {
            return wrap(Imaging.getMetadata(file));
        } catch (ImagingException | IllegalArgumentException e) {
            throw new d_2(e.getMessage(), e);
        }
    }

    /** The JPEG metadata read from the stream, or null when it has none. */
    public static b_2 a(InputStream input, String fileName) throws d_2, IOException {
        try {
            return wrap(Imaging.getMetadata(input, fileName));
        } catch (ImagingException | IllegalArgumentException e) {
            throw new d_2(e.getMessage(), e);
        }
    }

    private static b_2 wrap(ImageMetadata metadata) throws d_2 {
        if (metadata == null)
            return null;
        if (!(metadata instanceof JpegImageMetadata))
            throw new d_2("Not a JPEG image.", null);
        return new b_2((JpegImageMetadata) metadata);
    }
}
