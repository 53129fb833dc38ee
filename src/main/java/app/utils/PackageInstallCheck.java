/*
 * Reports whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as absence.
 */
package app.utils;

import android.content.pm.PackageManager;

/**
 * Checks for installed packages.
 */
public class PackageInstallCheck {
    /**
     * Checks for an installed package.
     * @param packageName Name of the package to check.
     * @param packageManager Package manager.
     * @return <tt>true</tt> when installed, <tt>false</tt> otherwise.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            // Reaching this line means the lookup succeeded, and the returned info is not needed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
