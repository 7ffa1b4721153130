/*
 * Runs one login step as a task: it asks LoginManager to open a URL in the step's activity, then
 * reports a stat event for that same activity.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LoginTask extends SafetyTask {

    /**
     * Supplies the activity through step.entry; final, and set only by the constructor.
     */
    public final LoginStep step;

    public LoginTask(LoginStep step) {
        this.step = step;
    }

    @Override
    public void doTask() {
        LoginManager.getInstance()
                .jumpToUrl(step.entry.activity, StringDecoder2.decode(new byte[]{}, 71), 0);
        Activity activity = step.entry.activity;
        String[] settings = {StringDecoder2.decode(new byte[]{}, 111)};
        StatReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 31), settings);
    }
}
