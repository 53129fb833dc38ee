// Stand-in for Google's Play-services map UI settings.
package com.google.android.gms.maps;

public class UiSettings {
    boolean zoomControls = true;

    /** Shows or hides the zoom controls. */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
