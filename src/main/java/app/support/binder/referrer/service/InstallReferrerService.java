/*
 * Defines a single-method binder interface that sends a request Bundle and gets a Bundle back.
 * Stub.asInterface turns an IBinder into either the same-process object or a Proxy that marshals
 * the call. The proxy writes the interface token and the request, transacts with code 1 through
 * BinderProxy, then reads the nullable result.
 */
package app.support.binder.referrer.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.support.binder.base.BinderProxy;
import app.support.binder.base.BinderStub;
import app.support.binder.base.ParcelUtils;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle request) throws RemoteException;

    abstract class Stub extends BinderStub implements InstallReferrerService {
        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder returns its own implementation here, which skips parceling
            // entirely.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (localInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) localInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy extends BinderProxy implements InstallReferrerService {
            public Proxy(IBinder binder) {
                super(binder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle request) throws RemoteException {
                Parcel data = obtainInterfaceParcel();
                ParcelUtils.writeParcelable(data, request);
                Parcel reply = transactAndRead(data);
                Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
                // transactAndRead has already recycled data, and the reply is recycled here once
                // the Bundle has been read from it.
                reply.recycle();
                return result;
            }
        }
    }
}
