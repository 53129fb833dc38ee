/*
 * Binder glue for two billing calls, getBuyIntent and getPurchases. A caller turns a service
 * IBinder into this interface with Stub.asInterface, which returns the object itself in the same
 * process and a Proxy otherwise. Proxy.call writes an interface token, the API version and the
 * string arguments in order into a Parcel and sends it under a transaction code; Stub.onTransact
 * reads them back in that order, calls the implementation and writes the Bundle into the reply, so
 * both sides must agree on codes and argument order.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The store's in-app billing interface, with the calls the app makes: the Java that its AIDL
 * stands for.
 */
public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * Codes counted from FIRST_CALL_TRANSACTION; both sides dispatch on these numbers, so
         * changing them breaks calls across processes.
         */
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and
            // asInterface can skip the Proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService)
                return (IInAppBillingService) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, including Binder's own system transactions, goes to the default
            // handling.
            if (code != TRANSACTION_getBuyIntent && code != TRANSACTION_getPurchases)
                return super.onTransact(code, data, reply, flags);
            // Checks the token Proxy.call writes first; a mismatched descriptor throws before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so these reads take the int and then the
            // strings in the order call wrote them.
            Bundle result = code == TRANSACTION_getBuyIntent
                    ? getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString())
                    : getPurchases(data.readInt(), data.readString(), data.readString(), data.readString());
            // The status header goes before the result because Proxy.call reads it with
            // readException before the Bundle.
            reply.writeNoException();
            reply.writeBundle(result);
            return true;
        }

        private static class Proxy implements IInAppBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                return call(TRANSACTION_getBuyIntent, apiVersion, packageName, sku, type, developerPayload);
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                return call(TRANSACTION_getPurchases, apiVersion, packageName, type, continuationToken);
            }

            private Bundle call(int code, int apiVersion, String... strings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    for (String s : strings)
                        data.writeString(s);
                    // Flag 0 makes a blocking call that returns once the reply is filled.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readBundle(Proxy.class.getClassLoader());
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the
                    // transaction or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
