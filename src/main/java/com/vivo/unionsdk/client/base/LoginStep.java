package com.vivo.unionsdk.client.base;

// One step of the web login, holding the entry it belongs to.
public class LoginStep {
    public final LoginEntry entry;

    public LoginStep(LoginEntry entry) {
        this.entry = entry;
    }
}
