/*
 * Runs BaseAdAgent through an anonymous subclass to check three things: loadAD for a position no
 * agent handles, the delayed path of loadAD, and clearTimeOutAd. The test subscribes itself to the
 * default EventBus and collects every OrderParams posted, which is how a failed load that reaches
 * the game is seen. The load tests call AdManager.getInstance before registering. tearDown
 * unregisters after each test.
 */
package ad.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.Listener;
import app.callbacks.Task;
import app.cdkey.ui.OrderParams;

@RunWith(RobolectricTestRunner.class)
public class BaseAdAgentTest {
    /**
     * Filled by onAdEvent in arrival order, which is the order the assertions index into.
     */
    private final List<OrderParams> events = new ArrayList<>();

    @Subscribe
    public void onAdEvent(OrderParams params) {
        events.add(params);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the clearing test, which never registers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills in the two members the agent leaves open: getName returns "test" and checkAD does
     * nothing, so only BaseAdAgent's own load, delay and clear logic runs.
     */
    private static BaseAdAgent newAgent() {
        return new BaseAdAgent() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void checkAD(AdController adInfo) {
            }
        };
    }

    /** A load for a key no agent handles is reported as an error, which the game hears as a failed ad. */
    @Test
    public void loadForAnUnknownKeyFailsToTheGame() {
        AdManager.getInstance();
        EventBus.getDefault().register(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "no_such_agent");
        BaseAdAgent agent = newAgent();

        // With no delay and no init agent set, the failure event is already recorded when loadAD
        // returns.
        agent.loadAD(new AdController(params));

        assertEquals(1, events.size());
        assertEquals("no_such_agent", events.get(0).getName());
        assertEquals(1, events.get(0).getStatus());
    }

    /** With a load delay and an active init agent, or none, the load reaches its agent once the delay has passed. */
    @Test
    public void delayedLoadReachesItsAgentAfterTheDelay() {
        AdManager.getInstance();
        EventBus.getDefault().register(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "no_such_agent");
        BaseAdAgent agent = newAgent();
        // An init task whose dispatch never calls its completion, so nothing it does can trigger
        // the load.
        agent.baseInitAgent = new Task() {
            @Override
            public void dispatch(AdConfig config, Completion completion) {
            }
        };
        agent.baseInitAgent.active = true;
        // Marks the init agent active and sets a delay of 1; together these hold the load back
        // instead of failing it at once.
        agent.setDelayLoadAdTime(1);

        agent.loadAD(new AdController(params));
        // Nothing is posted synchronously. The failure only arrives once the main looper has run
        // the delayed work, and three idle seconds are enough.
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, events.size());

        // Second round without an init agent: the delay still holds the load until the looper
        // idles, and the second failure brings the count to two.
        agent.baseInitAgent = null;
        agent.loadAD(new AdController(params));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(2, events.size());
    }

    /** Clearing an ad hands its parameters to the agent that handles its key, and ends without error. */
    @Test
    public void clearingAnAdHandsItsParametersToItsAgent() {
        final List<HashMap<String, String>> cleared = new ArrayList<>();
        BaseAdAgent agent = newAgent();
        // Only clear records anything. The other callbacks stay empty because this test checks the
        // clear path alone.
        agent.baseRewardVideoAgent = new Listener() {
            @Override
            public void onShow(AdController adController) {
            }

            @Override
            public void onHide(AdController adController) {
            }

            @Override
            public void onFinish(AdController adController) {
            }

            @Override
            public void onClose(AdController adController) {
            }

            @Override
            public void onFail(AdController adController) {
            }

            @Override
            public void clear(HashMap<String, String> params) {
                cleared.add(params);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "s179");

        // The position s179 is routed to baseRewardVideoAgent: clear is called once, with a map
        // whose position is s179.
        agent.clearTimeOutAd(new AdController(params));

        assertEquals(1, cleared.size());
        assertEquals("s179", cleared.get(0).get(AdController.KEY_POSITION));
    }
}
