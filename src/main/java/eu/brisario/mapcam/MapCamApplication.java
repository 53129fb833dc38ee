/*
 * At process start, replaces the StrictMode VM policy with one that enables no checks and
 * registers a "Watercolor" tile source that caches tiles in a private app directory; an
 * IOException only prints a stack trace, and the source stays unregistered.
 */
package eu.brisario.mapcam;

import android.app.Application;
import android.os.StrictMode;

import java.io.IOException;

import app.map.CachingTileSource;
import app.map.TileSources;

public class MapCamApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
      .build());
    try {
      TileSources.registerSource("Watercolor", new CachingTileSource(TileSources.WATERCOLOR, getDir("watercolor", MODE_PRIVATE), 20000, 5000000L, 24 * 7 * 3600000L));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
