/*
 * Defines a Binder interface that delivers one APDU to a callback that may live in another
 * process, either as raw bytes or as a string. The nested stub is the receiving side. It registers
 * itself under a descriptor string and turns incoming transactions back into the two method calls.
 * The nested proxy is the sending side: it writes the descriptor token and the argument into a
 * Parcel and transacts it to the remote binder. Proxy and stub must agree on the descriptor and on
 * the transaction codes, which are 1 for the string form and 2 for the byte form.
 */
package com.telmerex.mobile.sdk.hce;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HceApduHandlerCallback extends IInterface {
    void onApduBytesReceived(byte[] apdu) throws RemoteException;

    void onApduStringReceived(String apdu) throws RemoteException;

    public abstract static class HceApduHandlerCallbackStub extends Binder implements HceApduHandlerCallback {

        /**
         * Attaching this object under the descriptor lets asInterface find it through
         * queryLocalInterface when it is given this same binder in the caller's process, so the
         * object is called directly instead of being wrapped in a proxy.
         */
        public HceApduHandlerCallbackStub() {
            this.attachInterface(this, "com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local object when that object
         * implements the interface, and a new proxy that forwards each call across Binder in any
         * other case.
         */
        public static HceApduHandlerCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                return iin != null && iin instanceof HceApduHandlerCallback?(HceApduHandlerCallback)iin: new HceApduHandlerCallbackStub.HceApduHandlerCallbackProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch first checks the interface token the proxy wrote. It then reads the single
         * argument in the same form the proxy wrote it, so the string case must use readString and
         * the byte case must use createByteArray. Neither call writes a reply, and unknown codes
         * fall through to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                    this.onApduStringReceived(data.readString());
                    return true;
                case 2:
                    data.enforceInterface("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                    this.onApduBytesReceived(data.createByteArray());
                    return true;
                // Answers a descriptor query by writing the descriptor string into reply.
                case 1598968902:
                    reply.writeString("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class HceApduHandlerCallbackProxy implements HceApduHandlerCallback {
            private IBinder remote;

            public HceApduHandlerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public void onApduStringReceived(String apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                    _data.writeString(apdu);
                    // No reply parcel is passed, so nothing is read back. The parcel is recycled
                    // in finally even when transact throws.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onApduBytesReceived(byte[] apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib.IHceApduHandlerCallback");
                    _data.writeByteArray(apdu);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
