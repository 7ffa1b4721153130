/*
 * Enforces a per-tier spending cap on payments and shows the user a dialog when a payment is
 * refused. loadPreferences must run first, because it binds the SharedPreferences that the other
 * methods read and write, then loads the running usage and clears it on a month change. checkQuota
 * is called before a payment and returns true to block it. It refreshes usage from
 * ServiceLocatorHolder.service when one is set and resolves the tier once from MmkvStore.
 * recordUsage adds a successful payment's amount afterwards, so both paths share the usage and
 * tier fields.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;
import com.config.RemoteConfig;
import com.rentatec.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import app.util.AppLog2;
import app.util.MainThreadRunner;
import app.util.MmkvStore;
import app.config.AppConfig;
import app.net.report.SdkManager;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class UsageLimiter {
    
    /**
     * Tier that picks a limit. -1 means not yet resolved, so checkQuota reads it from MmkvStore on
     * first use and keeps it afterwards.
     */
    public int tier;
    /**
     * Running total for the current month, compared against the caps in checkQuota. It may be
     * overwritten by the count from ServiceLocatorHolder.service.
     */
    public int usage;
    
    public int getStoredUsage() {
        return prefs.getInt(StringDecoder.decodeString(new byte[]{}, 88), 0);
    }
    
    /**
     * Adds to the in-memory total and persists it. It also writes the value getStoredUsage returns
     * (read before the write) plus the same amount. It uses prefs, so loadPreferences must have
     * run.
     */
    public void addUsage(int usageToAdd) {
        this.usage += usageToAdd;
        prefs.edit().putInt(StringDecoder2.decodeString(new byte[]{}, 88), this.getUsage())
                .apply();
        prefs.edit().putInt(StringDecoder.decodeString(new byte[]{}, 5), this.getStoredUsage() + usageToAdd)
                .apply();
    }
    
    /**
     * Only the month field is compared. When no timestamp is stored the default is now, so the
     * months match and nothing is cleared.
     */
    public void resetIfNewMonth() {
        Calendar cal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        int currentMonth = cal.get(Calendar.MONTH);

        cal.setTimeInMillis(prefs.getLong(StringDecoder.decodeString(new byte[]{}, 105), now));
        // On a change, both the stored count and the field are zeroed, so later checks start from
        // nothing.
        if (currentMonth != cal.get(Calendar.MONTH)) {
            prefs.edit().putInt(StringDecoder2.decodeString(new byte[]{}, 119), 0)
                    .apply();
            usage = 0;
        }
    }
    
    public final void showDialog(final String message) {
        // A dialog must be built and shown on the main thread, so the whole build is posted there
        // and callers may be on any thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(
                        SdkManager.getSharedInstance().getContext(),
                        R.style.inb);
                dialog.setCancelable(true);// 设置是否可以被取消
                // A touch outside is ignored, so only the OK button or the back key closes it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                // getWindow can return null, hence the checks. Wrap-content and centre gravity
                // size the window to its content.
                if (null != window) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (null != params) {
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LayoutInflater layoutInflater = LayoutInflater.from(
                        SdkManager.getSharedInstance().getContext());
                @SuppressLint("InflateParams")
                LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                        R.layout.atx, null);
                TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
                TextView tvOk = (TextView) layout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getScreenSize(
                        SdkManager.getSharedInstance().getContext()).getFirst();
                // Content is four fifths of the screen width in integer math, e.g. 1080 px gives
                // 864.
                int width = (screenWidth * 4) / 5;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                dialog.setContentView(layout, new LinearLayout.LayoutParams(width, height));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    public int getUsage() {
        return usage;
    }
    
    /**
     * Records a payment only when its result code is 0; any other code leaves usage and prefs
     * unchanged. The month check runs first so the amount is not added to the previous month's
     * total.
     */
    public void recordUsage(PaymentSettings settings) {
        resetIfNewMonth();
        if (settings.getResultCode() == 0) {
            this.addUsage(settings.getTimeout());
            prefs.edit().putLong(StringDecoder.decodeString(new byte[]{}, 97),
                    System.currentTimeMillis()).apply();

            // If the service is present, its count replaces the local one. Any Throwable it raises
            // is swallowed, so the amount already saved stays recorded.
            try {
                if (ServiceLocatorHolder.service != null) {
                    ServiceLocatorHolder.service.setChannel(settings.getChannel());
                    this.usage = ServiceLocatorHolder.service.getCurrentUsage();
                }
            } catch (Throwable returned) {
            }
        }
    }

    /**
     * Null until loadPreferences runs; every method that touches prefs depends on that call.
     */
    public SharedPreferences prefs = null;

    public void loadPreferences(String activityName) {
        this.prefs = PayManager.shared().getApplication().getApplicationContext()
                .getSharedPreferences(activityName, 0);
        
        // Loads the saved usage, defaulting to 0, then clears it if the month has changed.
        this.usage = this.prefs.getInt(StringDecoder.decodeString(new byte[]{}, 222), 0);
        
        resetIfNewMonth();
    }
    
    public UsageLimiter() {
        
        this.tier = -1;
        this.usage = 0;
    }

    /**
     * Returns true when a payment of price should be refused, after showing the reason in a
     * dialog. False lets it proceed.
     */
    public boolean checkQuota(int price) {

        String pid = RemoteConfig.getConfigValue(StringDecoder2.decodeString(new byte[]{}, 146));
        // When the remote config value is missing or matches the decoded string, limiting is off
        // outside debug mode and every payment passes.
        if ((pid == null || pid.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 17)))
                && !AppConfig.getInstance().isDebugMode()) {
            return false;
        }
        
        try {
            if (ServiceLocatorHolder.service != null) {
                this.usage = ServiceLocatorHolder.service.getCurrentUsage();
            }
        } catch (Throwable returned) {
        }
        
        // Resolved once. Which MmkvStore key and default are read depends on whether another
        // MmkvStore string is empty. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (this.tier == -1) {
            String str;
            String str2;

            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 221), ""))) {
                str = StringDecoder2.decodeString(new byte[]{}, 180);
                str2 = StringDecoder2.decodeString(new byte[]{}, 155);

            } else {
                str = StringDecoder.decodeString(new byte[]{}, 25);
                str2 = StringDecoder2.decodeString(new byte[]{}, 77);

            }
            this.tier = Integer.parseInt(MmkvStore.getString(str, str2));
        }
        
        AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 152)
                + this.usage + StringDecoder2.decodeString(new byte[]{}, 161) + this.tier
                + StringDecoder.decodeString(new byte[]{}, 44) + (this.usage + price));
        
        boolean ret = false;
        String msg = "";
        // A negative tier, and any tier below 8, refuses every payment regardless of price.
        if (this.tier < 0) {
            msg = StringDecoder2.decodeString(new byte[]{}, 154);
            ret = true;
        } else {
            if (this.tier < 8) {
                msg = StringDecoder.decodeString(new byte[]{}, 109);
                ret = true;
            } else if (this.tier < 16) {
                // Tiers 8 to 15 refuse a single price over 5000 or a month total over 20000. With
                // usage 18000 and price 3000 the total is 21000, so it is refused, rem is 2000 and
                // 20.0 is passed to the formatter.
                if (price > 5000 || this.usage + price > 20000) {
                    int rem = 20000 - this.usage;
                    // Usage already past the cap would give a negative remainder, so it is clamped
                    // to 0.
                    if (rem < 0) {
                        rem = 0;
                    }
                    DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 228));
                    msg = StringDecoder.decodeString(new byte[]{}, 244) + df.format(rem / 100.0f)
                            + StringDecoder2.decodeString(new byte[]{}, 233);
                    ret = true;
                }
            } else {
                // Tiers of 18 and above are never limited
                if (this.tier < 18) {
                    // Tiers 16 and 17 use double those figures: 10000 per payment and 40000 per
                    // month.
                    if (price > 10000 || this.usage + price > 40000) {
                        int rem = 40000 - this.usage;
                        if (rem < 0) {
                            rem = 0;
                        }
                        DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 39));
                        msg = StringDecoder2.decodeString(new byte[]{}, 180) + df.format(rem / 100.0f)
                                + StringDecoder.decodeString(new byte[]{}, 164);
                        ret = true;
                    }
                }
            }
        }
        
        // Only a refusal shows the dialog, with the message built by the matching branch.
        if (ret) {
            this.showDialog(msg);
            return true;
        } else {
            return false;
        }
    }
}
