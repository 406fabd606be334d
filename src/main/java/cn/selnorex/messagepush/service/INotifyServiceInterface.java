/*
 * Declares a Binder contract through which a caller passes posted and removed
 * StatusBarNotification objects, signals that a connection was made, and registers or unregisters
 * an IInterface callback. As in IInterface, getInstance maps a raw binder to the local stub or to
 * a proxy. The proxy encodes a nullable notification as an int flag followed by the parcelled
 * object. It sends a callback as a strong binder. onTransact decodes the data in the same order
 * and turns a received binder back into an IInterface through IInterface.MyBinder.getInterface
 * before it dispatches to the abstract methods.
 */
package cn.selnorex.messagepush.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public interface INotifyServiceInterface extends android.os.IInterface {
    /**
     * Interface fields are implicitly public static final. Inside a class implementing this
     * interface, an unqualified TAG resolves to this field even when an enclosing class declares
     * its own TAG, because an inherited field hides the outer one.
     */
    final String TAG = "INotifyServiceInterface";
    /**
     * Overloaded by the IInterface form below; the argument type picks the transaction, so this
     * form travels as TRANSACTION_addWriteTask.
     */
    void serStatusBarData(StatusBarNotification statusBarNotification) throws RemoteException;

    void removeStatusBar(StatusBarNotification statusBarNotification) throws RemoteException;

    void serviceConnected() throws RemoteException;

    /**
     * Carries a callback binder rather than a notification and is dispatched through
     * TRANSACTION_registerMonitor.
     */
    void serStatusBarData(IInterface iInterface) throws RemoteException;

    void serviceDisconnected(IInterface iInterface) throws RemoteException;
    
    abstract class INotifyServiceBinder extends Binder implements INotifyServiceInterface {
        /**
         * Differs from IInterface's DESCRIPTOR, so queryLocalInterface never returns an object of
         * one contract for a lookup of the other.
         */
        private static final String DESCRIPTOR = "cn.selnorex.notification.core.INotificationServiceImpl";
        /**
         * Codes 1 to 5 map one-to-one to the five methods and form the wire format shared with the
         * proxy.
         */
        static final int TRANSACTION_addWriteTask = 1;
        static final int TRANSACTION_delWriteTask = 2;
        static final int TRANSACTION_notificationListenerServiceBinded = 3;
        static final int TRANSACTION_registerMonitor = 4;
        static final int TRANSACTION_unregisterMonitor = 5;

        public INotifyServiceBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotifyServiceInterface getInstance(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof INotifyServiceInterface)) {
                return (INotifyServiceInterface) localInterface;
            }
            return new MyINotifyServiceInterface(iBinder);
        }


        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Shared by the add and remove branches; it stays null when the sender wrote a 0 flag,
            // and that null is passed on to the implementation.
            StatusBarNotification statusBarNotification = null;
            if (code == TRANSACTION_addWriteTask) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int is the presence flag written by the proxy: non-zero means a
                // parcelled notification follows, 0 means the argument was null.
                if (data.readInt() != 0) {
                    statusBarNotification = StatusBarNotification.CREATOR.createFromParcel(data);
                }
                serStatusBarData(statusBarNotification);
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_delWriteTask) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    statusBarNotification = StatusBarNotification.CREATOR.createFromParcel(data);
                }
                removeStatusBar(statusBarNotification);
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_notificationListenerServiceBinded) {
                data.enforceInterface(DESCRIPTOR);
                serviceConnected();
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_registerMonitor) {
                data.enforceInterface(DESCRIPTOR);
                // A null binder maps to null through getInterface; a binder from another process
                // becomes a proxy through which the implementation can call back.
                serStatusBarData(IInterface.MyBinder.getInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_unregisterMonitor) {
                data.enforceInterface(DESCRIPTOR);
                serviceDisconnected(IInterface.MyBinder.getInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class MyINotifyServiceInterface implements INotifyServiceInterface {
            private IBinder iBinder;

            MyINotifyServiceInterface(IBinder iBinder) {
                this.iBinder = iBinder;
            }


            @Override
            public final IBinder asBinder() {
                return this.iBinder;
            }

            @Override
            public final void serStatusBarData(StatusBarNotification statusBarNotification) throws RemoteException {
                Log.w(TAG, "serStatusBarData: ");
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same null encoding that onTransact decodes: flag first, then the object;
                    // writeToParcel uses flags 0 because this is an argument, not a return value.
                    if (statusBarNotification != null) {
                        data.writeInt(1);
                        statusBarNotification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Blocks until the implementation returns; readException rethrows any
                    // exception reported in the reply.
                    this.iBinder.transact(TRANSACTION_addWriteTask, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void removeStatusBar(StatusBarNotification statusBarNotification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (statusBarNotification != null) {
                        data.writeInt(1);
                        statusBarNotification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.iBinder.transact(TRANSACTION_delWriteTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void serviceConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.iBinder.transact(TRANSACTION_notificationListenerServiceBinded, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void serStatusBarData(IInterface iInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, so the receiving side gets null
                    // rather than a proxy.
                    data.writeStrongBinder(iInterface != null ? iInterface.asBinder() : null);
                    this.iBinder.transact(TRANSACTION_registerMonitor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void serviceDisconnected(IInterface iInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(iInterface != null ? iInterface.asBinder() : null);
                    // Unregistering passes the same binder object used to register; the receiving
                    // side gets a proxy for it, or the local object in-process.
                    this.iBinder.transact(TRANSACTION_unregisterMonitor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    
    
}
