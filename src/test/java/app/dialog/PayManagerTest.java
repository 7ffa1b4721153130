/*
 * Drives the pay layer through PayManager's shared instance and channel 107 and reads results as
 * ActionArgs posted on the default EventBus. setUp prepares the shared SdkManager, PrefsStore and
 * a new Activity, subscribes the test, initialises PayManager and then looks up the channel;
 * tearDown unsubscribes. Orders either go through orderPay, with an age stored in MmkvStore, or
 * are settled by calling the channel's payCallback directly after setting currentPayCallback.
 * lastPayResult picks the result the game would see.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.payment.channel.base.PayBase;
import com.talletra.pay.vivo.VivoPayChannel;
import com.vivo.unionsdk.open.OrderResultInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.cdkey.ui.ActionArgs;
import app.net.report.SdkManager;
import app.services.messaging.MessageListener;
import app.util.MmkvStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

// The pay layer as the game's calls reach it: the channels, their results to the game (event code 11), login, fee config.
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private final List<ActionArgs> events = new ArrayList<>();
    /**
     * Channel 107 cast to VivoPayChannel so the tests can reach mPayAgentRecord, paying,
     * currentPayCallback and payCallback.
     */
    private VivoPayChannel vivo;

    @Subscribe
    public void onEvent(ActionArgs args) {
        events.add(args);
    }

    @Before
    public void setUp() {
        // Initialises the shared SdkManager only while it has no application, since it outlives a
        // single test.
        if (SdkManager.getSharedInstance().getApplication() == null) {
            SdkManager.getSharedInstance().init(RuntimeEnvironment.getApplication());
        }
        app.core.support.common.util.PrefsStore.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedInstance().setActivity(activity);
        EventBus.getDefault().register(this);
        PayManager.shared().ensureInit();
        // Looked up only after ensureInit has run, so the channel is set up before any test
        // touches it.
        vivo = (VivoPayChannel) PayManager.shared().findPayChannel(107);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private ActionArgs lastPayResult() {
        // Idles the main looper so posted results are in events. Returns null when no code-11
        // event arrived and the latest one when several did.
        shadowOf(Looper.getMainLooper()).idle();
        ActionArgs last = null;
        for (ActionArgs e : events) {
            if (e.getCode() == 11) {
                last = e;
            }
        }
        return last;
    }

    @Test
    public void anAdultsOrderGoesToTheVivoChannelAndComesBackUnpaid() {
        // Age 20 is stored under a decoded key and the channel's record tier is set to -1 before
        // the order. The result's second argument is "1".
        MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 180), "20");
        vivo.mPayAgentRecord.tier = -1;
        PayManager.shared().orderPay(0, 1, 0, "");
        ActionArgs result = lastPayResult();
        assertNotNull(result);
        assertEquals(StringDecoder2.decode(new byte[]{}, 105), result.getArgs()[0]);
        assertEquals("1", result.getArgs()[1]);
        // The channel's paying flag is false again once the result has come back.
        assertFalse(vivo.paying);
    }

    @Test
    public void aMinorsPayOverTheSingleLimitIsRefusedBeforeTheChannel() {
        // Same setup with age 10 and an amount of 6000. The order is refused before the channel: a
        // dialog is shown and paying stays false.
        MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 180), "10");
        vivo.mPayAgentRecord.tier = -1;
        PayManager.shared().orderPay(0, 2, 6000, "");
        ActionArgs result = lastPayResult();
        assertNotNull(result);
        assertEquals(StringDecoder2.decode(new byte[]{}, 105), result.getArgs()[0]);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(vivo.paying);
    }

    @Test
    public void theSdksCancelReachesTheGameAsCancelled() {
        PaymentSettings settings = PayManager.shared().newOrder(1, 0, "");
        // The order from newOrder is made the channel's current one, so the result below carries
        // its description as the fourth argument.
        vivo.currentPayCallback = settings;
        // Result code -1 is fed straight into the channel's SDK callback; the first argument of
        // the game event is compared with a decoded string.
        vivo.payCallback.onVivoPayResult(-1, new OrderResultInfo.Builder().cpOrderNumber("c1").build());
        ActionArgs result = lastPayResult();
        assertNotNull(result);
        assertEquals(StringDecoder.decode(new byte[]{}, 79), result.getArgs()[0]);
        assertEquals(settings.getDescription(), result.getArgs()[3]);
    }

    @Test
    public void anOrderInUnknownStateIsQueriedAsLostNotFailed() {
        vivo.currentPayCallback = PayManager.shared().newOrder(1, 0, "");
        // With result code -100 no code-11 event reaches the game, so the order is not reported as
        // failed.
        vivo.payCallback.onVivoPayResult(-100, new OrderResultInfo.Builder().cpOrderNumber("c2").build());
        assertEquals(null, lastPayResult());
    }

    @Test
    public void loginHearsTheAccountMessageOnce() {
        final int[] heard = new int[2];
        PayManager.shared().login(new MessageListener() {
            @Override
            public void onCleared() {
                heard[0]++;
            }

            @Override
            public void onMessage(int code, String message) {
                heard[1]++;
            }
        });
        // Two login events, with 0 and then 1; onCleared is counted once and onMessage never.
        vivo.dispatchEvent("login", 0);
        vivo.dispatchEvent("login", 1);
        assertEquals(1, heard[0]);
        assertEquals(0, heard[1]);
    }

    @Test
    public void feeItemsComeFromTheChannelsFeeConfig() {
        PayBase channel = PayManager.shared().findPayChannel(107);
        // haveFeeItem finds item "2" with amount 3000 in channel 107's fee config. getFeeItem
        // returns a string for item "1" that names item1 and 600.
        assertTrue(channel.haveFeeItem("2", 3000));
        String item = PayManager.shared().getFeeItem(107, "1");
        assertTrue(item, item.contains("item1") && item.contains("600"));
    }
}
