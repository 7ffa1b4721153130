package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the vendor service app's AIDL interface IClient (the vendor app is not part of this build).
// In-process only: Stub.asInterface gives back the local object behind the binder, or null when there is none.
public interface IClient extends IInterface {
    void doCommandCallback(int commandId, String commandJsonStr) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClient ? (IClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
