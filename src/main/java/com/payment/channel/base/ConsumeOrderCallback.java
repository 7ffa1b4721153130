/*
 * Handles the reply to the order-status check that ConsumeOrderTask starts. If the reply is
 * present and enabled, it removes the task's order id from two DialogHelper stores: first under a
 * fixed decoded key, then under the key the reply carries.
 */
package com.payment.channel.base;

import app.dialog.DialogHelper;
import app.messaging.listener.Handler2;
import app.messaging.model.Profile;
import app.messaging.model.Request2;
import strings.decode.StringDecoder;

public class ConsumeOrderCallback implements Handler2 {

    public final ConsumeOrderTask task;

    public ConsumeOrderCallback(ConsumeOrderTask task) {
        this.task = task;
    }

    @Override
    public void handle(Request2 entity, Profile result) {
        // A null or disabled reply leaves both stores unchanged.
        if (entity != null && entity.isEnabled()) {
            String orderId = task.description;
            {
                String removeKey = StringDecoder.decodeString(new byte[]{}, 59);
                DialogHelper.getInstance().removeEntry(removeKey, orderId);
            }
            {
                String clearKey = entity.getDescription();
                DialogHelper.getInstance().clearOrderMessage(clearKey, orderId);
            }
        }
    }
}
