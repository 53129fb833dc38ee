/*
 * Typed accessors over the default shared preferences. Numeric settings are stored as strings and
 * parsed on every call, so a stored value that isn't a number makes the getter throw
 * NumberFormatException. Each default applies only when its key is missing.
 */
package eu.brisario.mapcam;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceSettings {
  private final SharedPreferences prefs;

  PreferenceSettings(Context context) {
    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public int getSwitchAge() {
    return Integer.parseInt(prefs.getString("pref_key_switch_age", "10"));
  }

  public float getSwitchAccuracy() {
    return Float.parseFloat(prefs.getString("pref_key_switch_accuracy", "50"));
  }


  public boolean isChooseCamera() {
    return prefs.getBoolean("pref_key_choose_camera", true);
  }

  public float getButtonFilled() {
    return Float.parseFloat(prefs.getString("pref_key_button_filled", "150"));
  }

  public long getButtonRedMillis() {
    // The stored value is in seconds and is converted to milliseconds; for example, the default
    // "20" gives 20000.
    return Integer.parseInt(prefs.getString("pref_key_button_red", "20")) * 1000;
  }

  public int getSwitchDelay() {
    return Integer.parseInt(prefs.getString("pref_key_switch_delay", "8"));
  }

  public boolean isSwitchAutomatically() {
    return prefs.getBoolean("pref_key_switch_automatically", false);
  }

  public boolean isMockLocationsOnly() {
    return prefs.getBoolean("pref_key_mock_locations_only", false);
  }

  public boolean isSystemDefaultCamera() {
    return prefs.getBoolean("pref_key_system_default_camera", true);
  }
}
