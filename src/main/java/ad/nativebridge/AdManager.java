package ad.nativebridge;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ad.sdk.core.banner.AdConstants;
import android.util.SparseArray;
import app.cdkey.ui.OrderParams;
import app.net.report.SdkManager;

/**
 * The ad bridge's hub: the ads now requested (by id), the application and screen they show on. Made at start, it
 * hands each ad's click and result to the game as the OrderParams event that GameActivity.adevent sends to Unity.
 */
public class AdManager {
    private static AdManager instance;

    private final SparseArray<AdController> ads = new SparseArray<>();
    private final SparseArray<AdSession> sessions = new SparseArray<>();

    private AdManager() {
        AdController.setResultListener(new AdController.ResultListener() {
            @Override
            public void onAdResult(AdController ad, int count, int status, String code, String msg) {
                EventBus.getDefault().post(new OrderParams(ad.getKey(), 0, "", code, msg, ad.getAdType(), status, count,
                        AdController.KIND_DEFAULT, "", false));
            }
        });
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getSharedInstance().getApplication();
    }

    public Activity getTopActivity() {
        return SdkManager.getSharedInstance().getTopActivity();
    }

    public synchronized void register(AdController controller) {
        ads.put(controller.getAdId(), controller);
    }

    public synchronized AdController findAdById(int adId) {
        AdController controller = ads.get(adId);
        if (controller != null && controller.getState() == AdController.STATE_RELEASED) {
            ads.remove(adId);
            return null;
        }
        return controller;
    }

    public synchronized List<AdController> getAdsBySlot(String slotId) {
        List<AdController> list = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (TextUtils.equals(ads.valueAt(i).getCodeId(), slotId) && ads.valueAt(i).getState() != AdController.STATE_RELEASED) {
                list.add(ads.valueAt(i));
            }
        }
        return list;
    }

    /** The bridge session of an ad source (an ad id): the open one, else a new one. */
    public synchronized AdSession forSource(int adId) {
        AdSession session = sessions.get(adId);
        if (session == null) {
            session = new AdSession();
            sessions.put(adId, session);
        }
        return session;
    }

    /** Drops a session that was destroyed. */
    public synchronized void unregister(AdSession session) {
        int index = sessions.indexOfValue(session);
        if (index >= 0) {
            sessions.removeAt(index);
        }
    }

    /** The native data the ad SDK loaded for this ad. */
    public AdConstants createEntry(AdController controller) {
        return (AdConstants) controller.getAdData();
    }

    /** A host that shows the ad on the screen now on top. */
    public AdHost createNativeAd(AdController controller) {
        return new AdHost() {
            @Override
            public void addADView(View view, String tag) {
                AdManager.this.addADView(view, tag);
            }

            @Override
            public Activity getActivity() {
                return getTopActivity();
            }
        };
    }

    /** Puts the ad view over the top screen's content. */
    public void addADView(View view, String tag) {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        view.setTag(tag);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }
}
