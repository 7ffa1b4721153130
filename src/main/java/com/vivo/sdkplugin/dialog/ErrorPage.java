/*
 * Shows a blocking error dialog whose body comes from a page parameter and whose only way out is a
 * button that kills the current process. Back presses in the dialog are ignored, and canFinish
 * always lets the page finish.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ErrorPage extends BaseActivityPage {
    public ErrorPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.d(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 91));
    }

    @Override
    public void onShow() {
        super.onShow();
        // The message parameter may be missing; ErrorDialog puts a fallback text in place of a
        // null or empty value.
        new ErrorDialog(this.activity, this.params.get(StringDecoder2.decode(new byte[]{}, 35))).show();
    }

    @Override
    public boolean canFinish() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 199));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class ErrorDialog extends BaseDialog {
        public String message;

        // Back press is ignored; the dialog only closes through its button
        @Override
        public void onBackPressed() {
        }

        public ErrorDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void setupLayout() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout layout = new DialogLayout(this.hostContext, DialogLayout.Style.ErrorDialog);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.contentLayout = layout;
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 83));
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder2.decode(new byte[]{}, 216);
            }
            setContentText(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // setPadding replaces all four sides, so only a 16dp left inset remains; at a
                // density of 2.0 that is 32 pixels, with any fraction dropped by the cast.
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.hostContext.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButton(StringDecoder.decodeString(new byte[]{}, 6)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button ends the whole process instead of finishing the page, so no auth
                    // result is reported from here.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
