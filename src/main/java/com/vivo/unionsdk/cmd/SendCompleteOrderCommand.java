/*
 * Command with fixed code 10020 carrying the order numbers as one string.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super(10020);
    }

    /**
     * The caller joins the numbers into the single string; it is stored under the key "orders",
     * not "orderNumbers".
     */
    public void setParams(String orderNumbers) {
        put("orders", orderNumbers);
    }
}
