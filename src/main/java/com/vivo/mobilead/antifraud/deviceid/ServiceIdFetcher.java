/*
 * Obtains an id by binding to one fixed service component, waiting for its binder, and making a
 * raw binder transaction that replies with a string. The connection callback puts the binder into
 * a one-slot queue, and fetchId blocks on take() until it arrives. Because onServiceConnected is
 * delivered on the main thread, fetchId must be called off that thread or the wait never ends. The
 * service is unbound after the transaction whether it succeeds or throws.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

public final class ServiceIdFetcher extends BaseIdFetcher {

    private Context context;
    /**
     * Holds at most one binder; each take() empties the slot for the next bind.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    // Hands the bound service's binder over to the waiting fetchId() call.
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder localBinder) {
            try {
                binderQueue.put(localBinder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";

        Intent intent = new Intent();
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 123));
        intent.setComponent(new ComponentName(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 233)));

        // When binding fails, nothing is waited on and the empty id is returned.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            Parcel data = null;
            Parcel reply = null;
            try {
                IBinder binder = binderQueue.take();
                data = Parcel.obtain();
                reply = Parcel.obtain();
                // Raw binder call: transaction code 3 returns the id as a string.
                data.writeInterfaceToken(SecondaryStringDecoder.decodeString(new byte[]{}, 24));
                binder.transact(3, data, reply, 0);
                // A remote exception recorded in the reply is rethrown here, sending control to
                // the catch, which unbinds and leaves id empty.
                reply.readException();
                id = reply.readString();
                context.unbindService(connection);
            } catch (Throwable t) {
                context.unbindService(connection);
            }

            // Parcels stay null if take() threw before they were obtained, so each is checked
            // before recycling.
            if (data != null) {
                data.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        return id;
    }
}
