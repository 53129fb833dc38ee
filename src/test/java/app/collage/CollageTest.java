/*
 * Drives CollageActivity in Robolectric with native graphics, opened on two JPEGs that carry GPS
 * positions and one that does not. The tests switch template sets through the popup menu, pick a
 * template with a map cell and wait until its map shows a marker per located photo, change the
 * map's tile source, share the collage as a JPEG, and pause and resume with a template that has no
 * map cell. Previews are matched to templates by position, as the strip holds one child per entry
 * of fittingTemplates(1).
 */
package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.TestImages;
import app.TestLooper;
import app.map.TileSources;
import app.metadata.MetadataEditor;
import eu.brisario.mapcam.CollageActivity;
import eu.brisario.mapcam.R;

/**
 * Native graphics mode decodes and encodes real bitmaps, so the shared file holds actual JPEG
 * data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A collage of two photos with GPS positions and one without. */
    private ActivityController<CollageActivity> open() throws Exception {
        // Robolectric's native graphics must first decode on the main thread; a first decode on a
        // loader thread aborts the JVM.
        BitmapFactory.decodeFile(TestImages.jpeg(tmp.getRoot(), "warm.jpg").getPath());
        ArrayList<Uri> uris = new ArrayList<>();
        File plain = TestImages.jpeg(tmp.getRoot(), "plain.jpg");
        for (int i = 0; i < 2; i++) {
            File geo = new File(tmp.getRoot(), "geo" + i + ".jpg");
            // geo0 sits at 48,11 and geo1 at 49,12; these give the marker latitudes 48 and 49 and
            // the map centre 48.5 checked later.
            MetadataEditor.writeMetadata(plain, geo, 48.0 + i, 11.0 + i, null, false, null);
            uris.add(Uri.fromFile(geo));
        }
        // The plain image has no position, so it adds no marker.
        uris.add(Uri.fromFile(plain));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putExtra("uris", uris);
        // visible attaches the window so the views get laid out.
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class, intent).setup().visible();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void setOneHasThePatchTemplatesAndSetTwoTheBezierOnes() throws Exception {
        CollageActivity activity = open().get();
        AbstractCollageActivity collage = activity;
        ViewGroup previews = activity.findViewById(R.id.collageTemplateView);
        assertEquals(fitting(PatchBuilder.buildAll(0.02f, null)), previews.getChildCount());
        assertEquals(collage.fittingTemplates(1).size(), previews.getChildCount());

        Menu menu = collage.createPopupMenu(previews).getMenu();
        assertTrue(menu.findItem(R.id.set1).isChecked());
        // The choice is kept as 2 under "templateSet" in the activity's private preferences, and
        // the strip is rebuilt with the Bezier layouts.
        activity.onMenuItemClick(menu.findItem(R.id.set2));
        assertEquals(2, activity.getPreferences(Context.MODE_PRIVATE).getInt("templateSet", 0));
        assertEquals(fitting(BezierSet.buildAllLayouts(0.02f)), previews.getChildCount());
        assertTrue(collage.createPopupMenu(previews).getMenu().findItem(R.id.set2).isChecked());
    }

    @Test
    public void mapCellShowsThePhotosAndTheCollageIsSavedAsJpeg() throws Exception {
        ActivityController<CollageActivity> controller = open();
        CollageActivity activity = controller.get();
        AbstractCollageActivity collage = activity;
        showMapTemplate(activity);
        Set<Double> latitudes = new HashSet<>();
        for (Marker marker : collage.map.markers)
            latitudes.add(marker.position.latitude);
        assertEquals(Set.of(48.0, 49.0), latitudes);
        // The camera is centred midway between the two markers.
        assertEquals(48.5, collage.map.getCameraPosition().target.latitude, 1e-6);

        Menu menu = collage.createPopupMenu(activity.findViewById(R.id.collagePopup)).getMenu();
        activity.onMenuItemClick(menu.findItem(R.id.menu_osm_watercolor));
        // The watercolor source draws through a tile overlay, so the base map is turned off and
        // zoom is capped at 14.
        assertEquals(GoogleMap.MAP_TYPE_NONE, collage.map.getMapType());
        assertEquals(14.0f, collage.map.getMaxZoomLevel(), 0);
        assertEquals(1, collage.map.tileOverlays.size());
        assertEquals(TileSources.getSource("Watercolor"), collage.map.tileOverlays.get(0).tileProvider);
        activity.onMenuItemClick(menu.findItem(R.id.menu_map_hybrid));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, collage.map.getMapType());
        // Returning to a built-in map type removes the overlay.
        assertEquals(0, collage.map.tileOverlays.size());

        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_collage_saved), ShadowToast.getTextOfLatestToast());
        // The share goes out wrapped in a chooser, whose EXTRA_INTENT holds the send intent with
        // the file Uri.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Collages"), saved.getParentFile());
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // Saved before the next template's map is ready, the collage does not use the replaced map.
        clickMapTemplate(activity);
        // Measuring and laying out the decor view at its current size gives the new template's
        // views their size at once, while its map is still loading.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        // The toast shows the share is refused while the new map is not yet ready.
        assertEquals("Map not ready.", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void aTemplateWithoutMapCellSurvivesPauseAndTheMapCellComesBack() throws Exception {
        ActivityController<CollageActivity> controller = open();
        CollageActivity activity = controller.get();
        showMapTemplate(activity);
        Menu menu = ((AbstractCollageActivity) activity).createPopupMenu(activity.findViewById(R.id.collagePopup)).getMenu();
        activity.onMenuItemClick(menu.findItem(R.id.set2));
        ((ViewGroup) activity.findViewById(R.id.collageTemplateView)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // With a set-2 template showing, pausing and resuming must not finish the activity.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // Back on set 1, showMapTemplate must again receive a new map with both markers.
        activity.onMenuItemClick(menu.findItem(R.id.set1));
        showMapTemplate(activity);
        controller.pause().stop().destroy();
    }

    /** The map of the first set-1 template with a map cell, once it shows both photos' markers. */
    private static GoogleMap showMapTemplate(CollageActivity activity) throws Exception {
        AbstractCollageActivity collage = activity;
        // The map before the click, so the wait below is not satisfied by a map left from an
        // earlier template.
        GoogleMap before = collage.map;
        clickMapTemplate(activity);
        TestLooper.waitFor(() -> collage.map != null && collage.map != before && collage.map.markers.size() == 2);
        return collage.map;
    }

    private static void clickMapTemplate(CollageActivity activity) {
        List<CollageLayout> templates = ((AbstractCollageActivity) activity).fittingTemplates(1);
        int withMap = -1;
        // Stops at the first template with at least one kind-0 cell.
        for (int i = 0; i < templates.size() && withMap < 0; i++)
            if (templates.get(i).countKind(0) > 0)
                withMap = i;
        // Fails the test when the set has no such template.
        assertTrue(withMap >= 0);
        ((ViewGroup) activity.findViewById(R.id.collageTemplateView)).getChildAt(withMap).performClick();
    }

    /**
     * open() supplies three photos, and this counts the layouts with at most three kind-1 cells,
     * the number of previews expected in the strip.
     */
    private static int fitting(List<CollageLayout> layouts) {
        int n = 0;
        for (CollageLayout layout : layouts)
            if (layout.countKind(1) <= 3)
                n++;
        return n;
    }
}
