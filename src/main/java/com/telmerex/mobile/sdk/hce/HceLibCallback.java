/*
 * Defines a Binder interface with four notifications: data received for a named AID, data received
 * for a service, a status change, and a disconnect. The nested stub receives transactions and
 * calls the matching method. The nested proxy writes the arguments into a Parcel and sends them to
 * a remote binder, with the AID mode carried as a single byte. Each call has a fixed code, 1 for
 * AID data, 2 for data, 3 for status and 4 for disconnect, and both sides must use the same ones.
 */
package com.telmerex.mobile.sdk.hce;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HceLibCallback extends IInterface {
    void onAidDataReceived(long serviceId, byte aidType, String aid, byte[] data) throws RemoteException;

    void onDataReceived(long serviceId, byte aidType, byte[] data) throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onStatusChanged(int status) throws RemoteException;

    public abstract static class HceLibCallbackStub extends Binder implements HceLibCallback {

        /**
         * Returns null for a null binder. Otherwise it returns the object that queryLocalInterface
         * finds under the descriptor when that object implements this interface, and a new proxy
         * in any other case.
         */
        public static HceLibCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                return iin != null && iin instanceof HceLibCallback?(HceLibCallback)iin: new HceLibCallbackStub.HceLibCallbackProxy(obj);
            }
        }

        /**
         * Arguments are read in exactly the order the proxy writes them: id as a long, mode as a
         * byte, then the AID string and the data bytes. Reordering either side misreads every
         * later field. No branch writes to reply except the descriptor query.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    this.onAidDataReceived(data.readLong(), data.readByte(), data.readString(), data.createByteArray());
                    return true;
                case 2:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    this.onDataReceived(data.readLong(), data.readByte(), data.createByteArray());
                    return true;
                case 3:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    this.onStatusChanged(data.readInt());
                    return true;
                case 4:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    this.onDisconnected();
                    return true;
                // Answers a descriptor query by writing the descriptor string into reply.
                case 1598968902:
                    reply.writeString("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class HceLibCallbackProxy implements HceLibCallback {
            private IBinder remote;

            public HceLibCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * The write order here must match the reads in case 1 of onTransact.
             */
            public void onAidDataReceived(long serviceId, byte aidType, String aid, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    _data.writeLong(serviceId);
                    _data.writeByte(aidType);
                    _data.writeString(aid);
                    _data.writeByteArray(data);
                    // No reply parcel is passed, so nothing is read back, and recycle runs in
                    // finally even if transact throws.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Carries only the interface token, since the call has no arguments.
             */
            public void onDisconnected() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    this.remote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }

            public void onDataReceived(long serviceId, byte aidType, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    _data.writeLong(serviceId);
                    _data.writeByte(aidType);
                    _data.writeByteArray(data);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }

            public void onStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceLibCallback");
                    _data.writeInt(status);
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
