/*
 * Keeps one shared cache of the device's OAID and VAID identifiers and an OAID support state.
 * getOaid and getVaid return the cached value when it is non-empty. Otherwise, on manufacturers
 * that pass isSupportedManufacturer, they read it directly through DeviceUtils2; on others they
 * call requestIds. requestIds tries a vendor reader, then registers a proxy listener with
 * MdidSdkHelper, then asks OaidRequester, and results land in the fields through that listener or
 * the callback. setAppContext must be called before the getters, because every lookup uses
 * appContext.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppLog2;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.sdkutil.OaidCallback;
import com.vivo.mobilead.identifier.sdkutil.OaidRequester;
import com.vivo.mobilead.identifier.vendor.VivoIdReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class OaidHelper {
    private String oaid;
    private String vaid;
    private boolean loaded;
    private Context appContext;

    /**
     * Set at the start of requestIds; while it is true, later calls to requestIds return at once
     * without requesting anything.
     */
    private volatile boolean loading = false;
    // 未查询或厂商不支持：-1
    // 查询失败：2
    private int oaidState = -1;

    /**
     * Static setter that returns the stored value; the OaidCallback uses it to write this
     * instance's fields.
     */
    public static String setOaid(OaidHelper helper, String value) {
        helper.oaid = value;
        return value;
    }

    private OaidHelper() {

    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile OaidHelper instance;

    public static String setVaid(OaidHelper helper, String value) {
        helper.vaid = value;
        return value;
    }

    /**
     * Compares Build.BRAND case-insensitively with a string from StringDecoder.
     */
    private static boolean isVivoDevice() {
        String deviceBrand = Build.BRAND;
        String brand = StringDecoder.decodeString(new byte[]{}, 115);
        return brand.equalsIgnoreCase(deviceBrand);
    }

    /**
     * A null or empty manufacturer is unsupported; otherwise the lowercased name must contain one
     * decoded string or start with another.
     */
    private static boolean isSupportedManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else {
            return manufacturer.toLowerCase().contains(StringDecoder.decodeString(new byte[]{}, 176))
                    ||
                    manufacturer.toLowerCase().startsWith(StringDecoder.decodeString(new byte[]{}, 134));
        }
    }

    /**
     * Queries only while the state is still -1 and only on supported manufacturers, so an
     * unsupported device keeps -1 and is re-checked on every call; a queried state (0, 1 or 2) is
     * then cached.
     */
    public int getOaidState() {
        if (this.oaidState == -1) {
            boolean supported = isSupportedManufacturer();
            if (supported) {
                this.oaidState = this.queryOaidState(this.appContext);
            }
        }

        return this.oaidState;
    }

    /**
     * On unsupported manufacturers the VAID is filled only by the SDK listener in requestIds, so
     * this may still return null or empty.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(this.vaid)) {
            boolean supported = isSupportedManufacturer();
            if (supported) {
                this.vaid = DeviceUtils2.getVaid(this.appContext);
            } else {

                this.requestIds(this.appContext);
            }
        }

        return this.vaid;
    }

    public static boolean setLoaded(OaidHelper helper, boolean value) {
        helper.loaded = value;
        return value;
    }

    public void requestIds(Context context) {
        if (loading) {
            return;
        }
        try {
            loading = true;
            // On API level 23 (M) nothing is requested and both fields stay as they were.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                // 支持VIVO设备时,先尝试从VIVO设备获取
                if (isVivoDevice()) {
                    try {
                        // The class probe throws when the class is absent, and that skips
                        // VivoIdReader through the catch below.
                        Class.forName(StringDecoder.decodeString(new byte[]{}, 101));
                        oaid = VivoIdReader.getOaid(context);
                    } catch (Throwable ignored) {
                        // 读取失败时忽略, 继续尝试其他方式
                    }
                    // 读取成功则直接返回
                    if (!TextUtils.isEmpty(oaid)) {
                        // A vendor OAID ends the request here, so neither the SDK listener nor
                        // OaidRequester runs and vaid is not filled on this path.
                        return;
                    }
                }

                // 尝试初始化SDK
                try {
                    // If any of the three probed classes is missing, InitSdk is never reached and
                    // the failure is only logged.
                    Class.forName(StringDecoder2.decodeString(new byte[]{}, 110));
                    Class.forName(StringDecoder.decodeString(new byte[]{}, 61));
                    Class.forName(StringDecoder2.decodeString(new byte[]{}, 170));
                    // 将回调监听加入到初始化中, 使用java自带的代理来代理监听
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener)
                            Proxy.newProxyInstance(
                                    IIdentifierListener.class.getClassLoader(),
                                    new Class[]{IIdentifierListener.class},
                                    new InvocationHandler() {
                                        @Override
                                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                            // 一个参数时取第一个, 两个参数时取第二个作为IdSupplier
                                            if (args != null) {
                                                if (args.length == 1) {
                                                    handleSupplier(args[0]);
                                                } else if (args.length == 2) {
                                                    handleSupplier(args[1]);
                                                }
                                            }
                                            return null;
                                        }

                                        // Arguments that are not IdSupplier are ignored; if
                                        // getVAID throws after getOAID succeeded, the new oaid is
                                        // kept and vaid is left unchanged.
                                        private void handleSupplier(Object obj) {
                                            if (!(obj instanceof IdSupplier)) {
                                                return;
                                            }
                                            IdSupplier supplier = (IdSupplier) obj;
                                            try {
                                                oaid = supplier.getOAID();
                                                vaid = supplier.getVAID();
                                            } catch (Throwable ignored) {
                                            }
                                        }
                                    }));
                } catch (Throwable ignored) {
                    AppLog2.logError(StringDecoder.decodeString(new byte[]{}, 190),
                            StringDecoder2.decodeString(new byte[]{}, 29));
                }

                // Runs whether or not SDK initialisation succeeded; its callback may overwrite an
                // oaid already set by the listener.
                OaidRequester.requestOaid(context, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking: the unsynchronised check avoids taking the lock once the instance
     * exists, and the second check stops two threads from both creating one.
     */
    public static OaidHelper getInstance() {

        if (instance == null) {

            synchronized (OaidHelper.class) {

                if (instance == null) {

                    instance = new OaidHelper();

                }

            }

        }

        return instance;
    }

    /**
     * 查询厂商SDK的OAID状态
     *
     * @return 1 或 0, 查询失败或其他结果时为 2
     */
    private int queryOaidState(Context context) {
        // Starts at 2, so an exception or an unmatched result string gives 2; only the two decoded
        // strings map to 1 or 0.
        int oaidState = 2;
        try {
            String ret = DeviceUtils2.queryOaidState(context);
            if (StringDecoder.decodeString(new byte[]{}, 39).equals(ret)) {
                oaidState = 1;
            } else if (StringDecoder2.decodeString(new byte[]{}, 113).equals(ret)) {
                oaidState = 0;
            }
        } catch (Exception e) {
        }
        return oaidState;
    }

    /**
     * On success it marks the data as loaded and stores the OAID; on failure it only clears loaded
     * and leaves any existing oaid.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            setLoaded(OaidHelper.this, true);
            setOaid(OaidHelper.this, oaid);
        }

        @Override
        public void onFailure(Exception e) {
            setLoaded(OaidHelper.this, false);
        }
    };

    /**
     * Ignores a null context or one with no application context; otherwise it stores the given
     * context itself, not its application context.
     */
    public void setAppContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        appContext = context;
    }

    /**
     * Same flow as getVaid: supported manufacturers read synchronously, others start requestIds
     * and may return null or empty on this call.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(this.oaid)) {
            boolean isSupportedManufacturer = isSupportedManufacturer();
            if (isSupportedManufacturer) {
                this.oaid = DeviceUtils2.getOaid(appContext);
            } else {
                requestIds(appContext);
            }
        }

        return this.oaid;
    }
}
