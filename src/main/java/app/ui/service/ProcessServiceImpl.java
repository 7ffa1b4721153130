/*
 * Implements PopupService by forwarding each call to the PopupController singleton: setEnabled
 * schedules a show with the given flag, reset updates layout parameters and applyAndroidFix shows
 * the dialog.
 */
package app.ui.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.sdk.common.activity.service.PopupService;
import app.popup.PopupController;

@ServiceImpl
public class ProcessServiceImpl implements PopupService {
    @Override
    public void setEnabled(boolean enabled) {
        PopupController.getInstance().scheduleShow(enabled);
    }

    @Override
    public void reset() {
        PopupController.getInstance().updateLayoutParams();
    }

    @Override
    public void applyAndroidFix() {
        // On versions below API 17 this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PopupController.getInstance().showDialog();
        }
    }
}
