package app.platform.base.common.services.model.account;

/** Account events of the vivo account callback, as app.vivo.sign.account.AccountManager hands them on. */
public interface AccountListener {
    void onLogin(String uid, String openId, String token);

    void onLoginCancel();

    void onLogout(int resultCode);
}
