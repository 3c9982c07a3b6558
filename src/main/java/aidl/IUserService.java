/*
 * Defines a one-method binder interface that takes a command string and returns a string. Stub is
 * the receiving side: onTransact checks the interface token, reads the argument, calls runCommand,
 * then writes a no-exception marker followed by the result. Proxy is the calling side: it writes
 * the token and argument in that same order, transacts, and reads the reply back in the matching
 * order. asInterface decides between the local object and a Proxy.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the aidl tool makes of {@code interface IUserService { String runCommand(String command); }},
 * written out by hand.
 */
public interface IUserService extends IInterface {

    String runCommand(String command) throws RemoteException;

    abstract class Stub extends Binder implements IUserService {
        private static final String DESCRIPTOR = "aidl.IUserService";
        /**
         * The only call code this interface has; onTransact passes any other code to Binder's
         * default handling.
         */
        static final int TRANSACTION_runCommand = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that calls across the binder. */
        public static IUserService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds the object only in the process whose constructor attached
            // it, so callers there skip parceling entirely.
            return local instanceof IUserService ? (IUserService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_runCommand) return super.onTransact(code, data, reply, flags);
            // Rejects a parcel whose first entry is not this DESCRIPTOR, which Proxy writes before
            // the argument.
            data.enforceInterface(DESCRIPTOR);
            String result = runCommand(data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements IUserService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String runCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    // Flags 0 make the call synchronous, so reply is filled before transact
                    // returns.
                    mRemote.transact(TRANSACTION_runCommand, data, reply, 0);
                    // Rethrows an exception the receiving side wrote in place of writeNoException;
                    // reads must follow the order onTransact writes.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
