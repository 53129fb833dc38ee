/*
 * Returns the PRO_VERSION flag from the private "AppGratis" preferences, or false when unset or
 * when reading throws SecurityException.
 */
package eu.brisario.mapcam;

import android.content.Context;

public class GratisProChecker {

  static boolean isGratisPro(Context context) {
    try {
      return context.getSharedPreferences("AppGratis", Context.MODE_PRIVATE).getBoolean("PRO_VERSION", false);
    } catch (SecurityException e) {
      return false;
    }
  }

}
