// Stand-in for Google's Play-services remote map delegate, as its binder proxy v calls it.
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Several methods here (k, n, o, q and the three a that return delegates) omit throws
 * RemoteException, which generated AIDL interface methods always declare.
 */
public interface b_2 extends IInterface {
    c.d.a.a.d.c.r a(com.google.android.gms.maps.model.i options);

    void b(c.d.a.a.c.b_2 update) throws RemoteException;

    void c(c.d.a.a.c.b_2 update) throws RemoteException;

    void clear() throws RemoteException;

    void d(boolean enabled) throws RemoteException;

    CameraPosition k();

    void l() throws RemoteException;

    int n();

    float o();

    e_2 q();

    void b(int mapType) throws RemoteException;

    c.d.a.a.d.c.o a(com.google.android.gms.maps.model.f_2 options);

    c.d.a.a.d.c.d_2 a(com.google.android.gms.maps.model.m options);

    void a(c_2 listener) throws RemoteException;

    void a(l listener) throws RemoteException;

    void a(o listener, c.d.a.a.c.b_2 object) throws RemoteException;

    void a(int left, int top, int right, int bottom) throws RemoteException;

    void a(float zoom) throws RemoteException;
}
