package privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.renvatec.ProtocolDialogActivity;

import app.net.report.SdkManager;
import app.util.MmkvStore;
import app.vivo.sign.account.AccountManager;

/**
 * The player's consent to the privacy policy: asks for it once over the game ({@link ProtocolDialogActivity}),
 * remembers an agree, and then starts the parts that wait on it (the vivo account SDK).
 */
public class PrivacyManager {
    private static final String KEY_AGREED = "privacy_agreed";
    private static PrivacyManager instance;

    private final Context context;
    /** Whether this process has asked already. */
    public boolean asked;
    /** Shown after the player agreed, dismissed when he refuses; none is set here. */
    public Dialog dialogHelper;

    private PrivacyManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PrivacyManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyManager(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        return MmkvStore.getBoolean(KEY_AGREED, false);
    }

    /** Opens the consent screen over the game, once a process, until the player agreed. */
    public void check(Activity game) {
        if (isAgreed()) {
            init();
        } else if (!asked) {
            asked = true;
            game.startActivity(new Intent(game, ProtocolDialogActivity.class));
        }
    }

    /** The player agreed: remembered, and the parts that wait on consent start. */
    public void init() {
        MmkvStore.putBoolean(KEY_AGREED, true);
        AccountManager.getInstance().init(context);
    }

    /** The player refused: nothing starts, and the game closes. */
    public void refuse() {
        Activity game = SdkManager.getSharedInstance().getActivity();
        if (game != null) {
            game.finish();
        }
    }
}
