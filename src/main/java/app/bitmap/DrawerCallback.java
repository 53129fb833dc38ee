/*
 * Lets a loader report a ready bitmap and check whether its owner still wants it.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface DrawerCallback
{
    void onBitmapReady(int width, int height, Bitmap bitmap);

    boolean isActive();
}
