/*
 * Returns true only when PackageManager reports SIGNATURE_MATCH between this app's package and the
 * fixed package name. Any other result, such as an unknown package, gives false.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Check for a matching signature.
 */
public class SignatureCheck {
    /**
     * Checks for a matching signature.
     * @param context Application context.
     * @return <tt>true</tt> when this app has the same signature as the
     * pros package, <tt>false</tt> otherwise.
     */
    public static boolean hasMatchingSignature(Context context) {
        return context.getPackageManager() .checkSignatures(
                context.getPackageName(), "com.example.pros")
                        == PackageManager.SIGNATURE_MATCH;
    }
}
