package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * The small app-facts line under an ad (the app's version): a click opens the app's facts page
 * ({@link AdDialog}), whose show and dismiss go to the dialog listener.
 */
public class CountdownTextView extends TextView {

    private AdModel adModel;
    private String sourceId;
    private AdDialog.AdDialogCallback dialogListener;

    public CountdownTextView(Context context) {
        super(context);
        setSingleLine();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adModel != null) {
                    AdDialog dialog = new AdDialog(getContext(), adModel, sourceId);
                    dialog.setCallback(dialogListener);
                    dialog.show(AdDialog.STYLE_PRIVACY);
                }
            }
        });
    }

    /** Text colour and size (dp). */
    public void setTextStyle(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setTextShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    public void bindData(AdModel adModel, String sourceId) {
        this.adModel = adModel;
        this.sourceId = sourceId;
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        setText(appInfo == null || appInfo.getVersionName() == null ? "" : appInfo.getVersionName());
    }

    public void setDialogListener(AdDialog.AdDialogCallback dialogListener) {
        this.dialogListener = dialogListener;
    }
}
