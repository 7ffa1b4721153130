/*
 * Builds ad-request URLs and fills parameter maps with device, app and network details.
 * fillTemplate and appendQueryParam call each other: a value that splits into several pieces is
 * appended by its first piece, and the rest is parsed into pairs that go back through
 * fillTemplate, so nested values are flattened into separate appended parameters. putDeviceInfo
 * collects values from the SDK manager, phone info, ad config and id manager singletons into a
 * caller-owned map, and uses getStatusCode for a permission and Wi-Fi state code. pickParams and
 * getKeys are standalone helpers over such maps.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.AdConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

/**
 * All members are static, so the class is used without instances and shares the single keys array
 * across callers.
 */
public class RequestParams {
  /**
   * Starts empty; getKeys returns this same array reference, not a copy, so a caller that writes
   * into it changes what every later caller sees.
   */
  private static String[] keys = {};

  /**
   * Returns action unchanged when action or params is null. Because parseQueryString builds a
   * HashMap, the order in which entries are appended is not fixed, and null keys are skipped.
   */
  public static String fillTemplate(String action, Map<String, String> params) {
    if (action != null) {
      if (params != null) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
          String key = entry.getKey();
          String value = entry.getValue();
          if (key != null) {
            // Goes through appendQueryParam rather than appendEncodedParam so a value holding
            // further pieces is split and flattened recursively.
            action = appendQueryParam(action, key, value);
          }
        }
        // Runs after every pair is appended: when the built string lacks the decoded marker,
        // replaceFirst rewrites the first match of another decoded string, which replaceFirst
        // treats as a regular expression.
        if (!action.contains(StringDecoder.decodeString(new byte[]{}, 228))) {
          action = action.replaceFirst(StringDecoder.decodeString(new byte[]{}, 247), TextDecoder.decodeString(new byte[]{}, 128));
        }
        return action;
      }
    }
    return action;
  }

  /**
   * Concatenates action, a decoded separator, the encoded key, a second decoded separator and the
   * encoded value. If encoding throws, the stack trace is printed and the raw key or value is
   * used. A null value is not encoded, and string concatenation writes it as "null".
   */
  private static String appendEncodedParam(String action, String key, String value) {
    if (key == null) {
      return action;
    }

    try {
      key = URLEncoder.encode(key, TextDecoder.decodeString(new byte[]{}, 228));
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (value != null) {
      try {
        value = URLEncoder.encode(value, StringDecoder.decodeString(new byte[]{}, 27));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return action + StringDecoder.decodeString(new byte[]{}, 228) + key + TextDecoder.decodeString(new byte[]{}, 141) + value;
  }

  /**
   * Each find() of the decoded pattern adds group 1 as key and group 2 as value, so a repeated key
   * keeps its last match. Null, empty or whitespace-only input yields an empty map, never null.
   */
  private static Map<String, String> parseQueryString(String actionWithQuery) {
    Map<String, String> params = new HashMap();
    if (actionWithQuery != null) {
      if (actionWithQuery.trim().length() > 0) {
        Matcher paramsMatcher = Pattern.compile(TextDecoder.decodeString(new byte[]{}, 167)).matcher(actionWithQuery);
        while (paramsMatcher.find()) {
          params.put(paramsMatcher.group(1), paramsMatcher.group(2));
        }
      }
    }

    return params;
  }

  public static String appendQueryParam(String action, String key, String value) {
    if (TextUtils.isEmpty(key)) {
      return action;
    }
    // A null or blank value is never split, so it falls through to a plain append.
    String[] actions = null;
    if (value != null && value.trim().length() > 0) {
      actions = value.split(TextDecoder.decodeString(new byte[]{}, 166));
    }
    // With zero or one piece there is nothing nested, and the whole original value is appended,
    // not the piece.
    if (actions == null || actions.length <= 1) {
      return appendEncodedParam(action, key, value);
    }

    // The remainder starts one character past the first piece. For example, if the first piece is
    // "a" (length 1), parsing begins at index 2 of value. Those pairs are then appended after the
    // first one.
    return fillTemplate(appendEncodedParam(action, key, actions[0]), parseQueryString(value
        .substring(actions[0].length() + 1)));
  }

  /**
   * Writes into the caller's map, and keys already present are overwritten. Everything sits in one
   * try block, so an exception part way through leaves the entries added so far in place and
   * silently skips the rest.
   */
  public static void putDeviceInfo(Map<String, String> params) {
    if (params == null) {
      return;
    }
    try {
      params.put(TextDecoder.decodeString(new byte[]{}, 78), urlEncode(Build.VERSION.RELEASE));
      params.put(StringDecoder.decodeString(new byte[]{}, 182), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
      params.put(StringDecoder.decodeString(new byte[]{}, 126), urlEncode(String.valueOf(Build.MANUFACTURER)));
      params.put(StringDecoder.decodeString(new byte[]{}, 74), urlEncode(String.valueOf(System.currentTimeMillis())));
      params.put(StringDecoder.decodeString(new byte[]{}, 107), SystemUtils.getProductName());
      // Values in this block need a Context, so with no context from the SDK manager, screen,
      // network, identifier, language, battery and status entries are all left out.
      Context context = com.vivo.mobilead.manager.SdkManager.getInstance().getContext();
      if (context != null) {
        params.put(TextDecoder.decodeString(new byte[]{}, 112), urlEncode(String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getScreenWidth())));
        params.put(TextDecoder.decodeString(new byte[]{}, 7), urlEncode(String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getScreenHeight())));
        params.put(TextDecoder.decodeString(new byte[]{}, 205), urlEncode(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getOperatorCode()));
        params.put(StringDecoder.decodeString(new byte[]{}, 9), String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getNetworkType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 69), String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getScreenDensity()));
        params.put(TextDecoder.decodeString(new byte[]{}, 60), urlEncode(String.valueOf(AppUtil.getAppVersionCode(com.vivo.mobilead.manager.SdkManager.getInstance().getContext()))));
        params.put(TextDecoder.decodeString(new byte[]{}, 40), urlEncode(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getMacAddress()));
        params.put(StringDecoder.decodeString(new byte[]{}, 0), AdConfig.getInstance().getSdkVersionName());
        String uuid = com.vivo.mobilead.util.PhoneInfo.getInstance(context).getUuid();
        // The two optional identifiers are added only when non-empty, so the map never holds an
        // empty value for them.
        if (!TextUtils.isEmpty(uuid)) {
          params.put(TextDecoder.decodeString(new byte[]{}, 183), urlEncode(uuid));
        }
        uuid = AdConfig.getInstance().getOaid();
        if (!TextUtils.isEmpty(uuid)) {
          params.put(StringDecoder.decodeString(new byte[]{}, 246), urlEncode(uuid));
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 61), com.vivo.mobilead.util.PhoneInfo.getInstance(context).getLanguage());
        params.put(StringDecoder.decodeString(new byte[]{}, 242), String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getBatteryLevel()));
        params.put(StringDecoder.decodeString(new byte[]{}, 123), String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getScreenPpi()));
        params.put(TextDecoder.decodeString(new byte[]{}, 148), com.vivo.mobilead.util.PhoneInfo.getInstance(context).getUserAgent());
        params.put(StringDecoder.decodeString(new byte[]{}, 238), String.valueOf(getStatusCode(context)));
      }
      // Fixed values are added on every call, whatever the context.
      params.put(StringDecoder.decodeString(new byte[]{}, 19), String.valueOf(6244));
      params.put(TextDecoder.decodeString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 246));
      params.put(TextDecoder.decodeString(new byte[]{}, 65), String.valueOf(3));
      params.put(TextDecoder.decodeString(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 35));
      params.put(StringDecoder.decodeString(new byte[]{}, 47), urlEncode(String.valueOf(com.vivo.mobilead.manager.SdkManager.getInstance().getMediaId())));
      boolean isPermissionGranted = false;
      // Starts empty so that, with no context, the fallback below always runs.
      String deviceId = "";
      if (context != null) {
        deviceId = AdConfig.getInstance().getDeviceId();
      }
      // Fall back to the id manager when no usable device id is configured
      if (TextUtils.isEmpty(deviceId) || StringDecoder.decodeString(new byte[]{}, 21).equals(deviceId)) {
        deviceId = com.vivo.mobilead.manager.IdManager.getInstance().getDeviceId();
        if (context != null) {
          int permission;
          // From API 23 (M), checkSelfPermission is used, and older releases use checkPermission
          // with this process's pid and uid. The result is stored as 1 or 0.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = context.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 65));
          } else {
            permission =
                context.checkPermission(TextDecoder.decodeString(new byte[]{}, 55), Process.myPid(), Process
                    .myUid());
          }
          isPermissionGranted = permission == PackageManager.PERMISSION_GRANTED;
          params.put(TextDecoder.decodeString(new byte[]{}, 237), String.valueOf(isPermissionGranted
              ? 1 : 0));
        }
      }

      // The id is always put, whether it came from the config or from the fallback.
      params.put(TextDecoder.decodeString(new byte[]{}, 215), urlEncode(deviceId));
      params.put(StringDecoder.decodeString(new byte[]{}, 250), urlEncode(AdConfig.getInstance().getAndroidId()));
      // A zero install time counts as unknown and is left out.
      if (com.vivo.mobilead.util.DeviceUtils2.getInstallTime() != 0) {
        params.put(TextDecoder.decodeString(new byte[]{}, 234), String.valueOf(com.vivo.mobilead.util.DeviceUtils2.getInstallTime()));
      }

      String appName = AdConfig.getInstance().getAppName();
      if (!TextUtils.isEmpty(appName)) {
        // Unlike the neighbouring entries, the app name is stored without URL encoding.
        params.put(TextDecoder.decodeString(new byte[]{}, 79), appName);
      }

      String address = AdConfig.getInstance().getAddress();
      if (!TextUtils.isEmpty(address)) {
        params.put(TextDecoder.decodeString(new byte[]{}, 36), urlEncode(address));
        // The location source is only added alongside a non-empty address and when a context
        // exists.
        if (context != null) {
          params.put(StringDecoder.decodeString(new byte[]{}, 228),
              String.valueOf(com.vivo.mobilead.util.PhoneInfo.getInstance(context).getLocationSource()));
        }
      }

      params.put(StringDecoder.decodeString(new byte[]{}, 236), AdConfig.getInstance().getBootMark());
      params.put(StringDecoder.decodeString(new byte[]{}, 169), AdConfig.getInstance().getUpdateMark());
      params.put(StringDecoder.decodeString(new byte[]{}, 160), AdConfig.getInstance().getRomVersion());
      params.put(TextDecoder.decodeString(new byte[]{}, 252), String.valueOf(AdConfig.getInstance().getElapsedRealtime()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * If encoding throws for any reason, including an unknown charset name, the input string is
   * returned unchanged.
   */
  private static String urlEncode(String url) {
    try {
      return URLEncoder.encode(url, StringDecoder.decodeString(new byte[]{}, 232));
    } catch (Exception e) {
    }

    return url;
  }

  /**
   * Always returns a new map and never null. Null or empty inputs give an empty map, keys not in
   * originParams are skipped, and a key present with a null value is copied because containsKey is
   * used.
   */
  public static Map<String, String> pickParams(Map<String, String> originParams, String[] pickKeys) {
    Map<String, String> pickParams = new HashMap();
    if (originParams != null) {
      if (!originParams.isEmpty()) {
        if (pickKeys != null) {
          if (pickKeys.length > 0) {
            for (String key : pickKeys) {
              if (originParams.containsKey(key)) {
                pickParams.put(key, originParams.get(key));
              }
            }
          }
        }
      }
    }
    return pickParams;
  }

  public static String[] getKeys() {
    return keys;
  }

  // Maps the current permission and connection state to a status code
  private static int getStatusCode(Context context) {
    // Checks run in a fixed order and the first match decides the code: 0 for a custom controller
    // that disallows Wi-Fi state, 1 for both permissions denied on API 23 and up, 2 for Wi-Fi off,
    // 3 for an empty SSID, 4 for that connection state.
    if (AdConfig.getInstance().hasCustomController()) {
      if (!AdConfig.getInstance().isWifiStateAllowed()) {
        LogUtil.d(TextDecoder.decodeString(new byte[]{}, 32), TextDecoder.decodeString(new byte[]{}, 37));
        return 0;
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.checkSelfPermission(TextDecoder.decodeString(new byte[]{}, 32)) != PackageManager.PERMISSION_GRANTED &&
          context.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 49)) !=
              PackageManager.PERMISSION_GRANTED) {
        LogUtil.d(TextDecoder.decodeString(new byte[]{}, 233), TextDecoder.decodeString(new byte[]{}, 218));
        return 1;
      }
    }

    if (com.vivo.mobilead.util.ConnectUtil.isWifiOff(context)) {
      LogUtil.d(StringDecoder.decodeString(new byte[]{}, 150),
          StringDecoder.decodeString(new byte[]{}, 96));
      return 2;
    }

    if (com.vivo.mobilead.util.ConnectUtil.getWifiSsid(context).isEmpty()) {
      LogUtil.d(StringDecoder.decodeString(new byte[]{}, 116),
          TextDecoder.decodeString(new byte[]{}, 191));
      return 3;
    }

    int connectState = com.vivo.mobilead.util.ConnectUtil.connectState;
    if (connectState == 4) {
      LogUtil.d(TextDecoder.decodeString(new byte[]{}, 50),
          StringDecoder.decodeString(new byte[]{}, 120));
      return 4;
    }

    // This reads as (not 5 and not 6) or not changed. For example, state 6 with stateChanged false
    // returns 7, and state 6 with stateChanged true passes through.
    if (connectState != 5 &&
        connectState != 6 || !com.vivo.mobilead.util.ConnectUtil.stateChanged) {
      LogUtil.d(StringDecoder.decodeString(new byte[]{}, 227),
          TextDecoder.decodeString(new byte[]{}, 95));
      return 7;
    }

    // Clearing the shared flag makes the 5 or 6 code a one-shot result: the next call returns 7
    // until ConnectUtil sets stateChanged again.
    com.vivo.mobilead.util.ConnectUtil.stateChanged = false;
    LogUtil.d(StringDecoder.decodeString(new byte[]{}, 236),
        com.vivo.mobilead.util.ConnectUtil.connectState == 5
            ? StringDecoder.decodeString(new byte[]{}, 241)
            : StringDecoder.decodeString(new byte[]{}, 148));

    // Only 5 or 6 can reach here, since every other state has already returned.
    return com.vivo.mobilead.util.ConnectUtil.connectState;
  }
}
