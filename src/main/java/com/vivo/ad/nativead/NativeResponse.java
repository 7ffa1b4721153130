package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One native ad as the ad server delivered it: its texts and pictures, what kind of material it has, and the
 * registration of the app's view that shows it (after which the SDK reports its show and clicks).
 */
public interface NativeResponse {

    /** Material modes. */
    int MODE_IMAGE = 1;
    int MODE_VIDEO = 4;
    int MODE_NONE = -1;

    /** App states of an app ad: not installed, installed; other ads have no app. */
    int APP_NOT_INSTALLED = 0;
    int APP_INSTALLED = 1;
    int APP_NONE = 2;

    String getAdMarkUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    int getAPPStatus();

    int getMaterialMode();

    List<String> getImgUrl();

    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
