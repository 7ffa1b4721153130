/*
 * Checks AdListParser.parse on hand-built response bodies. A body with code 1 and a one-element
 * list must become one AdModel with its nested fields read: app info, app size as a long, and item
 * request durations. A body with another code must throw RequestException carrying the server's
 * code and message. The body keys come from the string decoders, so they match whatever names the
 * parser reads.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.RequestException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AdListParserTest {

    /**
     * Keys come through the decoders instead of literals, so the test and the parser use the same
     * names.
     */
    private static final String CODE = StringDecoder.decodeString(new byte[]{}, 115);
    private static final String MSG = StringDecoder2.decodeString(new byte[]{}, 94);
    private static final String LIST = StringDecoder2.decodeString(new byte[]{}, 224);

    @Test
    @SuppressWarnings("unchecked")
    public void answerWithCodeOneBecomesAdModels() throws Exception {
        JSONObject ad = new JSONObject("{\"adId\":\"a1\",\"token\":\"t1\",\"adType\":2,\"title\":\"Game\","
                + "\"appInfo\":{\"appPackage\":\"com.example.game\",\"size\":2048,\"score\":4.5},"
                + "\"adObject\":{\"headerFlag\":1,\"items\":[{\"requestDuration\":12}]}}");
        // Code 1 plus a list holding the single ad object.
        JSONObject body = new JSONObject().put(CODE, 1).put(LIST, new org.json.JSONArray().put(ad));

        List<AdModel> ads = (List<AdModel>) new AdListParser(5, 0).parse(body);

        assertEquals(1, ads.size());
        AdModel model = ads.get(0);
        assertEquals("a1", model.getAdId());
        assertEquals("Game", model.getTitle());
        // This entry, with adType 2 and an appInfo block, must report itself as an app ad.
        assertEquals(true, model.isAppAd());
        assertEquals("com.example.game", model.getAppInfo().getPackageName());
        // The size 2048 must come back as a long.
        assertEquals(2048L, model.getAppInfo().getSize());
        // Reads nested adObject items; the first item's requestDuration of 12 must survive
        // parsing.
        assertEquals(12, model.getAdObject().getItems().get(0).getRequestDuration());
    }

    @Test
    public void answerWithErrorCodeThrowsTheServerCodeAndMessage() throws Exception {
        // Code 40218 with a message field, and no list.
        JSONObject body = new JSONObject().put(CODE, 40218).put(MSG, "no ad");
        try {
            new AdListParser(5, 0).parse(body);
            // Reached only if parse returns normally, which makes the test fail.
            fail();
        } catch (RequestException e) {
            assertEquals(40218, e.getErrorCode());
            assertEquals("no ad", e.getErrorMessage());
        }
    }
}
