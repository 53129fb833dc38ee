// Stand-in for Google's Play-services binder proxy of the UI settings delegate.
package com.google.android.gms.maps.i;

import android.os.IBinder;

public final class q extends c.d.a.a.d.c.a_2 implements e_2 {
    q(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
