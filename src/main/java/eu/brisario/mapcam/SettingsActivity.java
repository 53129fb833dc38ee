/*
 * Loads the preference screen and wires two entries: "camera_app" starts the camera-app chooser,
 * whose pick comes back through handleResolveInfo and is saved to the default shared preferences,
 * and "color_theme" saves the chosen theme through ThemeHelper.
 */
package eu.brisario.mapcam;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.theme.ThemeHelper;

/**
 * The settings screen: the preferences in res/xml/preferences.xml, the camera app, stored as
 * "cameraPackageName" and "cameraName" for capturePhoto, and the colour theme.
 */
public class SettingsActivity extends PreferenceActivity implements ResolveInfoCallback {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Applied before super.onCreate so the window is built with the saved theme.
    ThemeHelper.applySavedTheme(this);
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);

    Preference camera = findPreference("camera_app");
    // Shows the saved camera name, or nothing when none has been chosen.
    camera.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("cameraName", null));
    camera.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        BaseMapCamActivity.chooseCameraApp(SettingsActivity.this, SettingsActivity.this);
        return true;
      }
    });

    ListPreference theme = (ListPreference) findPreference("color_theme");
    // The list holds strings, so the saved int theme is converted to select the matching entry.
    theme.setValue(Integer.toString(ThemeHelper.getSavedTheme(this)));
    theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        ThemeHelper.saveTheme(SettingsActivity.this, Integer.parseInt((String) newValue));
        // The theme is applied only in onCreate, so the change shows after a restart.
        Toast.makeText(SettingsActivity.this, R.string.message_color_theme_restart_required, Toast.LENGTH_LONG).show();
        return true;
      }
    });
  }

  @Override
  public void handleResolveInfo(ResolveInfo info) {
    // Null means no camera app was found; the stored choice stays as it was.
    if (info == null) {
      MissingCameraDialog.newInstance().show(getFragmentManager(), "Missing Camera Dialog");
      return;
    }
    PreferenceManager.getDefaultSharedPreferences(this).edit()
      .putString("cameraPackageName", info.activityInfo.packageName)
      .putString("cameraName", info.activityInfo.name)
      .apply();
    // Same value as saved under "cameraName", so the summary matches what onCreate shows next
    // time.
    findPreference("camera_app").setSummary(info.activityInfo.name);
  }
}
