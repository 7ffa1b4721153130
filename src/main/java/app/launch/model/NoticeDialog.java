/*
 * Shows a queue of server-supplied notices one at a time in a modal dialog, each limited by a
 * display rule stored in PrefsStore. parseNotices turns the JSON once into AppInfo entries in
 * noticesById and fills sortedIds with the items' order values in descending order. processNotices
 * takes the head id, finds the notice whose page count matches it and applies its rating rule. It
 * then either shows the notice after a one-second delay or moves straight on to the next id. Each
 * dialog's button either exits the app or calls processNotices again, so the queue advances one
 * notice per click.
 */
package app.launch.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.MainThread;
import app.util.MainThreadRunner;
import app.util.PrefsStore;
import app.util.AppLog2;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import app.sdk.core.common.report.api.EventReporter;
import app.net.report.SdkManager;
import app.config.AppConfig;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as one shared instance, because the queue, map and parsed flag must survive from one dialog
 * to the next.
 */
public class NoticeDialog {
    public Dialog dialog;
    public Button confirmButton;
    /**
     * Notice picked by the latest processNotices call; the delayed show and the click handler read
     * it later.
     */
    public AppInfo currentNotice;
    public TextView tipView;
    /**
     * Raw copy of idQueue taken right after parsing, before sorting.
     */
    public Object[] pendingIds;
    public TextView titleView;
    /**
     * Order values still waiting, largest first; processNotices drops the head on each call.
     */
    public Integer[] sortedIds;
    /**
     * Used as the log tag and also passed as the first argument to every PrefsStore call.
     */
    public static String TAG = StringDecoder.decodeString(new byte[]{}, 144);
    /**
     * Filled by parseNotices; processNotices removes an entry for each notice it takes, and
     * hasNotices returns false once the map is empty.
     */
    public HashMap<String, AppInfo> noticesById = new HashMap<>();
    public List<Integer> idQueue = new ArrayList<>();
    /**
     * Set after the first parse attempt, even if the input was empty or invalid, so parsing is
     * never retried.
     */
    public boolean parsed;
    public static NoticeDialog instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * True only if the text parses as JSON, contains a marker substring, and notices remain in the
     * map. Empty input logs and returns false, and invalid JSON prints the stack trace and returns
     * false.
     */
    public boolean hasNotices(String noticesJson) {
        if (!TextUtils.isEmpty(noticesJson)) {
            try {
                JSONObject jsonObject = new JSONObject(noticesJson);
                String s = jsonObject.toString();
                return s.contains(StringDecoder.decodeString(new byte[]{}, 247)) && !noticesById.isEmpty();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 40));
        }
        return false;
    }

    /**
     * Shows one notice in a dialog over the current top activity. It returns silently if there is
     * no usable activity.
     */
    public void showNotice(final AppInfo appInfo, final String noticesJson) {
        final Activity topActivity = SdkManager.getSharedInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Activity.isDestroyed, used below, needs API 17, so older devices never show the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        // Reports a display event tagged with the notice's author before the dialog is built.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 83), appInfo.getAuthor());
        map.put(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 125));
        trackEvent(topActivity, map);
        // Called before getOrientation, which picks the layout just below.
        AppConfig.getInstance().prepare(topActivity);

        dialog = new Dialog(topActivity, R.style.ado);
        // The dialog cannot be closed by back or an outside touch, so the confirm button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout dialogContent;
        // the layout variant depends on the current configuration
        if (AppConfig.getInstance().getOrientation() == 0) {
            dialogContent = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.pmz, null);
        } else {
            dialogContent = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.xrh, null);
        }

        tipView = dialogContent.findViewById(R.id.login_notice_tip);
        titleView = dialogContent.findViewById(R.id.login_notice_title);
        confirmButton = dialogContent.findViewById(R.id.login_notice_confirm);
        tipView.setText(appInfo.getSummary());
        titleView.setText(appInfo.getTitle());
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Version 1 and 2 change the button label; any other value keeps the layout's default
        // text.
        if (appInfo.getVersion() == 1) {
            confirmButton.setText(R.string.ko2);
        } else if (appInfo.getVersion() == 2) {
            confirmButton.setText(R.string.xfl);
        }
        confirmButton.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Version 1 ends the app through finishAndExit. Version 2 moves to the next queued
                // notice, and other versions only close the dialog.
                if (appInfo.getVersion() == 1) {
                    exitApp(NoticeDialog.this);
                } else if (appInfo.getVersion() == 2) {
                    processNotices(noticesJson);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(dialogContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // center the content container inside the dialog
        LinearLayout linearLayout = dialogContent.findViewById(R.id.ll_container);
        // Replaces the container's layout parameters so it spans the full width, wraps its height
        // and stays centred vertically.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Advances the queue by one. It returns without showing anything once hasNotices is false or
     * no ids remain.
     */
    public void processNotices(String data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!parsed) {
            parseNotices(data);
        }
        // The rating rule may skip a notice and call this method again, which ends only when the
        // map or the id array runs out.
        if (hasNotices(data) && sortedIds.length > 0) {
            // Rebuilt from sortedIds so the head is the largest remaining order value. For
            // example, with sortedIds {3, 2, 1} the head is 3, and after the removal below
            // sortedIds becomes {2, 1}.
            idQueue = new ArrayList<Integer>(Arrays.asList(sortedIds));
            for (Map.Entry<String, AppInfo> entry : noticesById.entrySet()) {
                // Compares the notice's page count with the head id. If several match, the last
                // one visited wins; if none match, currentNotice keeps its earlier value.
                if (entry.getValue().getPageCount() == idQueue.get(0)) {
                    currentNotice = entry.getValue();
                }
            }
            AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 86) + idQueue);
            idQueue.remove(0);
            sortedIds = toIntegerArray(idQueue.toArray());
            AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 3) + sortedIds);
            if (currentNotice != null) {
                // Removes the map entry keyed by the notice's author, which shrinks the map that
                // hasNotices checks.
                noticesById.remove(currentNotice.getAuthor());
                AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 177) + currentNotice.getAuthor() + StringDecoder.decodeString(new byte[]{}, 227) + currentNotice.getRating());
                // The rating decides whether the notice is shown or skipped. Any value other than
                // 1001, 1002 or 1003 neither shows nor advances the queue.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        int prefValue;
                        switch (currentNotice.getRating()) {
                            case 1001:
                                // shown only once
                                if (!PrefsStore.getBoolean(TAG, StringDecoder.decodeString(new byte[]{}, 191) + currentNotice.getAuthor(), false)) {
                                    PrefsStore.putBoolean(TAG, StringDecoder.decodeString(new byte[]{}, 91) + currentNotice.getAuthor(), true);
                                    // Waits 1000 ms before showing, so the previous dialog is gone
                                    // first. The runnable reads currentNotice when it runs.
                                    MainThread.postDelayed(new Runnable() {
                                        public void run() {
                                            showNotice(currentNotice, data);
                                        }
                                    }, 1000);
                                } else {
                                    processNotices(data);
                                }
                                break;
                            case 1002:
                                // shown once per day
                                prefValue = PrefsStore.getInt(TAG, StringDecoder.decodeString(new byte[]{}, 96) + currentNotice.getAuthor(), -1);
                                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // If the stored day is 45 and today is 45, the notice is skipped.
                                // If today is 46, 46 is stored and the notice is shown.
                                if (prefValue != -1 && prefValue == currentDay) {
                                    processNotices(data);
                                } else {
                                    PrefsStore.putInt(TAG, StringDecoder2.decode(new byte[]{}, 5) + currentNotice.getAuthor(), currentDay);
                                    AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 80) + PrefsStore.getInt(TAG, StringDecoder.decodeString(new byte[]{}, 83), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        public void run() {
                                            showNotice(currentNotice, data);
                                        }
                                    }, 1000);
                                }
                                break;
                            case 1003:
                                // shown up to the configured number of times
                                prefValue = PrefsStore.getInt(TAG, StringDecoder2.decode(new byte[]{}, 2) + currentNotice.getAuthor(), 0);
                                // With priority 3, the notice is shown when the count is 0, 1 or 2
                                // and skipped once it reaches 3.
                                if (prefValue < currentNotice.getPriority()) {
                                    PrefsStore.putInt(TAG, StringDecoder.decodeString(new byte[]{}, 194) + currentNotice.getAuthor(), prefValue + 1);
                                    AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 54) + PrefsStore.getInt(TAG, StringDecoder.decodeString(new byte[]{}, 167) + currentNotice.getAuthor(), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        public void run() {
                                            showNotice(currentNotice, data);
                                        }
                                    }, 1000);
                                } else {
                                    processNotices(data);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the notice list from the JSON only on the first call. A missing or non-numeric integer
     * field throws NumberFormatException, which the JSONException handler does not catch.
     */
    public final void parseNotices(String data) {
        if (!parsed) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    String jsonString = json.toString();
                    // Parsing goes ahead only if the serialized JSON contains this marker. Without
                    // it the map stays empty and parsed is still set.
                    if (jsonString.contains(StringDecoder.decodeString(new byte[]{108, 118, 109, 101, 57, 53, 110, 88, 117, 77, 121, 108, 120, 113, 77, 61, 10}, 250))) {
                        JSONObject dataObj = json.optJSONObject(StringDecoder.decodeString(new byte[]{}, 156));
                        JSONArray items = dataObj.optJSONArray(StringDecoder.decodeString(new byte[]{}, 224));
                        AppLog2.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 251) + items.length());
                        for (int i = 0; i < items.length(); i++) {
                            AppInfo appInfo = new AppInfo();
                            JSONObject item = items.optJSONObject(i);
                            appInfo.setAuthor(item.optString(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decodeString(new byte[]{}, 198)));
                            appInfo.setSummary(item.optString(StringDecoder.decodeString(new byte[]{}, 8), ""));
                            appInfo.setTitle(item.optString(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 77)));
                            appInfo.setPageCount(Integer.parseInt(item.optString(StringDecoder.decodeString(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 142))));
                            int rating = Integer.parseInt(item.optString(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 195)));
                            appInfo.setRating(rating);
                            if (rating == 1003) {
                                // A priority is read only for rating 1003, where it caps how many
                                // times the notice is shown.
                                appInfo.setPriority(Integer.parseInt(item.optString(StringDecoder.decodeString(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 150))));
                            }
                            appInfo.setVersion(Integer.parseInt(item.optString(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 32))));
                            noticesById.put(item.optString(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 10)), appInfo);
                            // Each item's order value joins idQueue and later decides its place in
                            // the display order.
                            int order = Integer.parseInt(item.optString(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 156)));
                            idQueue.add(order);
                        }
                        pendingIds = idQueue.toArray();
                        sortedIds = toIntegerArray(pendingIds);
                        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 230) + pendingIds.length + StringDecoder2.decode(new byte[]{}, 217) + sortedIds.length);
                        // sort ids in descending order
                        for (int j = 0; j < sortedIds.length; j++) {
                            for (int m = j + 1; m < sortedIds.length; m++) {
                                if (sortedIds[j] < sortedIds[m]) {
                                    int temp = sortedIds[j];
                                    sortedIds[j] = sortedIds[m];
                                    sortedIds[m] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            parsed = true;
        }
    }

    /**
     * Casts each element to Integer; any element that is not an Integer throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] sourceArray) {
        Integer[] result = new Integer[sourceArray.length];
        for (int i = 0; i < sourceArray.length; i++) {
            result[i] = (Integer) sourceArray[i];
        }
        return result;
    }

    /**
     * Ends every task of the app on API 21+ and finishes the top activity. It then kills the
     * process, so code after the call never runs.
     */
    public final void finishAndExit() {
        Activity topActivity = SdkManager.getSharedInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(StringDecoder2.decode(new byte[]{}, 176));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 216) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (topActivity != null && !topActivity.isFinishing()) {
            topActivity.finish();
        }
        // Stops the process whether or not the steps above removed everything.
        System.exit(0);
    }

    /**
     * Static bridge used by the anonymous click listener in showNotice.
     */
    public static void exitApp(NoticeDialog noticeDialog) {
        noticeDialog.finishAndExit();
    }

    public static AppInfo getCurrentNotice(NoticeDialog noticeDialog) {
        return noticeDialog.currentNotice;
    }

    public static String getTag() {
        return TAG;
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    /**
     * Sends the event only when a reporter has been set in ServiceLocatorHolder; otherwise it is
     * silently dropped.
     */
    public static void trackEvent(Context context, HashMap<String, String> map) {
        EventReporter report = ServiceLocatorHolder.instance;
        if (report != null) {
            report.report(context, StringDecoder.decodeString(new byte[]{}, 14), map);
        }
    }
}
