package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears a click in the interactive (retain) dialog of a reward ad, with the dialog event.
 */
public interface InteractiveCallback {

    void onInteractClick(AdClickInfo clickInfo, int event);
}
