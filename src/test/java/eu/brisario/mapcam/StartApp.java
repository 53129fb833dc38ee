/*
 * Drives one MapCamActivity through Robolectric's full setup and gives it a simulated GPS fix. It
 * then lets the main looper run queued and delayed work, draws the window's decor view into a
 * bitmap, writes it to target/mapcam-start.png and takes the activity down. The device is changed
 * before the activity is built, because setup happens inside buildActivity(...).setup().
 */
package eu.brisario.mapcam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): runs MapCamActivity under Robolectric, the host here, with
 * native graphics, and saves a PNG of its window. Not a test; surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must come before setup, so that any bind the activity makes to the billing action
        // already fails.
        TestDevice.noStore();

        ActivityController<MapCamActivity> controller = Robolectric.buildActivity(MapCamActivity.class).setup();
        MapCamActivity activity = controller.get();
        // The fix is handed straight to the activity's listener method, with no location provider
        // involved.
        activity.onLocationChanged(TestDevice.fix(48.1372, 11.5756, 12));
        // Five rounds of a 150 ms sleep and an idle of the main looper, about 750 ms in all, let
        // posted and delayed work finish before the capture.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(150);
            ShadowLooper.idleMainLooper();
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen in the
        // qualifiers: 411 by 891 dp at xxhdpi, that is 3 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/mapcam-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity is taken down only after the PNG is written, so the capture sees it
        // resumed.
        controller.pause().stop().destroy();
        System.out.println("MapCam camera screen saved to " + png.getAbsolutePath());
    }
}
