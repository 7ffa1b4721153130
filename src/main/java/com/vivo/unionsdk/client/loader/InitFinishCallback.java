/*
 * Runs when SDK initialisation ends. It first forwards the event to the app's callback stored in
 * SdkManager, if one was set, then writes the init duration into the record shared with
 * ClientLoadCallback and logs the whole record.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

// Callback after SDK init finished
public class InitFinishCallback implements SdkInitCallback {
  public final ClientLoadCallback outer;
  public final long startTime;

  public InitFinishCallback(final ClientLoadCallback outer, final long startTime) {
    this.outer = outer;
    this.startTime = startTime;
  }

  @Override
  public void onInitFinished() {
    // The app callback is optional; it is null unless setInitCallback was called.
    if (SdkManager.getInitCallback(outer.sdkManager) != null) {
      SdkManager.getInitCallback(outer.sdkManager).onInitFinished();
    }

    // Measured from the initStart passed in by ClientLoadCallback; for example, 1350 to 1600 gives
    // 250 ms.
    outer.record.initDuration = System.currentTimeMillis() - this.startTime;
    final String message = StringDecoder.decode(new byte[] {}, 207) +
      String.valueOf(outer.record);
    LOG.d(AltStringDecoder.decode(new byte[] {}, 146), message);
  }
}
