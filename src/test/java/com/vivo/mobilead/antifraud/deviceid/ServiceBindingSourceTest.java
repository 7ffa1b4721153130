/*
 * Checks that ServiceBindingSource binds a vendor service, reads an id string from it over a
 * Binder transaction and then unbinds. The shadow application maps the service component to a
 * local Binder. The read runs on a worker thread while the test thread pumps the main looper,
 * which delivers the connection callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBindingSourceTest {

    /** The vendor service's id is read, and the service is unbound after the read. */
    @Test
    public void idIsReadAndTheServiceUnbound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for this component receives this Binder. Its onTransact answers every
        // call, whatever the code, with no exception and the string device-1.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor.app", "vendor.app.IdService"),
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        reply.writeNoException();
                        reply.writeString("device-1");
                        return true;
                    }
                });
        final ServiceBindingSource source = new ServiceBindingSource(app);
        final String[] id = new String[1];
        // fetchId runs on its own thread with a 5000 ms limit, so that this thread stays free to
        // idle the main looper where the bind result is delivered.
        Thread reader = new Thread(() -> id[0] = source.fetchId(5000));
        reader.start();
        // Pumps the main looper every 10 ms until the reader finishes. Without idle() the
        // connection callback would not run, and fetchId would wait out its timeout.
        while (reader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("device-1", id[0]);
        // Exactly one unbound connection shows that the source released its binding after the
        // read.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
