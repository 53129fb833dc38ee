// Stand-in for Google's Play-services camera update: the camera position it gives for the current one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    /**
     * A public apply exists only here. The real CameraUpdate is an opaque class with no such
     * method.
     */
    CameraPosition apply(CameraPosition current);
}
