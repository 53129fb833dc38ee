// Stand-in for Google's Play-services map listener passed across the map binder.
package com.google.android.gms.maps.i;

import android.os.IInterface;

public interface l extends IInterface {
}
