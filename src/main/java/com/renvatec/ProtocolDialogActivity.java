/*
 * Shows the privacy agreement as a dialog-shaped activity, with tappable links in the agreement
 * text, close, refuse and agree buttons, and an optional age-rating icon. The result code from
 * RemoteConfig decides whether the refuse button is shown and whether close or refuse opens a
 * confirmation dialog first or refuses at once. Agreeing, directly or from the confirmation
 * dialog, initialises PrivacyManager, shows its dialogHelper if there is one, may schedule an age
 * notice on the SDK's activity after 1500 ms, and finishes. onCreate must run first, because it
 * sets rootView, companyIndex, ageTipsType and the button tags that the click handlers read.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ex.mmmsj.vivo.R;

import app.config.AppConfig;
import app.config.remote.RemoteConfig;
import app.net.report.ReportSender;
import app.net.report.SdkManager;
import app.toast.DensityUtils2;
import app.util.AppLog2;
import app.util.DeviceUtils2;
import app.util.MainThread;
import privacy.dialog.SizedDialog;
import privacy.PrivacyManager;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * The back key is consumed and onTouchEvent returns false, so only the buttons on this screen or
 * its dialogs end it.
 */
public class ProtocolDialogActivity
        extends FragmentActivity
        implements View.OnClickListener {

    /**
     * The agreement panel, made invisible while the confirmation dialog is up and made visible
     * again when the user goes back to it.
     */
    private View rootView = null;
    // 年龄提示弹框
    private Dialog mLimitDialog;

    //年龄图标
    private ImageView ageAppropriateTips;

    // 取消提示弹框
    private Dialog cancelDialog;
    /**
     * Read from AppConfig in onCreate. Values 1 to 3 pick the icon drawable and any other value
     * hides the icon; it is also passed to getLinkUrl when the icon is tapped.
     */
    public int ageTipsType = 0;
    /**
     * Taken from the launching intent in onCreate, default 0, and passed to every RemoteConfig
     * open call made by the link spans.
     */
    public int companyIndex = 0;

    //关闭按钮
    private Button closeBtn;
    //拒绝按钮
    private Button nagativeBtn;
    //同意按钮
    private Button positiveBtn;

    //年龄弹窗显示延时
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    private final String TAG = StringDecoder2.decode(new byte[]{}, 90);

    //拒绝使用二次确认弹窗
    private void showCancelDialog(int result) {

        ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 50));

        // The left button takes the same path as the agree button in onClick: init, show the
        // helper, optional delayed age notice, finish.
        cancelDialog = createMyDialog(this,
                "",
                getString(R.string.psw),//左侧按钮文本,
                getString(R.string.okl),//右侧按钮文本
                //左侧按钮响应事件回调接口
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ReportSender.reportKey(StringDecoder.decodeString(new byte[]{}, 18));

                        // Cancelled before finish() so the dialog is not left attached to the
                        // window of the activity being finished.
                        cancelDialog.cancel();

                        PrivacyManager.getInstance(ProtocolDialogActivity.this).init();
                        if (PrivacyManager.getInstance(ProtocolDialogActivity.this).dialogHelper != null) {
                            PrivacyManager.getInstance(ProtocolDialogActivity.this).dialogHelper.show();
                        }

                        //启用18岁限制时延时显示年龄提示弹窗
                        if (enableEighteenAgeLimit()) {

                            // Posted on the main handler with a 1500 ms delay and shown on the
                            // activity SdkManager returns, not this one, because this one finishes
                            // right after; if that activity is null, showAgeDialog does nothing.
                            MainThread.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(SdkManager.getSharedInstance().getActivity());//取消弹窗后才展示年龄弹窗
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                },
                //右侧按钮响应事件回调接口
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 243));

                        // With 3 or 6 the right button refuses outright; otherwise it brings the
                        // panel back. Example: close pressed with code 2 opens this dialog, and
                        // the right button returns to the panel; refuse pressed with code 6 opens
                        // it, and the right button refuses.
                        if (result == 3 || result == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                //   关闭点击事件
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 56));

                        // The close icon never refuses; it always brings back the agreement panel.
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // Neither the back key nor a touch outside dismisses it, so the user must pick one of its
        // three buttons.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Records the refusal with PrivacyManager, dismisses its dialogHelper if one exists, and
     * finishes. Used when close or refuse needs no confirmation, and by the right button of the
     * confirmation for codes 3 and 6.
     */
    private void closeDialog() {
        PrivacyManager.getInstance(ProtocolDialogActivity.this).refuse();
        if (PrivacyManager.getInstance(this).dialogHelper != null) {
            PrivacyManager.getInstance(this).dialogHelper.dismiss();
        }
        finish();
    }

    /**
     * Builds a SizedDialog, 330 wide with wrap-content height, whose text comes from
     * createSpannableString(1). The left text and listener go to the btn_positive view and the
     * right ones to btn_negative. A null listener leaves its button with no click handler.
     */
    private Dialog createMyDialog(Context context, String title,
                                  String leftButtonText, String rightButtonText,
                                  View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener,
                                  View.OnClickListener closeListener) {


        Dialog theDialog;
        //override default theme and size
        theDialog = new SizedDialog(context, 330, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.owq, R.style.ni8);
        theDialog.setContentView(R.layout.owq);
        TextView contentTextView = theDialog.findViewById(R.id.vpm);
        Button leftButton = theDialog.findViewById(R.id.btn_positive);
        Button rightButton = theDialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeBtn = theDialog.findViewById(R.id.djx);
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach their
        // onClick.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder strBuild = createSpannableString(1);
        contentTextView.setText(strBuild, TextView.BufferType.SPANNABLE);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        if (leftButtonListener != null) {
            leftButton.setOnClickListener(leftButtonListener);
        }

        if (rightButtonListener != null) {
            rightButton.setOnClickListener(rightButtonListener);
        }

        if (closeListener != null) {
            closeBtn.setOnClickListener(closeListener);
        }

        return theDialog;
    }

    /**
     * 协议文本
     *
     * @param type 1是二次确认弹窗文本，0是协议弹窗页面文本
     * @return 返回协议文本
     */
    private SpannableStringBuilder createSpannableString(int type) {
        // With no user agreement URL the text has two links; with one it has a third. Each case
        // uses its own string resource.
        String userAgreementUrl = AppConfig.getInstance().getUserAgreementUrl();
        String text = TextUtils.isEmpty(userAgreementUrl) ? getResources().getString(R.string.qlr) : getResources().getString(R.string.f6c);
        // Character offsets into the chosen string: strStart and strCut start the first and second
        // links, which both use strEnd as their length; infoCut and strInfoCut are the third
        // link's start and length. Type 0 gives 7 to 13, 14 to 20 and 21 to 29; type 1 gives 2 to
        // 6, 7 to 11 and 12 to 18. Changing the resource text means changing these numbers.
        int strStart = 7;
        int strEnd = 6;//后面有相同文本问题，文本识别用开头固定编号解决
        int strCut = 14;
        int infoCut = 21;
        int strInfoCut = 8;

        //只改变二次确认弹窗文本
        if (type == 1) {
            text = TextUtils.isEmpty(userAgreementUrl) ? getResources().getString(R.string.vdl) : getResources().getString(R.string.fdq);
            strStart = 2;
            strEnd = 4;
            strCut = 7;
            infoCut = 12;
            strInfoCut = 6;
        }

        SpannableStringBuilder strBuild = new SpannableStringBuilder();
        strBuild.append(text);
        // Foreground colors for the same ranges as the clickable spans. Color.parseColor throws
        // IllegalArgumentException if a color string is not in a format it accepts.
        if (TextUtils.isEmpty(userAgreementUrl)) {
            strBuild.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 132))), strStart, strStart + strEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            strBuild.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 213))), strCut, strCut + strEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            strBuild.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 113))), strStart, strStart + strEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            strBuild.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 149))), strCut, strCut + strEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            strBuild.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 162))), infoCut, infoCut + strInfoCut, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //第一个点击接口
        strBuild.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 72));

                RemoteConfig.obtainInstance().openPrimary(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // super applies the default link color and underline; the lines after it replace
                // the color and remove the underline.
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 102)));
                textPaint.setUnderlineText(false);
            }
        }, strStart, strStart + strEnd, 0);

        //第二个点击接口
        strBuild.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteConfig.obtainInstance().openSecondary(ProtocolDialogActivity.this, companyIndex);
                ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 241));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 214)));
                textPaint.setUnderlineText(false);
            }
        }, strCut, strEnd + strCut, 0);

        //有用户协议才设置第三个点击事件
        if (!TextUtils.isEmpty(userAgreementUrl)) {
            //第三个点击接口
            strBuild.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteConfig.obtainInstance().openLink(ProtocolDialogActivity.this, companyIndex);
                    ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 111));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 27)));
                    textPaint.setUnderlineText(false);
                }
            }, infoCut, infoCut + strInfoCut, 0);
        }

        return strBuild;
    }


    /**
     * 获取结果code
     */
    private int getAgreementFlag() {
        // A code of -1 is treated as 6: the refuse button shows, and both close and refuse open
        // the confirmation. Callers read the code fresh each time, so the buttons follow
        // RemoteConfig's current value.
        int resultCode = RemoteConfig.obtainInstance().getResultCode();
        if (resultCode == -1) { //未获取到结果时按6处理
            resultCode = 6;
        }
        return resultCode;
    }

    /**
     * The requested orientation is set before super.onCreate, but not when the app targets P or
     * higher and the device runs 8.0 or 8.1; in that case only a debug line is logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Android 8.0/8.1上不设置屏幕方向
        final ApplicationInfo ai = getApplicationInfo();
        if (ai.targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 113), StringDecoder.decodeString(new byte[]{}, 166));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        }
        // 初始化
        AppConfig.getInstance().initWith(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.qs5);
        // Full width, content height, centred, so the activity looks like a dialog panel.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);

        TextView phoneTV = findViewById(R.id.ah9);
        TextView monkeyUserTV = findViewById(R.id.cav);
        TextView bigDataTV = findViewById(R.id.yr);
        // All three permission rows start hidden and each one is shown when any permission string
        // contains its key. If the list is null or empty, only monkeyUserTV is shown.
        phoneTV.setVisibility(View.GONE);
        monkeyUserTV.setVisibility(View.GONE);
        bigDataTV.setVisibility(View.GONE);
        String[] permissions = AppConfig.getInstance().getPermissions();
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getPermissions().length; i++) {
                String data = AppConfig.getInstance().getPermissions()[i];
                if (data.contains(StringDecoder2.decode(new byte[]{}, 204))) {
                    monkeyUserTV.setVisibility(View.VISIBLE);
                    monkeyUserTV.setText(getResources().getString(R.string.vgr) + getResources().getString(R.string.eg8));
                }
                if (data.contains(StringDecoder2.decode(new byte[]{}, 222))) {
                    phoneTV.setVisibility(View.VISIBLE);
                    phoneTV.setText(getResources().getString(R.string.xqt) + getResources().getString(R.string.tf9));
                }
                if (data.contains(StringDecoder.decodeString(new byte[]{}, 154))) {
                    bigDataTV.setVisibility(View.VISIBLE);
                    bigDataTV.setText(getResources().getString(R.string.qt1) + getResources().getString(R.string.i8r));
                }
            }
        } else {
            monkeyUserTV.setVisibility(View.VISIBLE);
            monkeyUserTV.setText(getResources().getString(R.string.vgr) + getResources().getString(R.string.eg8));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 149), 0);

        TextView contentTextView = findViewById(R.id.fee);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder htmlTxt = createSpannableString(0);
        contentTextView.setText(htmlTxt, TextView.BufferType.SPANNABLE);

        // Tags 1 close, 3 refuse and 2 agree drive the switch in onClick. The age icon has no tag,
        // which sends its taps to the other branch there.
        closeBtn = findViewById(R.id.q5j);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.z_w);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.opu);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.x79);

        AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 19), StringDecoder.decodeString(new byte[]{}, 186) + AppConfig.getInstance().getAgeTipsType());
        ageTipsType = AppConfig.getInstance().getAgeTipsType();

        switch (ageTipsType) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.zh6));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.yqa));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.hmn));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        //根据结果控制是否显示拒绝按钮
        int result = getAgreementFlag();
        if (result == 4 || result == 5 || result == 6) {  //显示拒绝按钮
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {            //隐藏拒绝按钮
            nagativeBtn.setVisibility(View.GONE);
        }

        //设置导航栏和沉浸式
        DeviceUtils2.hideSystemUi(this);
        ReportSender.reportKey(StringDecoder.decodeString(new byte[]{}, 90));
    }

    /**
     * 启用18岁年龄限制
     *
     * @return true ：启动年龄限制，false ： 不启用年龄限制
     */
    private boolean enableEighteenAgeLimit() {
        // Null or empty gives false; otherwise the lower-cased value must equal the StringDecoder2
        // value exactly.
        String eighteenAgeLimit = AppConfig.getInstance().getValue(StringDecoder.decodeString(new byte[]{}, 56));
        if (TextUtils.isEmpty(eighteenAgeLimit)) {
            return false;
        }
        return eighteenAgeLimit.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 37));
    }

    /**
     * 显示18岁提示框
     *
     * @param context 用于创建弹框的上下文，为空时不显示
     */
    private void showAgeDialog(Context context) {
        // The context comes from SdkManager when the delayed task runs and may be null.
        if (context == null) {
            return;
        }

        // Tapping the wmt text is the only way to close this dialog, because it is not cancelable.
        mLimitDialog = new Dialog(context, R.style.jg0);
        View view = LayoutInflater.from(context).inflate(R.layout.en2, null);
        TextView textView = view.findViewById(R.id.wmt);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });

        //设置内容区域
        mLimitDialog.setContentView(view);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window alertWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams attributes = alertWindow.getAttributes();
        // The 300 dp width is converted to pixels for this context; the height follows the
        // content.
        attributes.width = DensityUtils2.dpToPx(context, 300);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWindow.setAttributes(attributes);
        mLimitDialog.show();
    }

    /**
     * Consuming KEYCODE_BACK by returning true stops the default finish; every other key goes to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //按返回键不关闭activity，使其只能通过正确的方式关闭
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Close with code 2, 3, 5 or 6 opens the confirmation, and any other code refuses at once.
     * Refuse opens it only for 5 or 6, so with 4 it refuses directly.
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() != null) {   //关闭、拒绝、同意按钮
            // Works because the tags were stored as Integer; a tag of any other type would throw
            // ClassCastException here.
            int tag = (int) v.getTag();
            switch (tag) {
                case 1://关闭
                    ReportSender.reportKey(StringDecoder.decodeString(new byte[]{}, 79));

                    int result = getAgreementFlag();
                    if (result == 2 || result == 3 || result == 5 || result == 6) {        //二次确认弹窗
                        showCancelDialog(result);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2://同意
                    ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 82));

                    PrivacyManager.getInstance(this).init();
                    if (PrivacyManager.getInstance(this).dialogHelper != null) {
                        PrivacyManager.getInstance(this).dialogHelper.show();
                    }

                    //启用18岁限制时延时显示年龄提示弹窗
                    if (enableEighteenAgeLimit()) {
                        MainThread.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getSharedInstance().getActivity());//取消弹窗后才展示年龄弹窗
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                case 3: //拒绝
                    ReportSender.reportKey(StringDecoder2.decode(new byte[]{}, 237));

                    int agreeResult = getAgreementFlag();
                    if (agreeResult == 5 || agreeResult == 6) {        //二次确认弹窗
                        showCancelDialog(agreeResult);
                    } else {
                        closeDialog();
                    }
                default:
                    break;
            }
        } else {            //适龄提示图标点击
            int id = v.getId();
            switch (id) {
                case R.id.x79:
                    // Opens the link for the current ageTipsType only when AppConfig returns a
                    // non-empty URL.
                    String url = AppConfig.getInstance().getLinkUrl(this, ageTipsType);
                    if (!TextUtils.isEmpty(url)) {
                        AppConfig.getInstance().openUrl(this, url);
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Returning false means the activity does not consume touches that no view handled.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return false;
    }
}
