/*
 * Proxies fragment lifecycle and map requests to a remote object over a Binder, building each call
 * from a Parcel returned by w() plus an integer code. Most methods send calls through b(...) with
 * no result. b(Bundle) and the three-argument a(...) use a(...) and read a reply, and b(Bundle)
 * reads state back into the caller's bundle.
 */
package com.google.android.gms.maps.i;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Binder proxy that forwards map fragment lifecycle calls to the remote delegate.
 */
public final class w
  extends c.d.a.a.d.c.a_2
  implements d_2
{
  w(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
  }
  
  @Override
  public final void a(c.d.a.a.c.b_2 remoteObject, GoogleMapOptions options, Bundle bundle)
    throws RemoteException
  {
    // The three arguments must be written in this order, matching how the remote side reads code
    // 2.
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, remoteObject);
    c.d.a.a.d.c.k.a(data, options);
    c.d.a.a.d.c.k.a(data, bundle);
    b(2, data);
  }
  
  @Override
  public final void b(Bundle bundle)
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, bundle);
    // This method uses a(...) rather than b(...) because the remote side sends state back, which
    // is read into the same Bundle object the caller passed in.
    Parcel reply = a(10, data);
    // The reply carries the updated bundle only when its marker is non-zero
    if (reply.readInt() != 0) {
      // bundle must be non-null whenever the marker is non-zero. A null bundle only gets
      // through when the marker is zero.
      bundle.readFromParcel(reply);
    }
    // The reply is recycled only after readFromParcel has consumed it.
    reply.recycle();
  }
  
  @Override
  public final void c(Bundle bundle)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, bundle);
    b(3, data);
  }
  
  @Override
  public final void f()
    throws RemoteException
  {
    // Codes do not follow method order (16, 6, 7, 8, 9, 15); each one is bound to its operation on
    // the remote side.
    b(16, w());
  }
  
  @Override
  public final void g()
    throws RemoteException
  {
    b(6, w());
  }
  
  @Override
  public final void h()
    throws RemoteException
  {
    b(7, w());
  }
  
  @Override
  public final void j()
    throws RemoteException
  {
    b(8, w());
  }
  
  @Override
  public final void onLowMemory()
    throws RemoteException
  {
    b(9, w());
  }
  
  @Override
  public final void c()
    throws RemoteException
  {
    b(15, w());
  }
  
  @Override
  public final c.d.a.a.c.b_2 a(c.d.a.a.c.b_2 remoteObject1, c.d.a.a.c.b_2 remoteObject2, Bundle bundle)
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, remoteObject1);
    c.d.a.a.d.c.k.a(data, remoteObject2);
    c.d.a.a.d.c.k.a(data, bundle);
    Parcel reply = a(4, data);
    c.d.a.a.c.b_2 result = c.d.a.a.c.b_2.a_2.a(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
  
  @Override
  public final void a()
    throws RemoteException
  {
    b(5, w());
  }
  
  @Override
  public final void a(j callback)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, callback);
    b(12, data);
  }
}
