/*
 * Checks how FileUtils names new files and folders on the Robolectric file system. toUri gives a
 * .jpg in the given folder that does not exist yet. sanitizeName and toFileUri build a new file in
 * a named folder under the public Pictures directory, and getAppDirectory creates a folder under
 * external storage.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newPhotoFilesAreUnused() throws Exception {
        File dir = tmp.getRoot();
        // The URI's path is read back as a File to check its folder, extension and existence.
        File first = new File(FileUtils.toUri(dir).getPath());
        assertEquals(dir, first.getParentFile());
        assertTrue(first.getName().endsWith(".jpg"));
        assertFalse(first.exists());
        first.createNewFile();
        // Once the first name exists, the next call picks a different one.
        assertNotEquals(first, new File(FileUtils.toUri(dir).getPath()));
    }

    @Test
    public void collageFileIsNewInItsPicturesFolder() throws Exception {
        String name = FileUtils.sanitizeName("Collages: 1/2");
        // Colon and slash each become an underscore, so the name cannot add a folder level.
        assertEquals("Collages_ 1_2", name);
        Uri uri = FileUtils.toFileUri(name);
        File file = new File(uri.getPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, name), file.getParentFile());
        // toFileUri creates the folder but not the file, whose name is the folder name plus an
        // underscore and more.
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(file.getName().startsWith(name + "_"));
        assertFalse(file.exists());
    }

    @Test
    public void appDirectoryIsCreatedWhenMissing() {
        File dir = FileUtils.getAppDirectory("MapCam");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MapCam"), dir);
        // The folder exists after the call even though the test never creates it.
        assertTrue(dir.isDirectory());
    }
}
