package com.vivo.ad.endingcard;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;

import java.io.File;

/**
 * What a full-screen ending view shows and hands on: the app's texts, icon, score and size, the
 * background, the close and countdown controls, the ad label and the clicks on its parts.
 */
public interface AdViewCallbacks {

    void setAppSize(long size);

    void setBg(Bitmap bitmap);

    void setBgClick(ADWidgetItemClickListener listener);

    void setCloseClick(View.OnClickListener listener);

    void setDesc(String desc);

    void setDownloadCount(String count);

    void setIcon(Bitmap bitmap);

    void setRewardText(String text);

    void setScore(float score);

    void setScoreState(boolean visible);

    void setTitle(String title);

    void stopCountdown();

    void startCountdown();

    /** Re-adds the overlay views so that they stand on top of the other children. */
    void reattachViews();

    /** Moves the install button out of the card onto the view. */
    void moveInstallButton();

    void saveIcon(byte[] data, File file);

    void showAdLabel(String adLabel, String videoPlayTime, String blockAd);

    View getView();

    void showEndingCard();
}
