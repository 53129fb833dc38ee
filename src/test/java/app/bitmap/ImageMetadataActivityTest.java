/*
 * Opens ImageMetadataActivity on a JPEG carrying GPS data and checks the listed rows. It copies a
 * plain test image with metadata, starts the activity on its file Uri, then repeatedly drains the
 * main looper and gathers the text of every TextView in the list until a "GPS" row appears.
 */
package app.bitmap;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.TestImages;
import app.metadata.MetadataEditor;
import app.resources.Ids;

@RunWith(RobolectricTestRunner.class)
public class ImageMetadataActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsFileDetailsAndEveryDirectoryWithItsTags() throws Exception {
        File plain = TestImages.jpeg(tmp.getRoot(), "plain.jpg");
        File photo = new File(tmp.getRoot(), "photo.jpg");
        // The 300.0 argument is the altitude later listed as "300 metres".
        MetadataEditor.writeMetadata(plain, photo, 10.5, 20.25, 300.0, true, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageMetadataActivity.class);
        intent.putExtra("uri", Uri.fromFile(photo));
        // setup runs the activity through create, start and resume.
        ImageMetadataActivity activity = Robolectric.buildActivity(ImageMetadataActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(Ids.metadata_view);

        List<String> texts = new ArrayList<>();
        // The rows fill in asynchronously, so the list is re-read every 50 ms for up to 10
        // seconds; a timeout does not fail here, the assertions below do.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++)
                collect(list.getChildAt(i), texts);
            if (texts.contains("GPS"))
                break;
        }
        // Each message carries every collected text, so a failure shows the whole list.
        assertTrue(texts.toString(), texts.contains("File"));
        assertTrue(texts.toString(), texts.contains(Uri.fromFile(photo).toString()));
        assertTrue(texts.toString(), texts.contains("Size"));
        assertTrue(texts.toString(), texts.contains("JPEG"));
        assertTrue(texts.toString(), texts.contains("GPS"));
        assertTrue(texts.toString(), texts.contains("GPS Altitude"));
        assertTrue(texts.toString(), texts.contains("300 metres"));
    }

    /**
     * Depth-first: TextViews add their text, view groups are searched, anything else is skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
