/*
 * Delivers a client id, or a failure message, to a callback that may live in another process. A
 * sender holding an IBinder turns it into a callback with Stub.asInterface. In the same process it
 * gets the Stub object itself and calls it directly; otherwise it gets a Proxy that writes the
 * interface token and one string into a Parcel and transacts. On the receiving side,
 * Stub.onTransact checks the token, reads the string back and calls onSuccess or onFailure of the
 * subclass. Both sides must agree on DESCRIPTOR and on the two transaction codes.
 */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that receives the client id, also across processes (binder interface).
 */
public interface GtcIdCallback extends IInterface {

    void onSuccess(String cid) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    /** Local side: extend it to receive the id. */
    abstract class Stub extends Binder implements GtcIdCallback {
        private static final String DESCRIPTOR = "com.getui.gtc.api.GtcIdCallback";
        /**
         * The proxy sends these codes and the stub switches on them: onSuccess is
         * FIRST_CALL_TRANSACTION and onFailure is the next one. Swapping them on one side only
         * would deliver an id as a failure message.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object within the same process, so local callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback behind a binder: the local object itself, or a proxy to the remote one. */
        public static GtcIdCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This is non-null only when the binder was created in this process by a Stub
            // registered under the same descriptor.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GtcIdCallback) {
                return (GtcIdCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token, since that
                // query carries none.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    // Rejects a parcel whose leading token is not DESCRIPTOR before anything is
                    // read, so a foreign caller's string is never handed to onSuccess.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    onFailure(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements GtcIdCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String cid) throws RemoteException {
                call(TRANSACTION_onSuccess, cid);
            }

            @Override
            public void onFailure(String message) throws RemoteException {
                call(TRANSACTION_onFailure, message);
            }

            private void call(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    // Flags 0 make the call synchronous: transact returns only after the remote
                    // method ran, so readException can rethrow an exception the remote side wrote
                    // into the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels return to the pool in the finally block, also when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
