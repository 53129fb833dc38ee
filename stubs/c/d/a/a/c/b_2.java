// Stand-in for Google's Play-services object wrapper passed across the map binder.
package c.d.a.a.c;

import android.os.IBinder;
import android.os.IInterface;

public interface b_2 extends IInterface {
    abstract class a_2 {
        public static b_2 a(IBinder binder) {
            // The result only answers asBinder. A generated asInterface would first try
            // queryLocalInterface.
            return binder == null ? null : () -> binder;
        }
    }
}
