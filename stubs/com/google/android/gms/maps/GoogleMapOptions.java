// Stand-in for Google's Play-services map options, passed by the map fragment binder proxy.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written to the parcel, whereas the real options write their settings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
