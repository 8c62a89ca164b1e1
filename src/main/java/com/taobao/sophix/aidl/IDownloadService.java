/*
 * Binder interface for asking a remote side to start or cancel a download for a task id, with
 * progress reported back through an IPatchStatusCallback. The stub's onTransact decodes incoming
 * calls. Code 1 reads a string and then a binder and calls download, and code 2 does the same for
 * cancel. Unknown codes fall through to Binder. A sender must write the interface token, the task
 * id and the callback binder in that order.
 */
package com.taobao.sophix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {
    void download(String taskId, IPatchStatusCallback callback);

    void cancel(String taskId, IPatchStatusCallback callback);

    abstract class DownloadServiceStub extends Binder implements IDownloadService {

        private final static String SOPHIX_VENDOR_INTERFACE = "com.taobao.sophix.aidl.IDownloadService";

        public DownloadServiceStub() {
            this.attachInterface(this, SOPHIX_VENDOR_INTERFACE);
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
                    // enforceInterface rejects a parcel whose token is not this interface's
                    // descriptor, so a misrouted transaction fails before any argument is read.
                    data.enforceInterface(SOPHIX_VENDOR_INTERFACE);
                    this.download(data.readString(), com.taobao.sophix.aidl.IPatchStatusCallback.PatchStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(SOPHIX_VENDOR_INTERFACE);
                    this.cancel(data.readString(), com.taobao.sophix.aidl.IPatchStatusCallback.PatchStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
