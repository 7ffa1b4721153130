/*
 * Checks the anti-fraud module from two sides. First, SDK init must pass the media id and app
 * package into VivoAntiFraud and DeviceIdManager, and the manager's device id must land in the
 * request params. Second, a device identity report sent through NetworkRequest to a server that
 * cannot be reached must end in the registered callback's onError with -1. That report must also
 * be saved in the vivo_antifraud_failed preferences. create and setServerIdCallback run before the
 * send, so the callback is in place when the error arrives.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.network.NetworkRequest;
import com.vivo.mobilead.antifraud.network.RequestBuilder;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.net.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class VivoAntiFraudTest {

    @Test
    public void adSdkInitStartsItAndTheAdRequestCarriesItsDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app, "media-1", null);
        assertEquals("media-1", VivoAntiFraud.option.getAppKey());
        assertEquals(app.getPackageName(), DeviceIdManager.getInstance().getAppPackage());

        Map<String, String> params = new HashMap<>();
        // putDeviceInfo fills the map in place. Its entry is looked up under a key from
        // TextDecoder and compared with the manager's device id.
        RequestParams.putDeviceInfo(params);
        assertEquals(DeviceIdManager.getInstance().getDeviceId(), params.get(TextDecoder.decodeString(new byte[]{}, 215)));
    }

    @Test
    public void deviceIdentityIsCollectedAndItsReportFailsToTheHiddenAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VivoAntiFraud.create(context, new VivoAntiFraud.VivoOption("key", "secret", "app"));
        AtomicInteger error = new AtomicInteger();
        VivoAntiFraud.setServerIdCallback(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
            }

            @Override
            public void onError(int code) {
                error.set(code);
            }
        });
        DeviceIdManager manager = DeviceIdManager.getInstance();

        // what IdRequestTask sends: the collected identity, signed, with the manager's callback
        String identity = manager.getDeviceIdKey();
        // The collected identity is a JSON object that includes a model field.
        assertTrue(new JSONObject(identity).has("model"));
        // Signs the request with the app package plus the key and secret given to create, and
        // passes the manager's request task as the completion callback. The assertions right after
        // this call expect both attempts to have finished by the time send returns.
        new NetworkRequest().setBuilder(RequestBuilder.create(manager.getAppPackage(), "key", "secret"))
                .send(identity.getBytes(), false, null, DeviceIdManager.getRequest(manager).task);

        // the server is not reachable: both attempts fail, the caller hears -1 and the report is kept
        assertEquals(-1, error.get());
        SharedPreferences failed = context.getSharedPreferences("vivo_antifraud_failed", Context.MODE_PRIVATE);
        // Reads the first stored value of the failed-report preferences. It must equal the
        // identity string that was sent.
        assertEquals(identity, failed.getAll().values().iterator().next());
    }
}
