// Stand-in for Google's Play-services remote map fragment delegate, as its binder proxy w calls it.
package com.google.android.gms.maps.i;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * b(Bundle) and the three-argument a omit throws RemoteException, which generated AIDL methods
 * always declare.
 */
public interface d_2 extends IInterface {
    void a(c.d.a.a.c.b_2 activity, GoogleMapOptions options, Bundle state) throws RemoteException;

    void b(Bundle state);

    void c(Bundle state) throws RemoteException;

    void f() throws RemoteException;

    void g() throws RemoteException;

    void h() throws RemoteException;

    void j() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void c() throws RemoteException;

    c.d.a.a.c.b_2 a(c.d.a.a.c.b_2 inflater, c.d.a.a.c.b_2 container, Bundle state);

    void a() throws RemoteException;

    void a(j callback) throws RemoteException;
}
