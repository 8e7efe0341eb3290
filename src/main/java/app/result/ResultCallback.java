/*
 * Binder interface that delivers an int result code with an optional Bundle, under the
 * support-library IResultReceiver descriptor. ResultCallbackStub is the receiving side: it
 * attaches itself under the descriptor, and onTransact unpacks transaction 1 into a call to
 * onReceiveResult, which a subclass implements. ResultCallbackProxy is the sending side and writes
 * the same layout: token, code, presence flag, then the bundle. It sends this as a one-way call,
 * so it neither waits for nor reads a reply.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {

    /**
     * The bundle is null when the sender passed none, because of the presence flag used on the
     * wire.
     */
    void onReceiveResult(int resultCode, Bundle data) throws RemoteException;

    public static abstract class ResultCallbackStub extends Binder
            implements ResultCallback {

        private static final String DESCRIPTOR =
                "android.support.v4.os.IResultReceiver";

        public ResultCallbackStub() {
            // Attaching under DESCRIPTOR makes queryLocalInterface return this object, which lets
            // asInterface in the same process skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if ((local != null) && (local instanceof ResultCallback)) {
                return (ResultCallback) local;
            }

            return new ResultCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // This checks the token written by the proxy and throws if it is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle resultData = null;
                    // A presence flag of 0 means no Bundle follows, so resultData stays null.
                    if (data.readInt() != 0) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    }
                    onReceiveResult(resultCode, resultData);
                    // No reply is written, which matches the one-way send in the proxy.
                    return true;
                }
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes other than 1 and the descriptor query fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Sends results to a remote receiver as one-way binder transactions. */
        public static class ResultCallbackProxy implements ResultCallback {

            public IBinder remote;

            public ResultCallbackProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData)
                    throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(resultCode);
                    if (resultData != null) {
                        obtain.writeInt(1);
                        resultData.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY: the call returns without waiting, the reply parcel is
                    // null, and a failure in the receiver is not reported back here.
                    remote.transact(1, obtain, null, 1);
                } finally {
                    // The request parcel is recycled even when transact throws.
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }

    }

}
