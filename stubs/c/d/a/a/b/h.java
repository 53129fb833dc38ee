// Stand-in for Google's Play-services availability check: services are always available here.
package c.d.a.a.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class h {
    /** 0: services available. */
    public static int c(Context context) {
        return 0;
    }

    /** The error dialog for a result code other than 0. */
    public static Dialog a(int resultCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services are not available (" + resultCode + ").").create();
    }
}
