package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the vendor service app's AIDL interface ISinglePayCallBack (the vendor app is not part of this build).
// In-process only: Stub.asInterface gives back the local object behind the binder, or null when there is none.
public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String message, String token, String openid) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISinglePayCallBack ? (ISinglePayCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
