/*
 * Each test drives one ad position through the SDK facade or an ad manager, waits for the
 * OrderParams events the base class collects, and expects exactly one: the position's name with
 * count 3 and status 1, the values every failure case here asserts. Positions are configured
 * before each test as ad_pos_ plus the position name, mapped to a type and unit string. Under
 * Robolectric no ad server answers, so loads fail.
 */
package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.AdEventTest;
import ad.nativebridge.AdController;
import ad.view.helper.AdInitializer;
import app.cdkey.ui.OrderParams;
import app.cdkey.ui.SdkManager;
import app.config.XmlConfig;
import app.settings.ConfigManager;

/** The game's ad calls through the facade reach the ad bridge; with no ad server the load failure reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test extends AdEventTest {

    @Before
    public void configurePositions() {
        // A fresh run may have no config yet; it is created once and its values are overwritten
        // before every test.
        if (ConfigManager.getDefault().getConfig() == null) {
            ConfigManager.getDefault().setConfig(new XmlConfig());
        }
        // "adType,unitId"; the types are the dispatcher's (hidden) load types
        ConfigManager.getDefault().getConfig().values.put("ad_pos_bottom_banner", "s224,banner-unit");
        ConfigManager.getDefault().getConfig().values.put("ad_pos_level_end", "s57,plaque-unit");
        ConfigManager.getDefault().getConfig().values.put("ad_pos_msg_window", "s252,msg-unit");
        ConfigManager.getDefault().getConfig().values.put("ad_pos_ys_native", "s218,native-unit");
    }

    private void assertLoadFailed(String position) {
        // Exactly one event is required, so a second one, such as from a retry, fails the test.
        assertEquals(1, events.size());
        OrderParams event = events.get(0);
        assertEquals(position, event.getName());
        assertEquals(3, event.getCount());
        assertEquals(1, event.getStatus());
    }

    @Test
    public void bannerLoadFailureReachesTheGame() throws InterruptedException {
        // With only a position, the facade loads what ad_pos_bottom_banner configures; after the
        // failure the banner must not report ready.
        SdkManager.getInstance().openAd("bottom_banner");
        awaitEvent();

        assertLoadFailed("bottom_banner");
        assertEquals(false, SdkManager.getInstance().isAdReady("bottom_banner"));
    }

    @Test
    public void interstitialLoadFailureReachesTheGame() throws InterruptedException {
        // The same position call with four extra ints; only the failure event is checked, not what
        // the numbers do.
        SdkManager.getInstance().openAd("level_end", 0, 0, 300, 200);
        awaitEvent();

        assertLoadFailed("level_end");
    }

    @Test
    public void messageAdLoadFailureReachesTheGame() throws InterruptedException {
        SdkManager.getInstance().showMsgAD("msg_window", "GameObject");
        // Moves the main looper's clock three seconds ahead so delayed posts run; awaitEvent only
        // idles tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitEvent();

        assertLoadFailed("msg_window");
    }

    @Test
    public void nativeAdLoadFailureReachesTheGame() throws InterruptedException {
        SdkManager.getInstance().openYsAd("ys_native", 1, 10, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitEvent();

        assertLoadFailed("ys_native");
    }

    /** A reward video closed before the SDK verified the reward is no reward: the game hears a failure. */
    @Test
    public void videoClosedBeforeRewardIsAFailure() {
        AdController controller = newAd("reward_video");

        // Nothing was loaded or rewarded, so finishing the video must report a failure for its
        // position.
        new RewardVideoManager().finishAd(controller);
        shadowOf(Looper.getMainLooper()).idle();

        assertLoadFailed("reward_video");
    }

    /** A splash asked for once the ad SDK is ready is loaded: with no ad server its failure reaches the game. */
    @Test
    public void splashAskedForAfterSdkInitLoadFailureReachesTheGame() throws InterruptedException {
        VivoAdManager2 bridge = VivoAdManager2.getInstance();
        // The bridge and then the ad SDK are initialised first, since a splash is only loaded once
        // the SDK is ready.
        bridge.init();
        AdInitializer.getInstance().init(activity.getApplication(), "app-id");
        AdController controller = newAd("start_splash");
        // The controller comes from newAd, not from the configured positions, so it is given its
        // load type directly.
        controller.putParam(AdController.KEY_AD_TYPE, "s227");

        bridge.openSplash(controller, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitEvent();

        assertLoadFailed("start_splash");
    }
}
