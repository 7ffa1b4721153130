package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.view.dialog.event.DialogEventData;

/**
 * Hears the buttons of a reward ad's retain dialog: 501 give up (close), 502 go on watching,
 * 503 a click on the ad in the dialog (with where it went), 505 a click on the ad's action button.
 */
public interface DialogEventListener {

    void onDialogEvent(int event, DialogEventData data, ClickMode.AdEventData adEventData);
}
