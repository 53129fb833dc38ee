// Stand-in for Google's Play-services map object options, as the map delegate binder proxy passes them.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class i implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
