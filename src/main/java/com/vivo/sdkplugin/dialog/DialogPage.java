/*
 * Hosts a choice dialog inside an activity page and turns the user's answer into a result on the
 * AuthSession singleton. onShow reads the dialog type from the page params, reports a stat event,
 * and builds either a LinkDialog, which opens a browser page, or a PayDialog, which requests pay
 * info through UnionSdkManager and then runs payV2. Button and back-press handlers report
 * onVerifyOk or an onAuthFailed code, and cancelling the dialog finishes the page through the
 * listener set in onShow. The dialog is kept in currentDialog so that onCreate can clear its
 * clicked flag.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.command.PluginPayCallback;
import com.vivo.sdkplugin.pay.PayRequest;
import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DialogPage extends BaseActivityPage {
    private BaseDialog currentDialog;

    @Override
    public int getPageType() {
        return 1;
    }

    public DialogPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Sends one stat event whose only extra value is the button identifier.
     */
    public static void reportClick(Context context, String eventId, String button) {
        StatReporter.reportEvent(context, eventId, new String[]{button});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 80));
        // Clears the clicked guard of a dialog kept from an earlier onShow, so its link button
        // works again.
        if (this.currentDialog != null) {
            this.currentDialog.resetClicked();
        }
        // When one page parameter equals a fixed value, the page is finished and failure code 102
        // is reported.
        if (TextUtils.equals(this.params.get(StringDecoder.decodeString(new byte[]{}, 169)), StringDecoder2.decode(new byte[]{}, 117))) {
            finishPage();
            AuthSession.getInstance().onAuthFailed(102);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        String dialog = this.params.get(StringDecoder2.decode(new byte[]{}, 246));
        LOG.d(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 101) + dialog);
        // Pick the dialog for the requested type; unknown types finish the page
        String dialogType = String.valueOf(dialog);
        // String.valueOf turns a missing parameter into the text null, so these comparisons never
        // see a null and a missing type falls to the else branch, reporting code 107.
        if (dialogType.equals(StringDecoder2.decode(new byte[]{}, 218))) {
            // Each known type reports its own stat event before its dialog is built.
            StatReporter.reportEvent(this.activity, StringDecoder2.decode(new byte[]{}, 88), new String[0]);
            this.currentDialog = new LinkDialog(this.activity);
        } else if (dialogType.equals(StringDecoder2.decode(new byte[]{}, 5))) {
            StatReporter.reportEvent(this.activity, StringDecoder.decodeString(new byte[]{}, 53), new String[0]);
            this.currentDialog = new PayDialog(this.activity);
        } else {
            finishPage();
            AuthSession.getInstance().onAuthFailed(107);
        }
        if (this.currentDialog != null) {
            // Cancel, not dismiss, ends the page: cancel() from a button or a back press fires
            // this listener, while dismiss() alone leaves the page open.
            this.currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogPage.this.finishPage();
                }
            });
            this.currentDialog.show();
        }
    }

    @Override
    public boolean canFinish() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 37));
        return super.canFinish();
    }

    /**
     * Offers a link: the right button opens a fixed address in the browser and leaves the dialog
     * up, and the left button reports code 101 and cancels.
     */
    public static class LinkDialog extends BaseDialog {
        public LinkDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 226));
            setContentText(StringDecoder.decodeString(new byte[]{}, 200));
            setRightButton(StringDecoder.decodeString(new byte[]{}, 251)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the browser only once until the click state is reset
                    if (!LinkDialog.this.clicked) {
                        // The flag is set before the browser opens, so further taps do nothing
                        // until DialogPage.onCreate clears it.
                        LinkDialog.this.clicked = true;
                        DialogPage.reportClick(LinkDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 202));
                        Helpers.openByBrowser((Activity) LinkDialog.this.getHostActivity(), StringDecoder2.decode(new byte[]{}, 194));
                    }
                }
            });
            setLeftButton(StringDecoder.decodeString(new byte[]{}, 254)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPage.reportClick(LinkDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 20));
                    AuthSession.getInstance().onAuthFailed(101);
                    // cancel() fires the listener set in onShow, which finishes the page.
                    LinkDialog.this.cancel();
                }
            });
            LOG.d(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decodeString(new byte[]{}, 146));
        }

        @Override
        public void onBackPressed() {
            // The default back handling cancels the dialog, which finishes the page, and then the
            // same code 101 as the left button is reported.
            super.onBackPressed();
            DialogPage.reportClick(getContext(), StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 195));
            AuthSession.getInstance().onAuthFailed(101);
        }
    }

    /**
     * Offers a payment: the right button fetches order info for the session's params and runs
     * payV2, while the left button and back press report code 106.
     */
    public static class PayDialog extends BaseDialog {
        public PayDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 90));
            setContentText(StringDecoder.decodeString(new byte[]{}, 83));
            setRightButton(StringDecoder2.decode(new byte[]{}, 228)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPage.reportClick(PayDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 211));
                    // dismiss() hides the dialog without firing the cancel listener, so the page
                    // stays open while the pay command and the payment run; the callbacks below
                    // call cancel() later to finish it.
                    PayDialog.this.dismiss();
                    PayRequest req = new PayRequest();
                    req.setParams(AuthSession.getInstance().getParams());
                    // The calling app's package name is passed along with the request and the
                    // callback.
                    UnionSdkManager.getInstance().sendPluginPayCommand(req, new PluginPayCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo payOrderInfo) {
                            // Without pay info no payment can start, so code 105 is reported and
                            // cancel() then fires the page's cancel listener to finish it.
                            if (payOrderInfo == null) {
                                AuthSession.getInstance().onAuthFailed(105);
                                PayDialog.this.cancel();
                                return;
                            }
                            Activity activity = (Activity) PayDialog.this.getHostActivity();
                            LOG.d(StringDecoder.decodeString(new byte[]{}, 161), StringDecoder.decodeString(new byte[]{}, 130));
                            SdkManager.getInstance().getClient().payV2(activity, payOrderInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
                                    // Result code 0 counts as verified; any other code is passed
                                    // on unchanged as the failure code, so a payment result of 3
                                    // reports onAuthFailed(3).
                                    if (resultCode == 0) {
                                        AuthSession.getInstance().onVerifyOk();
                                    } else {
                                        AuthSession.getInstance().onAuthFailed(resultCode);
                                    }
                                    // Cancelling after either outcome finishes the page.
                                    PayDialog.this.cancel();
                                }
                            });
                        }
                    }, PayDialog.this.getContext().getPackageName());
                }
            });
            setLeftButton(StringDecoder2.decode(new byte[]{}, 164)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPage.reportClick(PayDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 107));
                    // Here cancel comes before the failure report, the reverse of the back-press
                    // order.
                    PayDialog.this.cancel();
                    AuthSession.getInstance().onAuthFailed(106);
                }
            });
            LOG.d(StringDecoder.decodeString(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 226));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            DialogPage.reportClick(getContext(), StringDecoder.decodeString(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 120));
            AuthSession.getInstance().onAuthFailed(106);
        }
    }
}
