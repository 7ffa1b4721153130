/*
 * Implements AccountService by handing each non-null LoginListener to the shared AccountManager,
 * which notifies it once with the open ID; null listeners are ignored.
 */
package app.vivo.sign.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.platform.base.common.services.api.AccountService;
import app.vivo.sign.account.AccountManager;
import app.platform.base.common.services.model.account.LoginListener;

@ServiceImpl
public class AccountServiceImpl implements AccountService {

    @Override
    public void registerListener(LoginListener loginListener) {
        if (loginListener == null) return;
        AccountManager.getInstance().addListener(loginListener);
    }
}
