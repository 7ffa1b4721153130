/*
 * Delayed job that asks DialogHelper for one order's status and passes a callback that reads the
 * order id back from this task.
 */
package com.payment.channel.base;

import app.dialog.DialogHelper;

public class ConsumeOrderTask implements Runnable {

    public final String description;
    public ConsumeOrderTask(PayBase payBase, String description) {
        this.description = description;
    }

    @Override
    public void run() {
        DialogHelper.getInstance().checkOrderStatus(this.description, new ConsumeOrderCallback(this));
    }
}
