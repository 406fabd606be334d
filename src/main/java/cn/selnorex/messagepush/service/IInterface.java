/*
 * Defines a Binder contract with three calls: cancel with no arguments, cancel one notification by
 * package, tag and id, and fetch an array of StatusBarNotification. getInterface turns a raw
 * IBinder into this interface. It returns the in-process stub when the binder belongs to this
 * process, or wraps the binder in the IIInterface proxy otherwise. The proxy writes the interface
 * token and arguments into a Parcel, sends them under a transaction code, then reads back any
 * exception and the result. The stub's onTransact reads them in the same order and dispatches to
 * the abstract methods a subclass supplies.
 */
package cn.selnorex.messagepush.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

public interface IInterface extends android.os.IInterface {

    void cancelNotify() throws RemoteException;

    void cancelNotify(String packageName, String tag, int id) throws RemoteException;

    StatusBarNotification[] getStatusArray() throws RemoteException;

    abstract class MyBinder extends Binder implements IInterface {
        /**
         * Written by every proxy call and checked by enforceInterface in onTransact; both ends
         * must use the same string or the check throws.
         */
        private static final String DESCRIPTOR = "cn.selnorex.notification.core.INotificationMonitorCallBack";
        /**
         * Transaction codes shared by proxy and stub; changing one on only one side routes calls
         * to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_cancelA = 1;
        static final int TRANSACTION_cancelB = 2;
        static final int TRANSACTION_getStart = 3;

        public MyBinder() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in getInterface hands
            // it back directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives here and
         * implements IInterface; otherwise it builds a new proxy, so each call for a remote binder
         * yields a fresh wrapper.
         */
        public static IInterface getInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof IInterface)) {
                return (IInterface) localInterface;
            }
            return new IIInterface(iBinder);
        }


        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered without any
            // token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_cancelA) {
                data.enforceInterface(DESCRIPTOR);
                cancelNotify();
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_cancelB) {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the proxy writes them: package name, tag, then
                // id.
                cancelNotify(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_getStart) {
                data.enforceInterface(DESCRIPTOR);
                StatusBarNotification[] start = getStatusArray();
                reply.writeNoException();
                // The return-value flag marks the elements as a reply; the proxy reads them with
                // createTypedArray, which gives null when a null array was written.
                reply.writeTypedArray(start,
                        Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            } else {
                // Codes not listed above fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy used for a binder in another process; each method marshals its call into one
         * transaction on the held binder.
         */
        private static class IIInterface implements IInterface {
            private IBinder iBinder;

            IIInterface(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.iBinder;
            }

            @Override
            public final void cancelNotify() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call; readException rethrows here any
                    // exception the stub reported in the reply.
                    this.iBinder.transact(TRANSACTION_cancelA, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void cancelNotify(String packageName, String tag, int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(tag);
                    data.writeInt(id);
                    this.iBinder.transact(TRANSACTION_cancelB, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final StatusBarNotification[] getStatusArray() throws RemoteException {


                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.iBinder.transact(TRANSACTION_getStart, data, reply, 0);
                    reply.readException();

                    // Read only after readException, matching the stub, which writes the
                    // no-exception header before the array.
                    StatusBarNotification[] statuses = reply.createTypedArray(StatusBarNotification.CREATOR);

                    return statuses;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
