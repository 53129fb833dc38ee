package com.google.android.gms.maps.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Binder proxy that forwards map calls to the remote map delegate.
 */
public final class v
  extends c.d.a.a.d.c.a_2
  implements b_2
{
  /**
   * Package-private, so only code in this package can wrap a binder in this proxy.
   */
  v(IBinder paramIBinder)
  {
    super(paramIBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
  }
  
  /**
   * Value-returning methods read the Parcel returned by a(code, parcel) and then recycle it. Void
   * methods pass their parcel to b(code, parcel) and read nothing back.
   */
  @Override
  public final c.d.a.a.d.c.r a(com.google.android.gms.maps.model.i paramOptions)
  {
    Parcel localParcel1 = w();
    c.d.a.a.d.c.k.a(localParcel1, paramOptions);
    Parcel localParcel2 = a(9, localParcel1);
    c.d.a.a.d.c.r localResult = c.d.a.a.d.c.b_2.a(localParcel2.readStrongBinder());
    // Read the binder before recycling, because a recycled Parcel may be reused and its contents
    // are no longer valid.
    localParcel2.recycle();
    return localResult;
  }
  
  @Override
  public final void b(c.d.a.a.c.b_2 paramRemoteObject)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramRemoteObject);
    b(4, localParcel);
  }
  
  @Override
  public final void c(c.d.a.a.c.b_2 paramRemoteObject)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramRemoteObject);
    b(5, localParcel);
  }
  
  @Override
  public final void clear()
    throws RemoteException
  {
    b(14, w());
  }
  
  @Override
  public final void d(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramBoolean);
    b(22, localParcel);
  }
  
  @Override
  public final CameraPosition k()
  {
    Parcel localParcel1 = a(1, w());
    CameraPosition localCameraPosition = c.d.a.a.d.c.k.a(localParcel1, CameraPosition.CREATOR);
    localParcel1.recycle();
    return localCameraPosition;
  }
  
  @Override
  public final void l()
    throws RemoteException
  {
    b(94, w());
  }
  
  /**
   * Parcel does not type-check primitives, so the reply must start with an int here (a float in
   * o()). A mismatch yields a wrong value, not an error.
   */
  @Override
  public final int n()
  {
    Parcel localParcel1 = a(15, w());
    int i = localParcel1.readInt();
    localParcel1.recycle();
    return i;
  }
  
  @Override
  public final float o()
  {
    Parcel localParcel1 = a(2, w());
    float f = localParcel1.readFloat();
    localParcel1.recycle();
    return f;
  }
  
  @Override
  public final e_2 q()
  {
    Parcel localParcel1 = a(25, w());
    IBinder localIBinder = localParcel1.readStrongBinder();
    e_2 localDelegate;
    // A null binder in the reply gives a null delegate rather than a proxy, so callers of q() must
    // handle null.
    if (localIBinder == null) {
      localDelegate = null;
    } else {
      // Only this exact descriptor string matches an in-process delegate. Any other string always
      // falls back to a new q proxy.
      IInterface localIInterface = localIBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
      // Use the local implementation when the binder lives in this process
      localDelegate = localIInterface instanceof e_2 ? (e_2)localIInterface : new q(localIBinder);
    }
    localParcel1.recycle();
    return localDelegate;
  }
  
  @Override
  public final void b(int paramInt)
    throws RemoteException
  {
    Parcel localParcel = w();
    localParcel.writeInt(paramInt);
    b(16, localParcel);
  }
  
  @Override
  public final c.d.a.a.d.c.o a(com.google.android.gms.maps.model.f_2 paramOptions)
  {
    Parcel localParcel1 = w();
    c.d.a.a.d.c.k.a(localParcel1, paramOptions);
    Parcel localParcel2 = a(11, localParcel1);
    c.d.a.a.d.c.o localResult = c.d.a.a.d.c.p.a(localParcel2.readStrongBinder());
    localParcel2.recycle();
    return localResult;
  }
  
  @Override
  public final c.d.a.a.d.c.d_2 a(com.google.android.gms.maps.model.m paramOptions)
  {
    Parcel localParcel1 = w();
    c.d.a.a.d.c.k.a(localParcel1, paramOptions);
    Parcel localParcel2 = a(13, localParcel1);
    c.d.a.a.d.c.d_2 localResult = c.d.a.a.d.c.e_2.a(localParcel2.readStrongBinder());
    localParcel2.recycle();
    return localResult;
  }
  
  @Override
  public final void a(c_2 paramListener)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramListener);
    b(24, localParcel);
  }
  
  @Override
  public final void a(l paramListener)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramListener);
    b(31, localParcel);
  }
  
  @Override
  public final void a(o paramListener, c.d.a.a.c.b_2 paramRemoteObject)
    throws RemoteException
  {
    Parcel localParcel = w();
    c.d.a.a.d.c.k.a(localParcel, paramListener);
    c.d.a.a.d.c.k.a(localParcel, paramRemoteObject);
    b(38, localParcel);
  }
  
  /**
   * The four ints are written by position with no tags, so swapping arguments at a call site
   * changes their meaning without a compile error.
   */
  @Override
  public final void a(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    throws RemoteException
  {
    Parcel localParcel = w();
    localParcel.writeInt(paramInt1);
    localParcel.writeInt(paramInt2);
    localParcel.writeInt(paramInt3);
    localParcel.writeInt(paramInt4);
    b(39, localParcel);
  }
  
  @Override
  public final void a(float paramFloat)
    throws RemoteException
  {
    Parcel localParcel = w();
    localParcel.writeFloat(paramFloat);
    b(93, localParcel);
  }
}
