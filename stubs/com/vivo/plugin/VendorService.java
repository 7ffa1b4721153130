package com.vivo.plugin;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONObject;

// Stand-in for the phone vendor's service app behind ExecuteServiceAIDL (the vendor app is not part of this build).
// It answers through the callbacks the SDK registered: sign-in gives one placeholder player, every pay ends unpaid.
public class VendorService extends ExecuteServiceAIDL.Stub {
    public static final String PLAYER_TOKEN = "placeholder-token";
    public static final String PLAYER_OPEN_ID = "placeholder-open-id";
    public static final String PLAYER_NAME = "placeholder-player";
    // the vendor's pay answer for an order not paid
    public static final String UNPAID = "-1";

    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String servicePackage, int appType, int sdkVersion) {
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    // Jump commands carry 20000 + the page type: 2 the login page, 3/27/39/40 the cashier.
    @Override
    public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        int jumpType = commandKey - 20000;
        if (jumpType == 2 && accountCallBack != null) {
            accountCallBack.loginResult(PLAYER_TOKEN, PLAYER_OPEN_ID, PLAYER_NAME);
        } else if ((jumpType == 3 || jumpType == 27 || jumpType == 39 || jumpType == 40) && payCallBack != null) {
            JSONObject order = parse(jsonArg);
            payCallBack.payResult(order.optString("transNo", order.optString("cpOrderNumber")), false, UNPAID, null, null);
        }
    }

    @Override
    public boolean checkApkAbility(String packageName, String ability, String extra) {
        return false;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
