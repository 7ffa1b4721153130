/*
 * Shared, lazily created object that passes redemption requests and results to the CD key service
 * held by ServiceLocatorHolder. redeem first initializes that service with the context and code,
 * then starts redemption with up to maxRetries attempts. If no service is registered, redeem only
 * logs. notifyResult forwards outcomes to the same service when present.
 */
package app.cdkey.ui;

import android.content.Context;

import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import app.core.services.callback.CDKeyCallbackAdapter;
import app.activity.CDKeyService;
import app.util.AppLog2;
import strings.decode.StringDecoder;

public class CDKeyManager {
    public static CDKeyManager instance;
    public int maxRetries;
    public String pendingCode;

    public CDKeyManager() {
        StringDecoder.decodeString(new byte[]{}, 232);
        // Retry limit handed to redeemWithRetries for every redemption.
        maxRetries = 100;
        pendingCode = null;
    }

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static CDKeyManager getInstance() {
        if (instance == null) {
            instance = new CDKeyManager();
        }
        return instance;
    }

    /**
     * Hands the code to the CD key service and starts redemption.
     */
    public void redeem(Context context, String code) {
        CDKeyService cdkeyService = ServiceLocatorHolder.cdKeyService;
        
        if (cdkeyService != null) {
            // Initialization must come before the retry call so the service holds the code it
            // redeems.
            cdkeyService.initialize(context, code);
            // The adapter is subclassed with no overrides.
            ServiceLocatorHolder.cdKeyService.redeemWithRetries(maxRetries, new CDKeyCallbackAdapter() {
            });
        } else {
            // Service not available
            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 195));
        }
    }

    public String getPendingCode() {
        return pendingCode;
    }

    public void notifyResult(boolean success, String message) {
        CDKeyService s = ServiceLocatorHolder.cdKeyService;
        // With no service registered, the result is dropped without logging.
        if (s != null) {
            s.notifyResult(success, message);
        }
    }

    public interface ResultCallback { }
    
    public void setCallback(ResultCallback callback) {
    }
}
