package com.solteFen.oOoO.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talmetec.event.core.AnalyticsManager;
import com.cjxfmg.PaySdk;
import com.payment.channel.base.PayBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.dialog.DialogHelper;
import app.dialog.PaymentSettings;
import app.dialog.PromptDialog;
import app.dialog.PayManager;
import app.dialog.PayManager2;
import app.net.report.SdkManager;
import app.util.AppLog2;
import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPayChannel extends PayBase {

    public final static String TAG = null;
    public final static int PAY_TYPE = 13;
    public final static int PAY_ATTRIBUTE = 2;

    public PromptDialog dialog;

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }

        if (initFeeInfo(context)) {
            PayManager.shared().onPayChannelReady(this);
            onInitFinish();
            return true;
        }

        return false;
    }

    @Override
    public void pay(final Activity activity, final PaymentSettings settings) {
        if (!isInited()) {
            settings.setResultCode(-2);
            onPayFinish(settings);
            return;
        }
        //创建对话框
        dialog = DialogHelper.getInstance().createDialog(settings, new DialogHelper.OrderCallback() {
            @Override
            public void onResult(PaymentSettings settings) {
                onPayFinish(settings);
            }
        });
        //此处要做判断，只有2个子渠道都绑定成功后,才能做接下来的展示逻辑
        boolean secondOk = bindSecondaryDialog(dialog, settings);
        boolean firstOk = bindPrimaryDialog(dialog, settings);

        //添加一条日志，用来确认绑定是否成功
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder2.decode(new byte[]{}, 102));
        builder.append(secondOk);
        builder.append(StringDecoder.decode(new byte[]{}, 215));
        builder.append(firstOk);
        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 19), builder.toString());


        /**
         * 逻辑分2种：
         * 1。secondOk和firstOk均为true，展示对话框并上报埋点
         * 2。只有其中一个为true，不展示对话框，只把订单信息发出去
         */
        if (secondOk && firstOk) {
            dialog.show();
            //私有扩展数据
            HashMap<String, String> orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap<String, String> data = new HashMap<>();
                data.put(StringDecoder2.decode(new byte[]{}, 125), Utils.getPrimaryId());
                data.put(StringDecoder.decode(new byte[]{}, 134), Utils.getSecondaryId());
                data.put(StringDecoder2.decode(new byte[]{}, 129), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 85)));
                data.put(StringDecoder2.decode(new byte[]{}, 33), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 54)));
                data.put(StringDecoder2.decode(new byte[]{}, 235), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 22)));
                data.put(StringDecoder2.decode(new byte[]{}, 150), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 154)));
                data.put(StringDecoder2.decode(new byte[]{}, 6), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 53)));
                String extraInfo = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 145));
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        Map<String, String> extraMap = PrefsStore.parseStringMap(extraInfo);
                        data.putAll(extraMap);
                    } catch (Exception e) {
                        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 197) + e.toString());
                    }
                }
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 129), data);
            }
        } else if (secondOk || firstOk) {
            int payType;
            if (!secondOk) {
                payType = 10;
            } else {
                payType = 11;
            }
            //只有一个子渠道可用，把订单信息发出去
            PaySdk.sendOrderInfo(buildOrderJson(settings, payType));

        }

    }

    public final String buildOrderJson(PaymentSettings paymentSettings, int payType) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder2.decode(new byte[]{}, 182), paymentSettings.getMerchantId());
            object.put(StringDecoder2.decode(new byte[]{}, 154), paymentSettings.getChannel());
            object.put(StringDecoder2.decode(new byte[]{}, 245), paymentSettings.getOrderNo());
            object.put(StringDecoder2.decode(new byte[]{}, 179), payType);
            object.put(StringDecoder2.decode(new byte[]{}, 195), paymentSettings.getNotifyUrl());
            object.put(StringDecoder2.decode(new byte[]{}, 166), paymentSettings.getSubject());
            object.put(StringDecoder.decode(new byte[]{}, 153), paymentSettings.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder2.decode(new byte[]{}, 39);
    }

    //获取类型为10的子渠道实例，绑定
    public final boolean bindPrimaryDialog(final PromptDialog promptDialog, final PaymentSettings paymentSettings) {
        final PayBase payChannel = PayManager.shared().findPayChannel(10);
        if (payChannel == null || !payChannel.isInited()) {
            return false;
        }
        payChannel.setOnBasePayFinish(new PayBase.PayResultListener() {
            @Override
            public void onPayResult(PaymentSettings settings) {

                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
            }
        });

        //把传进来的参数取出来，重新封装个对象
        HashMap<String, String> extraData = PaymentSettings.toParams(paymentSettings);
        final PaymentSettings settings = new PaymentSettings(extraData);
        settings.setPayMode(2);
        settings.setPayType(10);

        promptDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后埋点统计
                reportOrder(settings, 10);
            }
        });
        return true;
    }

    //获取类型为11的子渠道实例，绑定
    public final boolean bindSecondaryDialog(final PromptDialog promptDialog, final PaymentSettings paymentSettings) {
        final PayBase payChannel = PayManager.shared().findPayChannel(11);
        if (payChannel == null || !payChannel.isInited()) {
            return false;
        }
        payChannel.setOnBasePayFinish(new PayBase.PayResultListener() {
            @Override
            public void onPayResult(PaymentSettings settings) {

                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
            }
        });

        //把传进来的参数取出来，重新封装个对象
        HashMap<String, String> extraData = PaymentSettings.toParams(paymentSettings);
        final PaymentSettings settings = new PaymentSettings(extraData);
        settings.setPayMode(2);
        settings.setPayType(11);

        promptDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后埋点统计
                reportOrder(settings, 11);
            }
        });
        return true;
    }

    /**
     * 记录订单并上报埋点
     */
    public static void reportOrder(PaymentSettings paymentSettings, int pType) {
        reportOrderEvent(paymentSettings, pType);
    }

    public static void reportOrderEvent(PaymentSettings paymentSettings, int pType) {
        Map<String, Object> data = new HashMap<>();
        data.put(StringDecoder.decode(new byte[]{}, 15), paymentSettings.getMerchantId());
        data.put(StringDecoder.decode(new byte[]{}, 223), paymentSettings.getChannel());
        data.put(StringDecoder.decode(new byte[]{}, 191), paymentSettings.getOrderNo());
        data.put(StringDecoder2.decode(new byte[]{}, 136), paymentSettings.getPayType());
        data.put(StringDecoder.decode(new byte[]{}, 55), paymentSettings.getSubject());
        data.put(StringDecoder2.decode(new byte[]{}, 37), paymentSettings.getTitle());
        data.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 38));
        HashMap<String, Object> extraData = paymentSettings.getExtras();
        if (extraData != null && !extraData.isEmpty()) {
            Set<String> keys = extraData.keySet();
            for (String key : keys) {
                data.put(key, extraData.get(key));
            }
        }
        //将订单的基础数据交给PayManager2
        PayManager2.getInstance().orderPay(data);
        //取出订单临时信息
        HashMap<String, String> orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap<String, String> data1 = new HashMap<>();
            data1.put(StringDecoder2.decode(new byte[]{}, 143), Utils.getPrimaryId());
            data1.put(StringDecoder2.decode(new byte[]{}, 103), Utils.getSecondaryId());
            data1.put(StringDecoder.decode(new byte[]{}, 30), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 155)));
            data1.put(StringDecoder.decode(new byte[]{}, 140), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 185)));
            data1.put(StringDecoder.decode(new byte[]{}, 160), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 226)));
            data1.put(StringDecoder.decode(new byte[]{}, 89), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 142)));
            data1.put(StringDecoder2.decode(new byte[]{}, 165), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 85)));
            data1.put(StringDecoder2.decode(new byte[]{}, 160), String.valueOf(pType));
            String extraInfo = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 143));
            if (extraInfo != null && extraInfo.length() > 0) {
                try {
                    Map<String, String> extraMap = PrefsStore.parseStringMap(extraInfo);
                    data1.putAll(extraMap);
                } catch (Exception e) {
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 61) + e.toString());
                }
            }
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 184), data1);
        }
    }
}
