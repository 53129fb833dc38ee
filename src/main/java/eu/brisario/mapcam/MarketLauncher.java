/*
 * Opens a package's store listing, trying the store app's scheme first, then the web address, and
 * otherwise showing the error as a toast.
 */
package eu.brisario.mapcam;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketLauncher {
  /**
   * Opens the store page of the package, the web page when no store app opens, and a toast when
   * neither does.
   */
  public static void openMarket(Activity activity, String packageName) {
    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    // NO_HISTORY keeps the store out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK opens it
    // in a separate task.
    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      activity.startActivity(marketIntent);
    } catch (ActivityNotFoundException e) {
      try {
        // The web fallback carries none of those flags.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
      } catch (ActivityNotFoundException ex) {
        Toast.makeText(activity, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }
}
