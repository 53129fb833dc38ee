// Stand-in for a class of an image-metadata library fork that no registry serves: rewrites a JPEG's EXIF losslessly through commons-imaging.
package f.a.a.a.i.f.f;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.imaging.ImagingException;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.write.TiffImageWriterLossy;

import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.i.l.n.g;

public class a_2 {
    /** The size in bytes of the EXIF segment's data that the set makes ("Exif" header and TIFF). */
    public int a(g exif) throws e_2, IOException {
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        try {
            new TiffImageWriterLossy(exif.set.byteOrder).write(tiff, exif.set);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
        return 6 + tiff.size();
    }

    public void a(File source, OutputStream output, g exif) throws d_2, e_2, IOException {
        try {
            new ExifRewriter().updateExifMetadataLossless(source, output, exif.set);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    public void a(InputStream source, OutputStream output, g exif) throws d_2, e_2, IOException {
        try {
            new ExifRewriter().updateExifMetadataLossless(source, output, exif.set);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }
}
