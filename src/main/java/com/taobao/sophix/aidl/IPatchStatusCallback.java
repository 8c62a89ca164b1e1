/*
 * Binder callback that carries a patch status (mode, code, info text and patch version) across an
 * IPC link. asInterface turns a received binder into a callable object: the stub itself when it
 * lives in this process, otherwise a proxy. The proxy marshals the four arguments into a parcel
 * under transaction code 1, and the stub's onTransact reads them back in the same order before
 * calling onPatchStatus. The write order in the proxy and the read order in the stub must stay
 * identical.
 */
package com.taobao.sophix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPatchStatusCallback extends IInterface {
    void onPatchStatus(int mode, int code, String info, int handlePatchVersion) throws RemoteException;

    abstract class PatchStatusCallbackStub extends Binder implements IPatchStatusCallback {
        private final static String SOPHIX_VENDOR_INTERFACE = "com.taobao.sophix.aidl.IPatchStatusCallback";

        public PatchStatusCallbackStub() {
            this.attachInterface(this, SOPHIX_VENDOR_INTERFACE);
        }

        public static IPatchStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(SOPHIX_VENDOR_INTERFACE);
            // queryLocalInterface returns the object attached in the stub constructor only for a
            // binder in this process; otherwise a proxy wraps the binder so calls go through
            // transact.
            return (IPatchStatusCallback) ((localInterface != null && localInterface instanceof IPatchStatusCallback) ?
                    localInterface : new PatchStatusCallbackProxy(obj));
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(SOPHIX_VENDOR_INTERFACE);
                    return true;
                case 1:
                    data.enforceInterface(SOPHIX_VENDOR_INTERFACE);
                    this.onPatchStatus(data.readInt(), data.readInt(), data.readString()
                            , data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class PatchStatusCallbackProxy implements IPatchStatusCallback {
            private IBinder remote;

            PatchStatusCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPatchStatus(int mode, int code, String info, int targetPatchVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SOPHIX_VENDOR_INTERFACE);
                    data.writeInt(mode);
                    data.writeInt(code);
                    data.writeString(info);
                    data.writeInt(targetPatchVersion);
                    // Flags 0 makes this a synchronous call, so transact blocks until the remote
                    // stub has run onPatchStatus and written its reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception recorded by the remote side; a normal reply written
                    // with writeNoException passes silently.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool via obtain and are returned here even if
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
