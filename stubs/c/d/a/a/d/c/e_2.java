// Stand-in for Google's Play-services: wraps a binder as a remote map object delegate.
package c.d.a.a.d.c;

import android.os.IBinder;

public class e_2 {
    public static d_2 a(IBinder binder) {
        // The result only answers asBinder, with no queryLocalInterface lookup as a generated
        // asInterface does.
        return binder == null ? null : () -> binder;
    }
}
