// Stand-in for Google's Play-services remote UI settings delegate.
package com.google.android.gms.maps.i;

import android.os.IInterface;

public interface e_2 extends IInterface {
}
