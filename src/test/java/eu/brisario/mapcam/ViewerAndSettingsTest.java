/*
 * Runs the app's activities under Robolectric and checks that what is chosen in SettingsActivity
 * reaches the code that reads it. The switch delay is read back through PreferenceSettings. The
 * picked camera app shows up in the intent the release button starts. The colour theme shows up in
 * the next activity's theme. Another test opens PhotoFolderActivity on one file of a temporary
 * folder and moves through the other files. The settings tests write to the application's default
 * SharedPreferences, so values stored before an activity is built are what that activity starts
 * from.
 */
package eu.brisario.mapcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.TestImages;
import eu.brisario.android.commons.gallery.GalleryView;

@RunWith(RobolectricTestRunner.class)
public class ViewerAndSettingsTest {
    /**
     * Each test gets a new directory, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void viewerOpensOnThePhotoAndMovesThroughItsFolder() throws Exception {
        File dir = tmp.newFolder("trip");
        File a = TestImages.jpeg(dir, "a.jpg");
        File b = TestImages.jpeg(dir, "b.jpg");
        TestImages.jpeg(dir, "c.jpg");
        // A file that is not an image, in the same folder. The count of 3 below shows the viewer
        // leaves it out.
        tmp.newFile("trip/notes.txt");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFolderActivity.class);
        // The viewer gets its photo from the intentUri extra. b is chosen so that it falls in the
        // middle of the sorted list.
        intent.putExtra("intentUri", Uri.fromFile(b));
        PhotoFolderActivity viewer = Robolectric.buildActivity(PhotoFolderActivity.class, intent).setup().get();
        // The gallery is taken as the first child of the content frame, where the activity's root
        // view sits.
        GalleryView gallery = (GalleryView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);

        // FileComparator sorts names descending: c, b, a.
        assertEquals(3, gallery.getMediaSupplier().getCount());
        // In the order c, b, a, b is at index 1, so the viewer must start on the requested file
        // rather than on index 0.
        assertEquals(1, gallery.getCurrentIndex());
        assertEquals(Uri.fromFile(b), gallery.getMediaSupplier().getUri(1));
        // Moving to 2, the last index, succeeds and lands on a.
        assertTrue(gallery.moveToIndex(2));
        assertEquals(2, gallery.getCurrentIndex());
        assertEquals(Uri.fromFile(a), gallery.getMediaSupplier().getUri(gallery.getCurrentIndex()));
    }

    @Test
    public void switchDelaySetInSettingsIsReadByPreferenceSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With nothing stored yet, the delay reads 8. setText stores "3", and a new
        // PreferenceSettings built afterwards reads that stored value.
        assertEquals(8, new PreferenceSettings(settings).getSwitchDelay());
        ((EditTextPreference) settings.findPreference("pref_key_switch_delay")).setText("3");
        assertEquals(3, new PreferenceSettings(settings).getSwitchDelay());
    }

    @Test
    public void cameraAppPickedInSettingsIsLaunchedByTheReleaseButton() {
        // Two apps handle IMAGE_CAPTURE, so the chooser has two entries. Item 1 below must be
        // org.other.cam.
        TestDevice.addApp(MediaStore.ACTION_IMAGE_CAPTURE, "com.example.camera", "com.example.camera.Shoot");
        TestDevice.addApp(MediaStore.ACTION_IMAGE_CAPTURE, "org.other.cam", "org.other.cam.Main");
        // Both flags are stored as false before SettingsActivity is built, so the activity starts
        // from these values. commit writes them at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_system_default_camera", false).putBoolean("pref_key_choose_camera", false).commit();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click goes through the preference screen's list at the adapter position found for
        // camera_app. The list view and row arguments are null.
        settings.getPreferenceScreen().onItemClick(null, null, position(settings, "camera_app"), 0);
        // The click has to show an AlertDialog, which Robolectric records as the latest one.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        // The pick is stored as the activity's class name under cameraName.
        assertEquals("org.other.cam.Main", PreferenceManager.getDefaultSharedPreferences(settings).getString("cameraName", null));

        // This has to come before MapCamActivity is built, so its billing bind fails during setup.
        TestDevice.noStore();
        ActivityController<MapCamActivity> controller = Robolectric.buildActivity(MapCamActivity.class).setup();
        MapCamActivity camera = controller.get();
        camera.findViewById(R.id.release_button).performClick();
        // The release button starts the camera for a result, so the intent is read from the
        // recorded startActivityForResult calls.
        Intent launched = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, launched.getAction());
        // The intent names the chosen component explicitly, so the other registered camera app
        // cannot answer it.
        assertEquals(new ComponentName("org.other.cam", "org.other.cam.Main"), launched.getComponent());
        controller.pause().stop().destroy();
    }

    @Test
    public void themePickedInSettingsStylesTheNextScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference theme = (ListPreference) settings.findPreference("color_theme");
        // The change listener is called directly with "4" and must return true to accept it. The
        // setting is checked in an activity created afterwards.
        assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "4"));
        PhotoFolderActivity next = Robolectric.buildActivity(PhotoFolderActivity.class,
                new Intent().putExtra("intentUri", Uri.fromFile(new File(tmp.getRoot(), "none.jpg")))).setup().get();
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        // 0xFFF44336 is the colorPrimary that theme value 4 must give.
        assertEquals(0xFFF44336, primary.data);
    }

    /**
     * Finds the adapter position of the preference with the given key, because onItemClick takes a
     * position in that same list. Rows that are not preferences are skipped. An absent key fails
     * the test with the key as its message.
     */
    private static int position(SettingsActivity settings, String key) {
        android.widget.ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) adapter.getItem(i)).getKey()))
                return i;
        throw new AssertionError(key);
    }
}
