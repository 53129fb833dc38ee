/*
 * Proxies calls to a remote object over an Android Binder, naming the interface in the superclass
 * constructor. Each method puts its arguments into the Parcel returned by w(), then passes it with
 * a fixed integer code to a(...) when it needs a reply Parcel, or to b(...) when it returns
 * nothing. Methods that read a reply extract their value and recycle the reply before returning.
 */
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
   * The descriptor string identifies the remote interface and must agree with the name the remote
   * object implements.
   */
  v(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
  }
  
  @Override
  public final c.d.a.a.d.c.r a(com.google.android.gms.maps.model.i options)
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, options);
    // Code 9 selects the remote operation, and each code in this class is tied to one operation,
    // so renumbering sends the call to a different one.
    Parcel reply = a(9, data);
    c.d.a.a.d.c.r result = c.d.a.a.d.c.b_2.a(reply.readStrongBinder());
    // Recycling comes after reading the binder, because a recycled Parcel must not be read again.
    reply.recycle();
    return result;
  }
  
  @Override
  public final void b(c.d.a.a.c.b_2 remoteObject)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, remoteObject);
    b(4, data);
  }
  
  @Override
  public final void c(c.d.a.a.c.b_2 remoteObject)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, remoteObject);
    b(5, data);
  }
  
  @Override
  public final void clear()
    throws RemoteException
  {
    b(14, w());
  }
  
  @Override
  public final void d(boolean value)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, value);
    b(22, data);
  }
  
  @Override
  public final CameraPosition k()
  {
    Parcel reply = a(1, w());
    CameraPosition position = c.d.a.a.d.c.k.a(reply, CameraPosition.CREATOR);
    reply.recycle();
    return position;
  }
  
  @Override
  public final void l()
    throws RemoteException
  {
    b(94, w());
  }
  
  @Override
  public final int n()
  {
    Parcel reply = a(15, w());
    int i = reply.readInt();
    reply.recycle();
    return i;
  }
  
  @Override
  public final float o()
  {
    Parcel reply = a(2, w());
    float f = reply.readFloat();
    reply.recycle();
    return f;
  }
  
  @Override
  public final e_2 q()
  {
    Parcel reply = a(25, w());
    IBinder binder = reply.readStrongBinder();
    e_2 delegate;
    // A null binder in the reply yields a null delegate, so callers of q() must check for null.
    if (binder == null) {
      delegate = null;
    } else {
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
      // Use the local implementation when the binder lives in this process
      delegate = local instanceof e_2 ? (e_2)local : new q(binder);
    }
    reply.recycle();
    return delegate;
  }
  
  @Override
  public final void b(int value)
    throws RemoteException
  {
    Parcel data = w();
    // The int is written directly with writeInt and is the only argument sent for code 16.
    data.writeInt(value);
    b(16, data);
  }
  
  @Override
  public final c.d.a.a.d.c.o a(com.google.android.gms.maps.model.f_2 options)
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, options);
    Parcel reply = a(11, data);
    c.d.a.a.d.c.o result = c.d.a.a.d.c.p.a(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
  
  @Override
  public final c.d.a.a.d.c.d_2 a(com.google.android.gms.maps.model.m options)
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, options);
    Parcel reply = a(13, data);
    c.d.a.a.d.c.d_2 result = c.d.a.a.d.c.e_2.a(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
  
  @Override
  public final void a(c_2 listener)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, listener);
    b(24, data);
  }
  
  @Override
  public final void a(l listener)
    throws RemoteException
  {
    Parcel data = w();
    c.d.a.a.d.c.k.a(data, listener);
    b(31, data);
  }
  
  @Override
  public final void a(o listener, c.d.a.a.c.b_2 remoteObject)
    throws RemoteException
  {
    Parcel data = w();
    // Arguments are written listener first, then remoteObject, and the remote side reads them in
    // the order written, so swapping these lines corrupts the call.
    c.d.a.a.d.c.k.a(data, listener);
    c.d.a.a.d.c.k.a(data, remoteObject);
    b(38, data);
  }
  
  @Override
  public final void a(int value1, int value2, int value3, int value4)
    throws RemoteException
  {
    Parcel data = w();
    // The four ints go out in parameter order; for example, a(0, 10, 0, 20) sends 0, 10, 0, 20 in
    // that sequence for code 39.
    data.writeInt(value1);
    data.writeInt(value2);
    data.writeInt(value3);
    data.writeInt(value4);
    b(39, data);
  }
  
  @Override
  public final void a(float value)
    throws RemoteException
  {
    Parcel data = w();
    data.writeFloat(value);
    b(93, data);
  }
}
