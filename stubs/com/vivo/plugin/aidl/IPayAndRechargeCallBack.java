package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the vendor service app's AIDL interface IPayAndRechargeCallBack (the vendor app is not part of this build).
// In-process only: Stub.asInterface gives back the local object behind the binder, or null when there is none.
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String message, String token, String openid) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String message, String token, String openid) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
