package app.platform.base.common.services.api;

import app.platform.base.common.services.model.account.LoginListener;

/** Account service (registered in com.seltalor.ProviderRegistry): hands the signed-in openId to a listener. */
public interface AccountService {
    void registerListener(LoginListener loginListener);
}
