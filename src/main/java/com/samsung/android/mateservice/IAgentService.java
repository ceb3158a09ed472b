/*
 * Binder plumbing for a service with a single call, executeAction(int, Bundle), which answers a
 * Bundle. Stub is the receiving side. It registers itself under DESCRIPTOR, so asInterface on a
 * binder in the same process hands back the object and no Parcel is used. Otherwise onTransact
 * unpacks each incoming call. Proxy is the calling side: it writes the token, the action and the
 * Bundle, transacts, then reads the reply. Both sides share one layout for arguments and results:
 * int 0 for a null Bundle, or int 1 followed by the Bundle. Changing either side means changing
 * the other.
 */
package com.samsung.android.mateservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the agent service: one call that runs an action with a Bundle of parameters
 * and answers a Bundle.
 */
public interface IAgentService extends IInterface {

    Bundle executeAction(int action, Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IAgentService {
        /**
         * Both ends must use this exact string; enforceInterface throws when the incoming token
         * differs.
         */
        private static final String DESCRIPTOR = "com.samsung.android.mateservice.IAgentService";
        /**
         * FIRST_CALL_TRANSACTION is the first code free for user calls, and executeAction is the
         * only one used.
         */
        static final int TRANSACTION_executeAction = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // This registration is what lets queryLocalInterface find the object, so local callers
            // skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and a
         * Proxy otherwise.
         */
        public static IAgentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAgentService) {
                return (IAgentService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_executeAction) {
                // The reads must follow Proxy's writes in order: token, action, presence flag,
                // then the Bundle.
                data.enforceInterface(DESCRIPTOR);
                int action = data.readInt();
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle result = executeAction(action, params);
                // The no-exception header goes first because Proxy calls readException before it
                // reads the result flag.
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // This answers descriptor queries such as getInterfaceDescriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IAgentService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle executeAction(int action, Bundle params) throws RemoteException {
                // Pooled Parcels; the finally block recycles both even if transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(action);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so reply is filled when transact returns.
                    remote.transact(TRANSACTION_executeAction, data, reply, 0);
                    // This rethrows on this side an exception that the remote end wrote in place
                    // of writeNoException.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
