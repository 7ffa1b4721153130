package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for ZkViewSDK (com.wrapper, a third-party template rendering SDK served by no registry):
 * renders a downloaded ad template into a full-screen view and reports its video and click events.
 * There is no template engine here: loadFullView renders nothing and answers null, which its
 * callers take as a failed render; the controls act on no view.
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    /** An action on the rendered view. */
    public static class Event {
    }

    /** Hears the rendered view: its load, its video, exposure, actions and ad clicks. */
    public interface ActionCallBack {
        void preLoadInfo(Map info, Map extra);

        void onVideoPlayEnd(Map info, String id, int position, int duration, int state, Map extra);

        void onVideoPause(Map info, String id, int position, int duration, int state, Map extra);

        void onVideoProgress(Map info, String id, int position, int duration, int state, Map extra);

        void onVideoStart(Map info, String id, int position, int duration, Map extra);

        void onLoadSuccess(Map info, String id, int cost, Map extra);

        void onLoadFailed(Map info, String reason, Map extra);

        void onSceneExpose(Map info, String id, String scene, int index, Map extra);

        void doAction(Map info, String id, Event event, String action, int index, Map extra);

        void doOtherAction(Map info, String id, Event event, int index, Map extra);

        void doAdClick(Map info, String id, Event event, int index, String url, int type, Map extra);
    }

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    /** Renders the template file at {@code templatePath}; null, as nothing renders here. */
    public View loadFullView(Activity activity, Context context, String templatePath, boolean autoPlay, Map data,
                             int scene, Map extra, ActionCallBack callBack) {
        return null;
    }

    public void setVideoMute(View view, boolean mute) {
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }
}
