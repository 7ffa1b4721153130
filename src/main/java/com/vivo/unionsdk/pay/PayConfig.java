package com.vivo.unionsdk.pay;

// The account data the H5 cashier needs, taken from the login page cookies.
public class PayConfig {
    private final String transNo;
    private final String accountId;
    private final String sign;

    public PayConfig(String transNo, String accountId, String sign) {
        this.transNo = transNo;
        this.accountId = accountId;
        this.sign = sign;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSign() {
        return sign;
    }
}
