/*
 * Holds an order number that cannot change after construction.
 */
package sdk.core.pay.model;

public class OrderInfo {
    public final String orderNumber;

    public OrderInfo(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
