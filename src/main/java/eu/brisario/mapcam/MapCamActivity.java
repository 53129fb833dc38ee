/*
 * Runs the camera screen on top of BaseMapCamActivity: it chooses where photos and recordings go,
 * post-processes each of them, and drives the menu, a rotating promotional banner, in-app billing
 * and permission requests. The output folder is the saved "photoDir" preference, set through the
 * folder picker started with request code 3874 and read back through getOutputDirectory by
 * captures, recordings and the action-bar button. onCreate binds the billing service into
 * billingConnection, which onActivityResult uses for purchases and onDestroy unbinds.
 * onBackPressed may show a recommendation or feedback prompt instead of finishing, and
 * onDialogAction then finishes later.
 */
package eu.brisario.mapcam;

import android.Manifest;
import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import app.billing.BillingConnectionProvider;
import app.billing.BillingHelper;
import d.a.a.a.feedback.FeedbackManager;
import d.a.a.a.feedback.RecommendationListener;
import d.a.a.a.feedback.RecommendationPrompter;
import app.util.FileUtils;
import app.utils.PackageInstallCheck;
import app.metadata.MetadataEditor;
import app.theme.ThemeHelper;

import org.apache.commons.io.FilenameUtils;

/**
 * As a BillingConnectionProvider it exposes the bound BillingHelper through getConnection; as a
 * RecommendationListener it receives onDialogAction with the title of a prompt the user acted on.
 */
public class MapCamActivity extends BaseMapCamActivity implements BillingConnectionProvider, RecommendationListener {

  /**
   * Created and bound in onCreate, unbound in onDestroy; stays null until onCreate reaches the
   * billing step.
   */
  private BillingHelper billingConnection = null;

