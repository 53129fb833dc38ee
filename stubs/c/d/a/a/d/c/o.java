// Stand-in for Google's Play-services remote map object delegate.
package c.d.a.a.d.c;

import android.os.IInterface;

public interface o extends IInterface {
}
