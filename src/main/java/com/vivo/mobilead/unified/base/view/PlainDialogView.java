package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogBase;

/**
 * The plain retain dialog of a reward ad: its title and the two buttons only.
 */
public class PlainDialogView extends AdDialogBase<AdModel> {

    public PlainDialogView(Context context) {
        super(context);
    }
}
