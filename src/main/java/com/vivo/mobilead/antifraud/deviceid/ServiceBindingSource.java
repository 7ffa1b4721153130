/*
 * Binds to a service named at runtime, waits for its binder, sends one transaction and returns the
 * string in the reply. onServiceConnected hands the binder to fetchId through a one-slot blocking
 * queue, and fetchId blocks on it until the binder arrives. After a successful bind, every exit
 * path unbinds the connection. Any failure yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class ServiceBindingSource extends BaseIdFetcher {
    private final Context context;
    /**
     * Capacity one carries a single binder from the connection callback to the waiting fetchId
     * call.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBindingSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.decodeString(new byte[]{}, 0x41), StringDecoder2.decodeString(new byte[]{}, 0xA9));
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 0xDF));
        String pkg = context.getPackageName();
        intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 0x81), pkg);
        // Flag value 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not already
        // running.
        if (context.bindService(intent, connection, 1)) {
            try {
                // Waits with no time limit, and an interrupt lands in the outer catch, which still
                // unbinds.
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    // The service checks this interface token; transaction code 3 with flags 0
                    // makes a two-way call that fills the reply.
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[]{}, 0x83));
                    iBinder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, which the catch
                    // below turns into an empty string.
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }

                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return result;
            } catch (Exception ignored) {
                context.unbindService(connection);
            }
        }

        return "";
    }
}
