/*
 * Drives MapCamActivity end to end under Robolectric. Each test builds the activity with start(),
 * feeds it location fixes through onLocationChanged, clicks its views or menu items, and then
 * checks the intents it starts, the files it writes and the preferences it stores. device() runs
 * before each test: it points the "photoDir" preference at a temporary "Holiday" folder and
 * registers apps for image and video capture. close() runs after each test and takes the activity
 * down through pause, stop and destroy. shoot() and assertViewerOpens() hold the common photo
 * path: press release, write a JPEG where the capture intent asked, return RESULT_OK, then expect
 * the folder viewer to open on that file.
 */
package eu.brisario.mapcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.android.vending.billing.UnpaidStoreService;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.iptc.IptcDirectory;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.TestImages;
import app.TestLooper;
import app.billing.BillingHelper;
import d.a.a.a.feedback.FeedbackManager;
import app.geo.GeoPoint;
import app.io.LocationReader;
import app.resources.Ids;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application context, used to write the preferences that the activity reads
     * when it is created.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The temporary "Holiday" folder stored as "photoDir"; captures, voice notes and sidecars are
     * expected to land in it.
     */
    private File out;
    /**
     * Kept so close() can end the lifecycle, and so tests can recreate the activity or cycle it
     * through pause and resume.
     */
    private ActivityController<MapCamActivity> controller;

    @Before
    public void device() throws Exception {
        out = tmp.newFolder("Holiday");
        // commit() rather than apply(), so the folder is stored before start() creates the
        // activity that reads it.
        app.getSharedPreferences("MapCamActivity", Context.MODE_PRIVATE).edit().putString("photoDir", out.getPath()).commit();
        // Capture handlers are registered under package "com.example.camera". The release-button
        // test later switches to the Photo class to get a capture that resolves.
        TestDevice.addApp(MediaStore.ACTION_IMAGE_CAPTURE, "com.example.camera", "com.example.camera.Photo");
        TestDevice.addApp(MediaStore.ACTION_VIDEO_CAPTURE, "com.example.camera", "com.example.camera.Video");
    }

    @After
    public void close() {
        // Guards against a test that fails before start() has set the controller.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private MapCamActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible. Tests pass a null intent for
        // a plain launch, or a capture intent to act as a calling app.
        controller = Robolectric.buildActivity(MapCamActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void cameraScreenStartsWithBannerFolderLabelIndicatorAndRestoredMap() throws Exception {
        TestDevice.noStore();
        // The map state lives in a separate "MapCam" preference file, not the "MapCamActivity"
        // file that holds photoDir. The asserts below expect the map to come back with exactly
        // these values.
        app.getSharedPreferences("MapCam", Context.MODE_PRIVATE).edit().putFloat("latitude", 50.0f)
                .putFloat("longitude", 8.5f).putFloat("zoom", 12).putInt("mapType", GoogleMap.MAP_TYPE_TERRAIN).commit();
        MapCamActivity activity = start(null);

        Button banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(banner.getText().toString().isEmpty());
        assertNotNull(banner.getCompoundDrawables()[0]);
        // The folder button sits in the action bar's custom view and shows only the last name of
        // the output path, here "Holiday".
        Button folder = activity.getActionBar().getCustomView().findViewById(R.id.buttonFolder);
        assertEquals("Holiday", folder.getText().toString());
        // The release button's image is set asynchronously, so the test polls until it has become
        // a BitmapDrawable.
        TestLooper.waitFor(() -> ((ImageButton) activity.findViewById(R.id.release_button)).getDrawable() instanceof BitmapDrawable);

        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, activity.map.getMapType());
        assertEquals(50.0, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(12.0f, activity.map.getCameraPosition().zoom, 1e-6);
        assertTrue(activity.map.myLocationEnabled);
        // Background location is asked for only once foreground location is granted.
        List<String> asked = List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // The permission is granted only after the first request has been checked. Recreating the
        // activity makes it ask again, and this time it must include background location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapCamActivity granted = controller.recreate().get();
        assertTrue(List.of(shadowOf(granted).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
    }

    @Test
    public void betterFixMovesTheMapAndItsListenersAndTheProviderTableFollowsTheSetting() {
        TestDevice.noStore();
        // With signal details on, the provider table must be visible when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_signal_details", true).commit();
        MapCamActivity activity = start(null);
        View table = activity.findViewById(R.id.location_provider_view);
        assertEquals(View.VISIBLE, table.getVisibility());
        // The banner lies below the table, not over its rows.
        ShadowLooper.idleMainLooper();
        int[] tableAt = new int[2], bannerAt = new int[2];
        table.getLocationInWindow(tableAt);
        activity.findViewById(R.id.banner).getLocationInWindow(bannerAt);
        assertTrue(table.getHeight() > 0 && bannerAt[1] >= tableAt[1] + table.getHeight());

        // The first fix moves both the map camera and the map's own location to latitude 47.
        activity.onLocationChanged(TestDevice.fix(47.0, 9.0, 20));
        assertEquals(47.0, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(47.0, activity.map.myLocation.getLatitude(), 1e-6);
        // A worse fix (less accurate, same time) is ignored.
        activity.onLocationChanged(TestDevice.fix(10.0, 10.0, 900));
        assertEquals(47.0, activity.map.getCameraPosition().target.latitude, 1e-6);

        // The setting is read again on resume, so pause and resume apply it. The table is then
        // INVISIBLE rather than GONE.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_signal_details", false).commit();
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.location_provider_view).getVisibility());
    }

    @Test
    public void photoFromTheCameraAppIsGeotaggedHeadlinedAndOpened() throws Exception {
        TestDevice.noStore();
        // Turns on the headline and the user comment. "cam1" is expected to appear as the
        // "DID:cam1" field at the start of the comment.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_iptc_headline", true)
                .putBoolean("pref_key_user_comment", true).putString("pref_key_device_identifier", "cam1").commit();
        MapCamActivity activity = start(null);
        // The third argument, 8, is what later shows up as "A:8.0" in the user comment.
        activity.onLocationChanged(TestDevice.fix(45.5, -73.5, 8));

        File file = shoot(activity);
        GeoPoint point = LocationReader.readLocation(file);
        assertEquals(45.5, point.getLatitude(), 1e-6);
        assertEquals(-73.5, point.getLongitude(), 1e-6);
        com.drew.metadata.Metadata metadata = ImageMetadataReader.readMetadata(file);
        // The IPTC headline is expected to equal the output folder's name, "Holiday".
        assertEquals("Holiday", metadata.getFirstDirectoryOfType(IptcDirectory.class).getString(IptcDirectory.TAG_HEADLINE));
        String comment = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class).getDescription(ExifSubIFDDirectory.TAG_USER_COMMENT);
        // Only the start and end of the comment are fixed. The middle fields are not checked, and
        // the comment text itself serves as the failure message.
        assertTrue(comment, comment.startsWith("DID:cam1;A:8.0;") && comment.endsWith(";satellites:7;#"));
        assertViewerOpens(activity, file);
    }

    @Test
    public void photoOnANetworkFixWithoutExtrasGetsItsUserComment() throws Exception {
        TestDevice.noStore();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_user_comment", true).commit();
        MapCamActivity activity = start(null);
        Location fix = TestDevice.fix(45.5, -73.5, 8);
        fix.setProvider(LocationManager.NETWORK_PROVIDER);
        // The fix is switched to the network provider and has no extras, yet a comment must still
        // be written. Its last field names the provider, "PN:network", where the GPS case above
        // ends with the satellite count.
        fix.setExtras(null);
        activity.onLocationChanged(fix);

        File file = shoot(activity);
        assertEquals(45.5, LocationReader.readLocation(file).getLatitude(), 1e-6);
        String comment = ImageMetadataReader.readMetadata(file).getFirstDirectoryOfType(ExifSubIFDDirectory.class)
                .getDescription(ExifSubIFDDirectory.TAG_USER_COMMENT);
        assertTrue(comment, comment.endsWith(";PN:network"));
        assertViewerOpens(activity, file);
    }

    @Test
    public void releaseButtonStartsTheCameraAgainAfterCapturesThatNeverStarted() {
        TestDevice.noStore();
        // The stored camera package "com.gone.camera" has no registered handler, and both the
        // system-default and the chooser options are off, so the capture intent targets an app
        // that cannot be found.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_system_default_camera", false)
                .putBoolean("pref_key_choose_camera", false).putString("cameraPackageName", "com.gone.camera")
                .putString("cameraName", "com.gone.camera.Main").commit();
        MapCamActivity activity = start(null);
        // With checkActivities on, Robolectric throws when started intents do not resolve, so the
        // activity's failure handling actually runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // RECORD_AUDIO is not granted in this test, so release in microphone mode only shows a
        // toast.
        activity.findViewById(R.id.button_microphone).performClick();
        activity.findViewById(R.id.release_button).performClick();
        assertEquals("No audio permission.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_camera).performClick();
        activity.findViewById(R.id.release_button).performClick();
        // The failed camera start reports the capture action itself as the toast text.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ShadowToast.getTextOfLatestToast());

        // Pointing the preference at the registered Photo class makes the same release button
        // start the camera. This shows that the earlier failures left no state that blocks a new
        // capture.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cameraPackageName", "com.example.camera")
                .putString("cameraName", "com.example.camera.Photo").commit();
        activity.findViewById(R.id.release_button).performClick();
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.Photo"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent());
    }

    /** Presses release, lets the camera app write a JPEG into the output folder and return. */
    private File shoot(MapCamActivity activity) throws Exception {
        activity.findViewById(R.id.release_button).performClick();
        // The started intent is consumed here, so later calls see only activities started after
        // it.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app is expected to write to the file named in EXTRA_OUTPUT, which must lie
        // directly in the output folder. The file does not exist yet at this point.
        File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(out, file.getParentFile());
        // The JPEG has to exist before the result is delivered, because the activity tags the file
        // when the result arrives.
        TestImages.jpeg(out, file.getName());
        // receiveResult calls onActivityResult with the request code of the original capture.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return file;
    }

    private static void assertViewerOpens(MapCamActivity activity, File photo) {
        // After a photo result the next started activity is expected to be the folder viewer, with
        // the photo's file Uri in "intentUri".
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFolderActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), viewer.getParcelableExtra("intentUri"));
    }

    @Test
    public void captureIntentCallerGetsItsPhotoAndAutoReleaseShootsOnAGoodFix() throws Exception {
        TestDevice.noStore();
        // Auto-release with a delay of "0" and no editing step. A single good fix should then
        // start the capture at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_switch_automatically", true)
                .putString("pref_key_switch_delay", "0").putBoolean("pref_key_show_edit_photo", false).commit();
        Uri target = Uri.fromFile(new File(tmp.getRoot(), "caller.jpg"));
        // Launched by a caller's capture intent with its own EXTRA_OUTPUT. In this mode the action
        // bar carries no folder button.
        MapCamActivity activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target));
        assertNull(activity.getActionBar().getCustomView());

        // No release press happens here: the fix alone must start the capture, passing the
        // caller's target through unchanged.
        activity.onLocationChanged(TestDevice.fix(1.5, 2.5, 5));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(target, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        TestImages.jpeg(tmp.getRoot(), "caller.jpg");
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // The caller gets RESULT_OK with its target Uri as data, the activity finishes, and the
        // caller's file is geotagged with latitude 1.5.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(target, shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
        assertEquals(1.5, LocationReader.readLocation(new File(target.getPath())).getLatitude(), 1e-6);
    }

    @Test
    public void videoGetsAGpsSidecar() throws Exception {
        TestDevice.noStore();
        MapCamActivity activity = start(null);
        activity.onLocationChanged(TestDevice.fix(40.25, 3.75, 6));
        activity.findViewById(R.id.button_videocam).performClick();
        activity.findViewById(R.id.release_button).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        File video = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Four bytes are enough for the video file to exist when the result arrives; only the
        // sidecar is checked.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        String xmp = new String(Files.readAllBytes(GpsSidecarWriter.sidecarFile(video).toPath()), StandardCharsets.UTF_8);
        // Latitude 40.25 is written as whole degrees and decimal minutes: 0.25 × 60 = 15, so
        // "40,15.000000N". Altitude is written as a rational over 1000.
        assertTrue(xmp, xmp.contains("<exif:GPSLatitude>40,15.000000N</exif:GPSLatitude>"));
        assertTrue(xmp, xmp.contains("<exif:GPSAltitude>520000/1000</exif:GPSAltitude>"));
    }

    @Test
    public void voiceNoteIsRecordedAndAcceptedIntoTheOutputFolder() throws Exception {
        TestDevice.noStore();
        // Granting audio lets microphone mode go on to open the recorder dialog instead of the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MapCamActivity activity = start(null);
        activity.onLocationChanged(TestDevice.fix(60.0, 25.0, 9));
        activity.findViewById(R.id.button_microphone).performClick();
        activity.findViewById(R.id.release_button).performClick();
        // The dialog fragment is committed asynchronously, so the looper must idle before
        // findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        DialogFragment recorder = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AudioRecorder");
        View view = recorder.getView();

        view.findViewById(Ids.buttonRecord).performClick();
        // The recorder stand-in writes no sound: the test puts the recording in its place.
        File recording = ReflectionHelpers.getField(recorder, "outputFile");
        assertEquals(activity.getCacheDir(), recording.getParentFile());
        Files.write(recording.toPath(), new byte[] {1, 2, 3});
        // Gives the media player a 1500 ms duration and no preparation delay for the recording's
        // path, so the player can open the written file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        view.findViewById(Ids.buttonStop).performClick();
        assertEquals(View.VISIBLE, view.findViewById(Ids.buttonAccept).getVisibility());
        view.findViewById(Ids.buttonAccept).performClick();

        // Accepting moves the recording into the output folder under the same name; the cache copy
        // must be gone.
        File note = new File(out, recording.getName());
        assertTrue(note.isFile());
        assertFalse(recording.exists());
        String xmp = new String(Files.readAllBytes(GpsSidecarWriter.sidecarFile(note).toPath()), StandardCharsets.UTF_8);
        // Longitude 25.0 has no fraction, so its minutes are zero: "25,0.000000E".
        assertTrue(xmp, xmp.contains("<exif:GPSLongitude>25,0.000000E</exif:GPSLongitude>"));
    }

    @Test
    public void folderChosenInTheExplorerBecomesTheOutputFolder() throws Exception {
        TestDevice.noStore();
        MapCamActivity activity = start(null);
        activity.getActionBar().getCustomView().findViewById(R.id.buttonFolder).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The folder picker is started with the current output folder as its "dir" extra.
        assertEquals(out.getPath(), pick.intent.getStringExtra("dir"));

        File chosen = tmp.newFolder("Hikes");
        // The explorer is built from the picker's own intent, with "dir" replaced to act as if the
        // user had moved to "Hikes".
        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class,
                new Intent(pick.intent).putExtra("dir", chosen.getPath())).setup().get();
        explorer.findViewById(R.id.button_ok).performClick();
        assertTrue(explorer.isFinishing());
        // The explorer's result code and intent are relayed to MapCamActivity as the picker's
        // result.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());

        // The stored folder is the canonical path, and the folder button now shows "Hikes".
        assertEquals(chosen.getCanonicalPath(), app.getSharedPreferences("MapCamActivity", Context.MODE_PRIVATE).getString("photoDir", null));
        assertEquals("Hikes", ((Button) activity.getActionBar().getCustomView().findViewById(R.id.buttonFolder)).getText().toString());
    }

    @Test
    public void menuOpensSettingsMapTypesPrivacyPageAndPurchases() throws Exception {
        // Unlike the other tests, this one skips TestDevice.noStore and binds the billing intent
        // to an UnpaidStoreService, so the purchase flow has a service to talk to.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(TestDevice.BILLING_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), new UnpaidStoreService());
        MapCamActivity activity = start(null);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_map_satellite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, activity.map.getMapType());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_rate_app));
        assertEquals(Uri.parse("market://details?id=eu.brisario.mapcam"), shadowOf(activity).getNextStartedActivity().getData());
        // Opening the store page for rating also records the app as rated.
        assertTrue(FeedbackManager.isRated(activity));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_recommend));
        // Recommending goes through a chooser; the share text sits in the wrapped EXTRA_INTENT.
        Intent recommend = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.url_mapcam), recommend.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_privacy_policy));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_en.html", shadowOf(web).getLastLoadedUrl());
        // The bundled English policy page must exist as an asset and mention "position".
        assertTrue(new String(app.getAssets().open("privacy_en.html").readAllBytes(), StandardCharsets.UTF_8).contains("position"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_remove_ads));
        // Idling the looper lets the purchase dialog fragment attach before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        AlertDialog products = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Purchase Dialog")).getDialog();
        assertEquals(12, products.getListView().getAdapter().getCount());
        shadowOf(products).clickOnItem(0);
        // The unpaid service rejects the purchase: the reply becomes this toast and the app stays
        // with ads.
        assertEquals("Billing API version is not supported for the type requested", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingHelper.isAdFree(activity));

        // The store reports a bought product: it is stored, and the remove-ads item disappears.
        activity.onActivityResult(InAppProductsDialog.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ad.free\"}"));
        assertTrue(BillingHelper.isAdFree(activity));
        // A PopupMenu supplies an empty Menu to inflate into. onCreateOptionsMenu must run before
        // onPrepareOptionsMenu, which sets visibility and checks.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.banner)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_remove_ads).isVisible());
        assertTrue(menu.findItem(R.id.menu_pro_features).isVisible());
        // Satellite stays checked because it was chosen from the menu earlier in this test.
        assertTrue(menu.findItem(R.id.menu_map_satellite).isChecked());
    }

    @Test
    public void backKeyShowsTheRecommendationOnceThenLeaves() {
        TestDevice.noStore();
        MapCamActivity activity = start(null);
        // The first back press shows the "PhotoMap Ad" dialog and keeps the activity open; the
        // second one finishes it.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("PhotoMap Ad"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
