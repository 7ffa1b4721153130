/*
 * Tests the ad request path against a local AdServerStandIn and against a port with nothing
 * listening. The first test fetches the server's answer by hand and runs it through
 * EncryptedRequest.parse with an AdListParser. It then checks the single resulting ad and that its
 * image URL is served. The second test points the static ClickMode.AD_URL at a closed port and
 * runs a whole AdRequestTask. It expects a null result and failure code 40216 at the listener.
 * tearDown restores the URL and stops the server, so later tests see neither.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.parser.AdListParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTaskTest {

    /**
     * Saved so that tearDown can put back the static AD_URL that the second test changes.
     * Otherwise later tests in the same JVM would inherit the dead address.
     */
    private final String adUrl = ClickMode.AD_URL;
    private AdServerStandIn server;

    @After
    public void tearDown() {
        ClickMode.AD_URL = adUrl;
        // Only the first test starts a server, so the field is null after the second.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void standInAnswerIsParsedIntoOneAdOfTheRequestedType() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl carries it.
        server = AdServerStandIn.start(0);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/adx/ads?s6=5").openConnection();
        // EncryptedRequest is used only for its parse step. The connection is opened by hand, so
        // the raw stream and headers come straight from the server.
        EncryptedRequest request = new EncryptedRequest(2, server.baseUrl() + "/adx/ads", new HashMap<String, String>(),
                null, new AdListParser(5, 0));

        List<AdModel> ads = (List<AdModel>) request.parse(new NetworkResponse(connection.getInputStream(),
                HttpUtils.toSingleValueMap(connection.getHeaderFields())));

        assertEquals(1, ads.size());
        assertEquals("Placeholder ad", ads.get(0).getTitle());
        assertEquals(5, ads.get(0).getAdStyle());
        String image = ads.get(0).getMaterial().getImageUrls().get(0);
        // The image URL in the parsed material must itself answer with status 200 from the same
        // server.
        assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());
    }

    // Under the placeholder decoder the request also stops at its hidden HTTP method (ProtocolException).
    @Test
    public void adRequestWithTheServerDownEndsInTheListenersFailure() throws Exception {
        // Binding and then closing a socket gives a port with nothing listening, so a connection
        // to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ClickMode.AD_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/adx/ads";
        final int[] failure = {0};
        AdListener listener = new AdListener() {
            @Override
            public void onSuccess(List<AdModel> ads) {
            }

            @Override
            public void onFailure(int code, String message) {
                failure[0] = code;
            }
        };

        // call() runs on the test thread. Its null result and the listener's onFailure code are
        // both checked once it returns.
        List<AdModel> ads = new AdRequestTask("pos-1", "media-1", 5, 0, 1, 1, 5, "", null, new HashMap<String, String>(),
                listener, 0, -1, "req-1", "", 0, 0).call();

        assertNull(ads);
        assertEquals(40216, failure[0]);
    }
}