  /**
   * Called for each finished capture. The headline rewrite replaces the file in place, so it runs
   * before the Uri goes to PhotoFolderActivity and the media scanner. The editor step is on by
   * default, the headline off, and the scan happens in every case.
   */
  @Override
  protected void onCaptureComplete(Uri uri) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    if (prefs.getBoolean("pref_key_iptc_headline", false))
      addIptcHeadline(new File(uri.getPath()), getOutputDirectory().getName());
    if (prefs.getBoolean("pref_key_show_edit_photo", true)) {
      Intent intent = new Intent(this, PhotoFolderActivity.class);
      intent.putExtra("intentUri", uri);
      startActivity(intent);
    }
    MediaScannerConnection.scanFile(this, new String[]{uri.getPath()}, null, null);
  }

  /**
   * Resolves the folder on every call: the saved photoDir is created if missing and used if it is
   * then a directory; with no saved path, or one that can't become a directory (for example it
   * names an existing file), FileUtils.getAppDirectory("MapCam") is returned.
   */
  @Override
  protected File getOutputDirectory() {
    String dirPath = getSharedPreferences("MapCamActivity", MODE_PRIVATE).getString("photoDir", null);
    if (dirPath != null) {
      File dir = new File(dirPath);
      if (!dir.exists()) dir.mkdirs();
      if (dir.isDirectory()) return dir;
    }
    return FileUtils.getAppDirectory("MapCam");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 3874 is the code the action-bar folder button uses to start ExplorerActivity. The label is
    // refreshed through getOutputDirectory rather than from the raw extra, so an unusable path
    // shows the fallback folder's name.
    if (requestCode == 3874 && resultCode == RESULT_OK) {
      // A missing "folder" extra stores null, which a SharedPreferences editor treats as removing
      // the key, so the default folder applies again.
      getSharedPreferences("MapCamActivity", MODE_PRIVATE).edit().putString("photoDir", data.getStringExtra("folder")).apply();
      ActionBar actionBar = getActionBar();
      File folder = getOutputDirectory();
      Button folderButton = actionBar.getCustomView().findViewById(R.id.buttonFolder);
      folderButton.setText(folder.getName());
    }
    // A purchase made through InAppProductsDialog is stored when the store reports success.
    if (requestCode == InAppProductsDialog.REQUEST_CODE && resultCode == RESULT_OK)
      billingConnection.handlePurchaseResult(data);
  }

  @Override
  public void onBackPressed() {
    // Runs before any branch, so it takes effect even when a prompt makes this method return
    // without finishing.
    blockCapture();

    // Companion-app recommendations are skipped entirely under limited access; the feedback prompt
    // below is considered either way.
    if (!PermissionChecks.hasLimitedAccess(this)) {
      boolean photoMapInstalled = false;
      boolean suncoMapInstalled = false;

      // One pass over all installed packages sets both flags, matching package names without
      // regard to case.
      List<PackageInfo> list = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
      for (PackageInfo pi : list) {
        if (pi.packageName.equalsIgnoreCase("example.vendor.photomap"))
          photoMapInstalled = true;
        else if (pi.packageName.equalsIgnoreCase("example.vendor.sunco"))
          suncoMapInstalled = true;
      }

      if (!photoMapInstalled) {
        // Thresholds are registered under the same title that is passed to showIfNeeded, and that
        // title is what onDialogAction later receives.
        RecommendationPrompter.setLaunchThresholds(this, "PhotoMap Ad", 1, 6);
        // Showing this prompt ends back handling here; onDialogAction finishes the activity once
        // the user acts on it.
        if (RecommendationPrompter.showIfNeeded(this, "PhotoMap Ad", R.layout.ad_photomap, "market://details?id=example.vendor.photomap")) {
          return;
        }
      }

      if (!suncoMapInstalled) {
        RecommendationPrompter.setLaunchThresholds(this, "SunCo Ad", 5, 11);
        // This result is ignored, so the feedback prompt can still follow it on the same back
        // press.
        RecommendationPrompter.showIfNeeded(this, "SunCo Ad", R.layout.ad_sunco, "market://details?id=example.vendor.sunco");
      }
    }

    FeedbackManager.setLaunchThresholds(this, 4, 8);
    // When shown, finishing is deferred to onDialogAction, which matches this prompt by the
    // FeedbackManager class's simple name.
    if (FeedbackManager.showIfNeeded(this, getResources().getString(R.string.app_name), "market://details?id=example.vendor.mapcam")) {
      return;
    }

    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must come before super.onCreate, which sets up the views that findViewById below relies on.
    ThemeHelper.applySavedTheme(this);
    super.onCreate(savedInstanceState);

    Button banner = findViewById(R.id.banner);

    if (PermissionChecks.hasLimitedAccess(this)) {
      banner.setVisibility(View.GONE);
    } else {
      // Candidates: no-ads, mapcam, map and tips always; pro only without media access; each
      // companion app only when it is not installed; star only after ten counted launches.
      // Example: no media access, both apps missing and starts = 3 gives seven entries, each
      // picked with probability 1/7.
      List<Integer> banners = new ArrayList<>();

      banners.add(R.drawable.menu_no_ads);
      if (!PermissionChecks.hasMediaAccess(this))
        banners.add(R.drawable.menu_pro);
      PackageManager pm = getPackageManager();
      if (!PackageInstallCheck.isPackageInstalled("example.vendor.sunco", pm))
        banners.add(R.drawable.menu_sunco);
      if (!PackageInstallCheck.isPackageInstalled("example.vendor.photomap", pm))
        banners.add(R.drawable.menu_photomap);
      banners.add(R.drawable.menu_mapcam);
      banners.add(R.drawable.menu_map);
      banners.add(R.drawable.menu_tips);

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      // starts is only incremented while below 10, so it stops at 10; from the eleventh launch on,
      // the star entry is always a candidate and no further writes happen.
      int starts = prefs.getInt("starts", 0);
      if (starts < 10) {
        prefs.edit().putInt("starts", starts + 1).apply();
      } else {
        banners.add(R.drawable.menu_star);
      }

      // The list can't be empty because four entries are added unconditionally, so nextInt always
      // gets a positive bound.
      final int image = banners.get(new Random().nextInt(banners.size()));

      String text;

      switch (image) {
        case R.drawable.menu_photomap:
          text = "PhotoMap";
          break;
        case R.drawable.menu_sunco:
          text = "Sunshine Compass";
          break;
        case R.drawable.menu_mapcam:
          text = getResources().getString(R.string.title_recommend);
          break;
        case R.drawable.menu_pro:
          text = getResources().getString(R.string.title_pro_features);
          break;
        case R.drawable.menu_tips:
          text = getResources().getString(R.string.title_tips_and_feedback);
          break;
        case R.drawable.menu_map:
          text = getResources().getString(R.string.title_translation_localization);
          break;
        case R.drawable.menu_star:
          text = getResources().getString(R.string.title_rate_app);
          break;
        // menu_no_ads has no case of its own and gets the remove-ads text here.
        default:
          text = getResources().getString(R.string.title_remove_ads);
          break;
      }

      banner.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
      banner.setText(text);
      // The click action is chosen from the same captured image, so the text and the action always
      // belong to the drawable shown.
      banner.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (image) {
            case R.drawable.menu_photomap:
              MarketLauncher.openMarket(MapCamActivity.this, "example.vendor.photomap");
              break;
            case R.drawable.menu_sunco:
              MarketLauncher.openMarket(MapCamActivity.this, "example.vendor.sunco");
              break;
            case R.drawable.menu_mapcam: {
              Intent intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.url_mapcam));
              try {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_recommend)));
              } catch (ActivityNotFoundException e) {
                Toast.makeText(MapCamActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
              }
              break;
            }
            // The pro and no-ads entries both open the payment dialog.
            case R.drawable.menu_pro:
              showPaymentDialog();
              break;
            case R.drawable.menu_no_ads:
              showPaymentDialog();
              break;
            case R.drawable.menu_tips:
              try {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example"));
                startActivity(browse);
              } catch (ActivityNotFoundException e) {
                Toast.makeText(MapCamActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
              }
              break;
            case R.drawable.menu_map:
              try {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example/glotpress/projects/android-apps"));
                startActivity(browse);
              } catch (ActivityNotFoundException e) {
                Toast.makeText(MapCamActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
              }
              break;
            case R.drawable.menu_star:
              MarketLauncher.openMarket(MapCamActivity.this, getPackageName());
              break;
          }
        }
      });
    }
    Intent i = getIntent();
    File folder = null;

    // When the launching intent has the image-capture action, folder stays null and no folder
    // button is set up; a null intent counts as a normal launch.
    if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(i == null ? null : i.getAction())) {
      folder = getOutputDirectory();
    }

    if (folder != null) {
      ActionBar actionBar = getActionBar();
      actionBar.setCustomView(R.layout.custom_actionbar);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayShowCustomEnabled(true);

      Button folderButton = actionBar.getCustomView().findViewById(R.id.buttonFolder);
      folderButton.setText(folder.getName());
      folderButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          Intent intent = new Intent(MapCamActivity.this, ExplorerActivity.class);
          Bundle extra = new Bundle();
          // The path is read at click time, so after a folder change the picker opens in the new
          // folder rather than the one shown at creation.
          extra.putString("dir", getOutputDirectory().getPath());
          intent.putExtras(extra);
          // The result comes back to onActivityResult under the same 3874 code.
          startActivityForResult(intent, 3874);
        }

      });
    }

    // Binding connects billingConnection asynchronously; setPackage makes the service intent
    // explicit, since newer Android releases reject implicit intents in bindService.
    billingConnection = new BillingHelper(this);
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    bindService(serviceIntent,
      billingConnection,
      Context.BIND_AUTO_CREATE);

    // All missing permissions go into a single request with code 2; storage and audio are checked
    // independently of location.
    List<String> permissions = new ArrayList<>();

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    // Background location is asked for only once foreground location is granted.
    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
      permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
      permissions.add(Manifest.permission.RECORD_AUDIO);

    if (!permissions.isEmpty()) {
      // Code 2 is the one handled in onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 2);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_mapcam, menu);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers a destroy that happens before onCreate reached the billing step.
    if (billingConnection != null) {
      unbindService(billingConnection);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int id = item.getItemId();
    if (id == R.id.menu_settings) {
      startActivity(new Intent(this, SettingsActivity.class));
      return true;
    } else if (id == R.id.menu_map_hybrid) {
      // Map-type items return true even while map is null, consuming the click without changing
      // the check mark; onPrepareOptionsMenu resyncs the marks from the map.
      if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        item.setChecked(true);
      }
      return true;
    } else if (id == R.id.menu_map_none) {
      if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_NONE);
        item.setChecked(true);
      }
      return true;
    } else if (id == R.id.menu_map_normal) {
      if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        item.setChecked(true);
      }
      return true;
    } else if (id == R.id.menu_map_satellite) {
      if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        item.setChecked(true);
      }
      return true;
    } else if (id == R.id.menu_map_terrain) {
      if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        item.setChecked(true);
      }
      return true;
    } else if (id == R.id.menu_report_a_problem) {
      try {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example/report-errors-or-suggestions"));
        startActivity(browse);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }
      return true;
    } else if (id == R.id.menu_my_other_apps) {
      // The store app is tried first, then the web store page; a toast appears only when neither
      // can be opened.
      Uri marketUri = Uri.parse("market://search?q=pub:Sample%20Developer&c=apps");
      Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, marketUri);
      // These flags open the store in a separate task and keep it out of this activity's back
      // history.
      otherAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try {
        startActivity(otherAppsIntent);
      } catch (ActivityNotFoundException e) {
        try {
          Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
          startActivity(browse);
        } catch (ActivityNotFoundException ex) {
          Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
      }
      return true;
    } else if (id == R.id.menu_blog) {
      try {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.vendor-site.example"));
        startActivity(browse);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }
      return true;
    } else if (id == R.id.menu_localization) {
      try {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example/glotpress/projects/android-apps"));
        startActivity(browse);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }
      return true;
    } else if (id == R.id.menu_privacy_policy) {
      startActivity(new Intent(this, PrivacyPolicyActivity.class));
      return true;
    } else if (id == R.id.menu_remove_ads || id == R.id.menu_pro_features) {
      showPaymentDialog();
      return true;
    } else if (id == R.id.menu_rate_app) {
      Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
      Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
      rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try {
        startActivity(rateAppIntent);
      } catch (ActivityNotFoundException e) {
        try {
          Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
          startActivity(browse);
        } catch (ActivityNotFoundException ex) {
          Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
      }
      // Called on every path, including when neither store launch succeeded.
      FeedbackManager.setRated(this);
      return true;
    } else if (id == R.id.menu_recommend) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.url_mapcam));
      try {
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_recommend)));
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shared by the banner's pro and no-ads entries and by both payment menu items; not cancelable,
   * so back and outside taps don't dismiss it.
   */
  private void showPaymentDialog() {
    DialogFragment dlg = InAppProductsDialog.newInstance();
    dlg.setCancelable(false);
    dlg.show(getFragmentManager(), "Purchase Dialog");
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Re-checks the item that matches the current map type each time the menu is prepared; a type
    // outside these five leaves the checks unchanged.
    if (map != null)
      switch (map.getMapType()) {
        case GoogleMap.MAP_TYPE_NORMAL:
          menu.findItem(R.id.menu_map_normal).setChecked(true);
          break;
        case GoogleMap.MAP_TYPE_SATELLITE:
          menu.findItem(R.id.menu_map_satellite).setChecked(true);
          break;
        case GoogleMap.MAP_TYPE_TERRAIN:
          menu.findItem(R.id.menu_map_terrain).setChecked(true);
          break;
        case GoogleMap.MAP_TYPE_HYBRID:
          menu.findItem(R.id.menu_map_hybrid).setChecked(true);
          break;
        case GoogleMap.MAP_TYPE_NONE:
          menu.findItem(R.id.menu_map_none).setChecked(true);
          break;
      }
    // Visibility follows the same access checks that decide the banner's no-ads and pro entries.
    menu.findItem(R.id.menu_remove_ads).setVisible(!PermissionChecks.hasLimitedAccess(this));
    menu.findItem(R.id.menu_pro_features).setVisible(!PermissionChecks.hasMediaAccess(this));
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only grantResults[0] is inspected. Example: with fine location missing it comes first in the
    // request; granting it recreates the activity, and the rerun of onCreate then asks for
    // background location.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          recreate();
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Read on each resume, so a change made in SettingsActivity takes effect on return.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    setLocationProviderVisible(prefs.getBoolean("pref_key_signal_details", false));
  }

  @Override
  public void onDialogAction(String dialogTitle) {
    // These two titles belong to the prompts that made onBackPressed return early; any other title
    // leaves the activity open.
    if (dialogTitle.equals("PhotoMap Ad") || dialogTitle.equals(FeedbackManager.class.getSimpleName()))
      finish();
  }

  /**
   * Writes a captioned copy next to the image, then swaps it in only if it is a non-empty file; on
   * an exception or empty output the copy is deleted and the original kept. Example: photo.jpg is
   * written to photo.jpg.iptc.jpeg, which is renamed back to photo.jpg after the original is
   * deleted.
   */
  private void addIptcHeadline(File image, String headline) {
    File file = new File(image.getParent(), image.getName() + ".iptc.jpeg");

    try {
      MetadataEditor.writeCaption(image, file, headline);
    } catch (Exception e) {
      Toast.makeText(this, "Error adding IPTC headline. Keeping the original file. " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      file.delete();
      return;
    }

    if (!file.isFile() || file.length() <= 0) {
      Toast.makeText(this, "Error adding IPTC headline. Keeping the original file.", Toast.LENGTH_LONG).show();
      file.delete();
    } else {
      image.delete();
      file.renameTo(image);
    }
  }

  @Override
  public BillingHelper getConnection() {
    return billingConnection;
  }

  /**
   * Moves the accepted recording into the output folder, creating the folder if needed, then
   * writes a .xmp sidecar with the same base name unless one is already there. A failed move is
   * shown as a toast, yet the sidecar is still written into the output folder.
   */
  @Override
  public void onRecordingAccepted(File recording) {
    // Taken before the move, so the sidecar records the recording's own modification time.
    long currentTime = recording.lastModified();
    File folder = getOutputDirectory();
    try {
      org.apache.commons.io.FileUtils.moveFileToDirectory(recording, folder, true);
    } catch (IOException e) {
      Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
    File file = new File(folder, FilenameUtils.getBaseName(recording.getName()) + ".xmp");
    if (!file.exists()) {
      PrintWriter pw;
      try {
        pw = new PrintWriter(file);
      } catch (FileNotFoundException e) {
        // If the sidecar can't be opened for writing, nothing is written and no message is shown.
        return;
      }
      // Without a location fix every location field is null; altitude is null when the fix has
      // none.
      if (bestLocation != null) {
        GpsSidecarWriter.write(pw, currentTime, TimeZone.getDefault(),
          bestLocation.getLatitude(), bestLocation.getLongitude(),
          bestLocation.hasAltitude() ? bestLocation.getAltitude() : null, bestLocation.getTime(), null);
      } else {
        GpsSidecarWriter.write(pw, currentTime, TimeZone.getDefault(), null, null, null, null, null);
      }
      pw.close();
    }
  }
}
