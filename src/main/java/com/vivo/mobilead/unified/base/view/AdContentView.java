package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;

/**
 * The content area of an ad card, below its title: a frame the card adds and sizes. It shows the
 * ad's app facts (name, version, developer; one line in landscape, one a line in portrait); a
 * click on them opens the app's permission page, whose show and dismiss go to the card's listener.
 */
public class AdContentView extends FrameLayout {

    private final TextView infoView;
    private AdModel adModel;
    private String sourceId;
    private AdDialog.AdDialogCallback permissionListener;

    public AdContentView(Context context) {
        super(context);
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        infoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adModel != null) {
                    AdDialog dialog = new AdDialog(getContext(), adModel, sourceId);
                    dialog.setCallback(permissionListener);
                    dialog.show(AdDialog.STYLE_PERMISSION);
                }
            }
        });
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(AdModel adModel, boolean portrait, String sourceId) {
        this.adModel = adModel;
        this.sourceId = sourceId;
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (appInfo == null) {
            infoView.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{appInfo.getAppName(), appInfo.getVersionName(), appInfo.getDeveloperName()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(portrait ? "\n" : " ");
                }
                sb.append(part);
            }
        }
        infoView.setText(sb);
    }

    public void setPermissionDialogListener(AdDialog.AdDialogCallback permissionListener) {
        this.permissionListener = permissionListener;
    }
}
