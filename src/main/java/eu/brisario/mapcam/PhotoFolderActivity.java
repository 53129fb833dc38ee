/*
 * Browses the media in the folder of one file, opening the gallery on that file.
 */
package eu.brisario.mapcam;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.files.FileComparator;
import app.theme.ThemeHelper;
import eu.brisario.android.commons.gallery.GalleryView;

/**
 * Shows the media of the folder of the file in the "intentUri" extra, starting at that file.
 */
public class PhotoFolderActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so it is in place when the window is built.
    ThemeHelper.applySavedTheme(this);
    super.onCreate(savedInstanceState);
    File file = new File(((Uri) getIntent().getParcelableExtra("intentUri")).getPath());
    MediaFileList media = new MediaFileList(this, file.getParentFile(), new FileComparator());
    GalleryView gallery = new GalleryView(this);
    setContentView(gallery);
    // A negative index is clamped to 0, so the gallery then starts at the first item.
    gallery.setMediaSupplier(media, Math.max(0, media.indexOf(file)));
  }
}
