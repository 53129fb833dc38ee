/*
 * Reads a PRO_VERSION flag from the private "AppOfTheDay" preferences, returning false when it is
 * unset or reading throws SecurityException.
 */
package eu.brisario.mapcam;

import android.content.Context;
import android.content.SharedPreferences;

class AppOfTheDayProChecker {
  static boolean isAppOfTheDayPro(Context context) {
    try {
      SharedPreferences prefs = context.getSharedPreferences("AppOfTheDay", Context.MODE_PRIVATE);
      return prefs.getBoolean("PRO_VERSION", false);
    } catch (SecurityException e) {
      return false;
    }
  }
}
