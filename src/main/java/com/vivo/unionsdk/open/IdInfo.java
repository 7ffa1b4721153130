package com.vivo.unionsdk.open;

// A device identifier set (OAID, VAID...) as read from the phone.
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
