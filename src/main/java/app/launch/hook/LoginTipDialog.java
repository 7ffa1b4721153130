/*
 * Builds one non-cancelable confirm dialog on the first show and reuses it after that. Its two
 * buttons forward to whichever listener is set at the moment of the click, so setListener can be
 * called before or after show.
 */
package app.launch.hook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ex.mmmsj.vivo.R;

import app.cdkey.callback.CDKeyCallback;

/** Asks the player to sign in after a cancelled vivo login: confirm signs in again, cancel leaves the game. */
public class LoginTipDialog {
    public final Context context;
    public CDKeyCallback listener;
    /**
     * Built lazily on the first show and then kept, so later show calls display the same dialog
     * again instead of creating another.
     */
    public AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(CDKeyCallback listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            // setCancelable(false) stops back presses and outside taps from dismissing the dialog,
            // so the player must choose one of the two buttons.
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.pay_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The listener field is read at click time, not captured when the
                            // dialog is built. With no listener set, a click only closes the
                            // dialog.
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
