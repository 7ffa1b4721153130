/*
 * Builds a modal dialog from a layout whose one listened-to button stores a boolean true in
 * PrefsStore, reports an event to EventTracker and then closes the dialog. Every constructor calls
 * initView, so the content view and the non-cancelable settings are in place however the dialog is
 * created. Because back presses and outside touches are ignored, the button is the only path that
 * runs the store-and-report steps.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.mmmsj.vivo.R;
import com.obvara.EventTracker;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.PrefsStore;

public class ExitDialog extends Dialog {

    public ExitDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ExitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        initView();
    }

    public void initView() {
        // With a null parent, the inflated root gets no layout params from a container.
        // setContentView at the end of this method attaches it to the dialog.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.zb2, null);
        contentView.findViewById(R.id.l6p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before dismiss, so it is already stored by the time the
                // dialog closes.
                PrefsStore.putBoolean(StringDecoder2.decode(new byte[0], 13), StringDecoder.decodeString(new byte[0], 214), true);
                EventTracker.reportEvent(StringDecoder.decodeString(new byte[0], 26));
                // Uses the outer instance because plain this here would be the anonymous listener.
                ExitDialog.this.dismiss();
            }
        });
        // The dialog can only be closed through the button above.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }
}
