/*
 * Forwards a message to the log printer only while the static debug flag is set, and turns a null
 * message into a fixed decoded text.
 */
package com.vivo.mobilead.sdkutil;

import strings.decode.StringDecoder;

/**
 * @Description 调试log
 */
public final class DebugLog {

  private static boolean debugEnabled = false;

  public static void log(final Object message) {
    if (!debugEnabled) return;

    String msg = "";
    if (message == null) {
      msg = StringDecoder.decodeString(new byte[]{}, 213);
    } else {
      msg = message.toString();
    }
    app.logging.LogPrinter.print(StringDecoder.decodeString(new byte[]{}, 39), msg);
  }
}
