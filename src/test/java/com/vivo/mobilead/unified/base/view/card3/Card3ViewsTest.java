/*
 * Smoke checks on card-style ad views built on a real Activity. Two tests have no assertion and
 * pass only if no exception is thrown: onResume on banner views, one bound and one never bound,
 * and setMute both ways on an unbound RewardVideoView. The third test installs a package in the
 * shadow package manager. It then expects RewardAdLayout to report icon status 2 for an app ad
 * with that package and a deep link.
 */
package com.vivo.mobilead.unified.base.view.card3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Card3ViewsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdModel ad(String json) throws Exception {
        return new AdModel(new JSONObject(json));
    }

    @Test
    public void bannersResumeBeforeTheirInfoViewIsBuilt() throws Exception {
        Activity activity = activity();
        BigBannerAdView banner = new BigBannerAdView(activity);
        // onResume follows binding directly. A DialogBannerAdView that was never bound must also
        // accept onResume without throwing.
        banner.bindAd(ad("{\"adId\":\"a1\"}"), null, "s", 100, 200, false);
        banner.onResume();
        new DialogBannerAdView(activity).onResume();
    }

    @Test
    public void deepLinkAppIsInstalledByItsPackage() throws Exception {
        Activity activity = activity();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Registers the package with the shadow package manager, so the layout's installed check
        // finds it.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
        RewardAdLayout layout = new RewardAdLayout(activity);
        layout.bindAd(ad("{\"adId\":\"a1\",\"adType\":2,\"material\":{\"title\":\"t\"},"
                + "\"appInfo\":{\"appPackage\":\"com.example.game\",\"deepLink\":\"game://open\"}}"), null);
        // Expects icon status 2 for an installed package whose app info carries a deep link.
        assertEquals(2, layout.getIconStatus());
    }

    @Test
    public void muteIsSetBeforeBinding() {
        // Calls setMute both ways on a view that was never bound with an ad. The test passes only
        // if neither call throws.
        RewardVideoView view = new RewardVideoView(activity(), null, 0);
        view.setMute(true);
        view.setMute(false);
    }
}
