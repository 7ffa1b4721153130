/*
 * Feeds MissOrderManager a JSON array holding one order in the server's shape and checks both of
 * its outputs: the handler given to the constructor receives the parsed OrderResultInfo list, and
 * the manager afterwards reports that order's transaction number as pending.
 */
package com.vivo.sdkplugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.OrderResultInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import strings.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MissOrderManagerTest {

    @Test
    public void missedOrdersFromTheServerReachTheHandlerAndBecomePending() throws Exception {
        AtomicReference<List<OrderResultInfo>> missed = new AtomicReference<>();
        // missed::set stores whatever list the manager hands its handler, so a second delivery
        // would replace the first.
        MissOrderManager manager = new MissOrderManager(RuntimeEnvironment.getApplication(), missed::set);
        // one order as the order server lists it (its field names are hidden strings)
        JSONObject order = new JSONObject();
        // The keys come from StringDecoder; the first and third both carry cp-7, and the
        // assertions read cp-7 back as the CP order number and trans-7 as the transaction number.
        order.put(StringDecoder.decodeString(new byte[]{}, 168), "cp-7");
        order.put(StringDecoder.decodeString(new byte[]{}, 198), "trans-7");
        order.put(StringDecoder.decodeString(new byte[]{}, 71), "cp-7");

        manager.handleOrderResults(new JSONArray().put(order).toString());

        assertEquals(1, missed.get().size());
        assertEquals("cp-7", missed.get().get(0).getCpOrderNumber());
        assertEquals("trans-7", missed.get().get(0).getTransNo());
        assertTrue(manager.containsPendingOrder(Collections.singletonList("trans-7")));
    }
}
