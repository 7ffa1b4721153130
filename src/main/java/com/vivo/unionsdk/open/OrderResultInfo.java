/*
 * Immutable outcome of one order, assembled only through Builder or built from a VivoPayInfo.
 * Fields have no setters once built, and toString shows all four values for logging.
 */
package com.vivo.unionsdk.open;

// The outcome of one order, handed to VivoPayCallback and MissOrderEventHandler.
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * The private constructor forces creation through Builder or fromOrderResultInfo.
     */
    private OrderResultInfo() {
    }

    /**
     * Copies the pay info's transNo, cpOrderNo and orderAmount. A null payInfo yields an object
     * with null strings, and in both cases resultCode stays 0 because it is never set here.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Null strings print as "null", e.g. "OrderResultInfo{transNo=null, cpOrderNumber=A1,
        // productPrice=600, resultCode=0}".
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice
                + ", resultCode=" + resultCode + "}";
    }

    /**
     * Each setter writes straight into one shared instance and returns the builder for chaining.
     */
    public static class Builder {
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        /**
         * Returns the same instance every time, so setter calls after build still change an object
         * already handed out.
         */
        public OrderResultInfo build() {
            return info;
        }
    }
}
