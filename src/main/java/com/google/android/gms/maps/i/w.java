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
  w(IBinder paramIBinder)
  {
    super(paramIBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
  }
  
  /**
   * The three values are written in this fixed order and are read back in the same order, so the
   * order cannot change on one side only.
   */
  @Override
  public final void a(c.d.a.a.c.b_2 paramRemoteObject, GoogleMapOptions paramGoogleMapOptions, Bundle paramBundle)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramRemoteObject);
    c.d.a.a.d.c.k.a(localParcel, paramGoogleMapOptions);
    c.d.a.a.d.c.k.a(localParcel, paramBundle);
    b(2, localParcel);
  }
  
  /**
   * This is the only method here that writes back into an argument: the caller's Bundle is filled
   * in place from the reply.
   */
  @Override
  public final void b(Bundle paramBundle)
  {
    Parcel localParcel1 = w();
    c.d.a.a.d.c.k.a(localParcel1, paramBundle);
    Parcel localParcel2 = a(10, localParcel1);
    // The reply carries the updated bundle only when its marker is non-zero
    if (localParcel2.readInt() != 0) {
      // paramBundle must be non-null whenever the marker is non-zero. A null bundle only gets
      // through when the marker is zero.
      paramBundle.readFromParcel(localParcel2);
    }
    localParcel2.recycle();
  }
  
  @Override
  public final void c(Bundle paramBundle)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramBundle);
    b(3, localParcel);
  }
  
  /**
   * Methods with no arguments still pass the empty parcel from w() to b, and only the int code
   * differs between them.
   */
  @Override
  public final void f()
    throws RemoteException
  {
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
  public final c.d.a.a.c.b_2 a(c.d.a.a.c.b_2 paramRemoteObject1, c.d.a.a.c.b_2 paramRemoteObject2, Bundle paramBundle)
  {
    Parcel localParcel1 = w();
    c.d.a.a.d.c.k.a(localParcel1, paramRemoteObject1);
    c.d.a.a.d.c.k.a(localParcel1, paramRemoteObject2);
    c.d.a.a.d.c.k.a(localParcel1, paramBundle);
    Parcel localParcel2 = a(4, localParcel1);
    c.d.a.a.c.b_2 localResult = c.d.a.a.c.b_2.a_2.a(localParcel2.readStrongBinder());
    localParcel2.recycle();
    return localResult;
  }
  
  @Override
  public final void a()
    throws RemoteException
  {
    b(5, w());
  }
  
  @Override
  public final void a(j paramCallback)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramCallback);
    b(12, localParcel);
  }
}
