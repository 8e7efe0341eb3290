/*
 * Client-side Binder plumbing for a remote media session that uses the support-library
 * IMediaSession descriptor. asInterface turns an IBinder into a MediaSession: it returns the
 * object directly when it is local, and otherwise wraps it in MediaSessionProxy. The proxy packs
 * each call into a request Parcel (interface token first, then the arguments) and makes a blocking
 * transact. It then rethrows any remote exception before reading the result, and recycles both
 * Parcels on every path.
 */
package app.core.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface MediaSession extends IInterface {

    public abstract static class MediaSessionStub extends Binder implements MediaSession {
        /**
         * A null binder yields null rather than a proxy.
         */
        public static MediaSession asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    iBinder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            // A local object found under the descriptor but not implementing MediaSession is
            // ignored, and a proxy is used instead.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MediaSession)) {
                return new MediaSessionProxy(iBinder);
            }
            return (MediaSession) queryLocalInterface;
        }

        /** Forwards calls to a remote media session over binder transactions. */
        public static class MediaSessionProxy implements MediaSession {
            public IBinder remote;

            public MediaSessionProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public boolean sendMediaButton(KeyEvent keyEvent) throws RemoteException {
                boolean result = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    if (keyEvent != null) {
                        // A 1/0 presence flag comes before the event, so the receiver knows
                        // whether a KeyEvent follows.
                        obtain.writeInt(1);
                        keyEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Transaction code 2 with flags 0 is synchronous, so the caller blocks until
                    // the remote side replies.
                    remote.transact(2, obtain, obtain2, 0);
                    // If the remote side wrote an exception into the reply, it is rethrown here,
                    // before the result int is read.
                    obtain2.readException();
                    // Any nonzero reply int means true, and 0 means false.
                    if (obtain2.readInt() != 0) {
                        result = true;
                    }
                    obtain2.recycle();
                    obtain.recycle();
                    return result;
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    throw th;
                }
            }

            public void registerCallback(MediaSessionCallback callback)
                    throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder instead of failing locally.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    obtain2.recycle();
                    obtain.recycle();
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    throw th;
                }
            }
        }
    }
}
