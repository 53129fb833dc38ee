/*
 * Test helper that writes a small gradient JPEG into a folder, creating the folder first.
 */
package app;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Plain JPEGs for the tests. */
public class TestImages {
    public static File jpeg(File dir, String name) throws IOException {
        dir.mkdirs();
        // 64 by 48 keeps x*4 at most 252 and y*5 at most 235, inside the 0 to 255 range Color
        // accepts.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, new Color(x * 4, y * 5, 128).getRGB());
        File file = new File(dir, name);
        // ImageIO.write returns false rather than throwing when no writer handles the format.
        if (!ImageIO.write(image, "jpg", file))
            throw new IOException("no JPEG writer");
        return file;
    }
}
