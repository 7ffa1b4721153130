/*
 * Tracks payment orders whose results were missed: it fetches them from a server, hands them to a
 * MissOrderEventHandler and reports on them. reportOrderState posts device and account data to the
 * missed-order URL. Its parser passes the returned JSON array to handleOrderResults, which builds
 * OrderResultInfo objects, records their trans numbers as pending, logs a stat event and calls the
 * handler. containsPendingOrder checks later lists against that pending set. sendCompleteOrder,
 * reportOrderData and queryOrders talk to the server through the command client or a data request.
 * The pending list is the only mutable state shared across these methods.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    private Context context;
    private MissOrderEventHandler handler;
    /**
     * Trans numbers from the latest handled batch; each setPendingOrders call replaces the whole
     * content rather than adding to it.
     */
    private final List<String> pendingOrderNumbers = new ArrayList<>();

    /**
     * Joins non-empty entries with a decoded separator placed only between kept entries, so ["A",
     * "", "B"] gives A, separator, B. The 100 cap counts raw positions, so empty entries among the
     * first 100 still use up slots. A null or empty list returns null, and a list of only empty
     * strings returns an empty string; callers reject both through TextUtils.isEmpty.
     */
    private String joinOrderNumbers(List<String> orderNumbers) {
        if (orderNumbers == null || orderNumbers.isEmpty()) {
            return null;
        }
        // at most 100 order numbers are sent at once
        final int length = Math.min(orderNumbers.size(), 100);
        StringBuffer orderInfo = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(orderNumbers.get(i))) {
                if (orderInfo.length() > 0) {
                    orderInfo.append(StringDecoder.decodeString(new byte[]{

                    }, 3));
                }
                orderInfo.append(orderNumbers.get(i));
            }
        }
        return orderInfo.toString();
    }

    public MissOrderManager(final Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * @return 该订单是否是正在处理的订单
     */
    public boolean containsPendingOrder(List<String> orderNumbers) {
        // If either list is empty, no overlap is possible, so these checks return false before
        // Collections.disjoint is reached.
        if (pendingOrderNumbers.size() == 0) {
            return false;
        }
        if (orderNumbers == null || orderNumbers.size() == 0) {
            return false;
        }
        try {
            // True as soon as any one number appears in both lists, e.g. [a, b] against pending
            // [b, c]; order and duplicates do not matter.
            return !Collections.disjoint(orderNumbers, pendingOrderNumbers);
        } catch(Exception e) {
            LOG.e(StringDecoder2.decodeString(new byte[]{

            }, 22), StringDecoder2.decodeString(new byte[]{

            }, 146), e);
            // A failure during the comparison is logged and treated as no match.
            return false;
        }

    }
    /**
     * 通知服务端，告知订单已经处理完成
     */
    public void sendCompleteOrder(List<String> orderNumbers) {
        // An empty or all-blank list ends here without sending any command.
        String orderInfo = joinOrderNumbers(orderNumbers);
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
        cmd.setParams(orderInfo);
        // The command goes out under this app's package name and carries only what
        // joinOrderNumbers kept from the first 100 entries.
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * 设置正在处理中的订单，避免重复处理
     */
    public void setPendingOrders(List<String> orderNumbers) {
        // A null list leaves the current pending set untouched, while an empty list clears it.
        if (orderNumbers != null) {
            try {
                pendingOrderNumbers.clear();
                pendingOrderNumbers.addAll(orderNumbers);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{

                }, 60), StringDecoder.decodeString(new byte[]{

                }, 238), e);
            }
        }
    }

    /**
     * Sends the joined order numbers, device, package and product details, and the given result to
     * the order report URL. Nothing is sent when the joined string is empty.
     */
    public void reportOrderData(final List<String> orderNumbers, final String result) {
        String orderInfo = joinOrderNumbers(orderNumbers);
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        ReportParams.addDeviceIds(params, context);
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decodeString(new byte[]{

        }, 53), packageVersion);
        params.put(StringDecoder.decodeString(new byte[]{

        }, 145), StringDecoder.decodeString(new byte[]{

        }, 34));
        String pkgName = context.getPackageName();
        params.put(StringDecoder2.decodeString(new byte[]{

        }, 203), pkgName);
        // The IMEI field is added only below Android 10 (API 29); on newer releases that key is
        // absent from the map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(StringDecoder.decodeString(new byte[]{

            }, 182), imei);
        }
        String productName = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[]{

        }, 97), productName);
        params.put(StringDecoder.decodeString(new byte[]{

        }, 231), orderInfo);
        // The pay account name comes from the pay cookie and is omitted when the cookie parses to
        // null.
        PageInfo payInfo = CookieHelper.parsePayCookie(ResourceText.PAY_COOKIE_KEY);
        if (payInfo != null) {
            String payAccount = payInfo.getDisplayName();
            params.put(StringDecoder2.decodeString(new byte[]{

            }, 254), payAccount);
        }
        params.put(StringDecoder.decodeString(new byte[]{

        }, 21), result);
        // Both callbacks only write debug logs, and the parser ignores the body by returning an
        // empty DataResponse, so the server reply changes nothing here.
        DataRequester.requestData(ResourceText.URL_REPORT_ORDER, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder2.decodeString(new byte[]{

                }, 176), StringDecoder.decodeString(new byte[]{

                }, 93));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringDecoder.decodeString(new byte[]{

                }, 91), StringDecoder.decodeString(new byte[]{

                }, 85));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) {
                return new DataResponse();
            }
        });
    }

    /**
     * Asks the server, through the command client under this package name, to query orders; no
     * reply is handled in this method.
     */
    public void queryOrders() {
        QueryOrderCommand cmd = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * Posts device, package, product and login account details with resultInfo to the missed-order
     * URL; the parsed reply is what feeds handleOrderResults.
     */
    public void reportOrderState(final String orderInfo, final String resultInfo) {
        HashMap<String, String> orderData = new HashMap<>();
        ReportParams.addDeviceIds(orderData, context);
        String packageVersion = Helpers.formatPackageVersion(context);
        orderData.put(StringDecoder.decodeString(new byte[]{

        }, 165), packageVersion);
        orderData.put(StringDecoder.decodeString(new byte[]{

        }, 18), StringDecoder2.decodeString(new byte[]{

        }, 0));
        String packageName = context.getPackageName();
        orderData.put(StringDecoder2.decodeString(new byte[]{

        }, 79), packageName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            orderData.put(StringDecoder2.decodeString(new byte[]{

            }, 219), imei);
        }
        String productName = Device.getProductName();
        orderData.put(StringDecoder.decodeString(new byte[]{

        }, 63), productName);
        // The account name is taken from the current login, and the field is left out when no
        // account info is available.
        PageInfo accountInfo = LoginManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            String account = accountInfo.getDisplayName();
            orderData.put(StringDecoder.decodeString(new byte[]{

            }, 5), account);
        }
        orderData.put(StringDecoder.decodeString(new byte[]{

        }, 201), resultInfo);

        DataRequester.requestData(ResourceText.URL_QUERY_MISS_ORDER, orderData, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder2.decodeString(new byte[]{

                }, 253), StringDecoder2.decodeString(new byte[]{

                }, 50));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringDecoder.decodeString(new byte[]{

                }, 166), StringDecoder.decodeString(new byte[]{

                }, 9));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) throws JSONException {
                // org.json's getJSONArray throws JSONException when the key is missing or does not
                // hold an array, so such replies leave parseData by exception.
                JSONArray array = response.getJSONArray(StringDecoder.decodeString(new byte[]{

                }, 29));
                if (array == null) {
                    LOG.e(StringDecoder2.decodeString(new byte[]{

                    }, 201), StringDecoder.decodeString(new byte[]{

                    }, 33));
                    return null;
                }
                // The array is serialised and parsed again in handleOrderResults, which drives the
                // handler; parseData itself returns null either way.
                handleOrderResults(array.toString());
                return null;
            }
        });
    }

    /**
     * Parses a JSON array of order objects and, when a handler is set, passes the resulting
     * OrderResultInfo list to it after marking their trans numbers as pending. Empty input, a null
     * handler or an empty array leave the state unchanged and report nothing.
     */
    public void handleOrderResults(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (handler != null) {
            List<OrderResultInfo> orderResults;
            try {
                orderResults = new ArrayList<>();
                List<String> orderNumbers = new ArrayList<>();
                JSONArray array = new JSONArray(data);
                StringBuilder orderInfo = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    // A missing string field in any element throws JSONException, which drops the
                    // whole batch, so the handler is not called with a partial list.
                    JSONObject json = (JSONObject) array.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(json.getString(StringDecoder.decodeString(new byte[]{

                            }, 168)))
                            .transNo(json.getString(StringDecoder.decodeString(new byte[]{

                            }, 198))).build();
                    orderResults.add(orderResultInfo);
                    // The trans numbers, not the CP order numbers, become the pending set that
                    // containsPendingOrder checks.
                    orderNumbers.add(orderResultInfo.getTransNo());
                    orderInfo.append(json.getString(StringDecoder.decodeString(new byte[]{

                    }, 71)));
                    // The separator goes only between entries, so three orders give x0, sep, x1,
                    // sep, x2, with nothing trailing.
                    if (i < array.length() - 1) {
                        orderInfo.append(StringDecoder2.decodeString(new byte[]{

                        }, 32));
                    }
                }
                if (orderResults.isEmpty()) {
                    return;
                }
                StatReporter.reportEvent(context,
                        StringDecoder.decodeString(new byte[]{

                        }, 185),
                        new String[]{orderInfo.toString()});
                // Pending numbers are stored before handler.process runs, so containsPendingOrder
                // already sees them while the handler works.
                setPendingOrders(orderNumbers);
                handler.process(orderResults);
            } catch (JSONException e) {
                // A parse error is logged with its message, and the method returns without
                // reporting or calling the handler.
                String errMsg = e.getMessage();
                LOG.e(StringDecoder.decodeString(new byte[]{

                }, 78), errMsg);
            }
        }
    }
}
