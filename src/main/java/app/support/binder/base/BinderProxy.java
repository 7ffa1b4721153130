package app.support.binder.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder remoteBinder;
    public final String descriptor;

    public BinderProxy(IBinder remoteBinder) {
        this.remoteBinder = remoteBinder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return remoteBinder;
    }

    /**
     * Sends the data with transaction code 1 and returns the reply.
     * The data parcel is always recycled.
     */
    public final Parcel transactAndRead(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remoteBinder.transact(1, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Obtains a parcel that starts with the interface token.
     */
    public final Parcel obtainInterfaceParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
