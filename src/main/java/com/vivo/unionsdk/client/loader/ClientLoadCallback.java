/*
 * Handles a finished client load started by SdkManager.init. It stores the loaded client and the
 * loader's own client on the manager, and writes the load time into the shared StabilityRecord
 * before reporting it. It then posts the init-finish work to the UI thread. The InitFinishCallback
 * built here carries the moment init timing began, so the init duration is later written into the
 * same record.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import strings.decode.StringDecoder;

// Callback for client load
public class ClientLoadCallback implements ClientLoader.LoadCallback {
  /**
   * Every field is captured once by SdkManager.init; startTime is the clock reading taken there
   * before loading began.
   */
  public final SdkManager sdkManager;
  public final StabilityRecord record;
  public final long startTime;
  public final ClientLoader loader;
  public final Context context;
  public final String appId;
  public final VivoConfigInfo configInfo;

  public ClientLoadCallback(
      final SdkManager sdkManager,
      final ClientLoader loader,
      final StabilityRecord record,
      final long startTime,
      final Context context,
      final String appId,
      final VivoConfigInfo configInfo) {
    this.sdkManager = sdkManager;
    this.loader = loader;
    this.record = record;
    this.startTime = startTime;
    this.context = context;
    this.appId = appId;
    this.configInfo = configInfo;
  }

  @Override
  public void onClientLoaded(final ISdkClient client, final int reportType) {
    LOG.d(
        StringDecoder.decode(new byte[] {}, 177),
        StringDecoder.decode(new byte[] {}, 171) + client.getClass().getClassLoader());
    // Once this is non-null, SdkManager.getClientClassLoader returns the client's own class loader
    // and the proxy stops logging its not-loaded warning.
    SdkManager.setLoadedClient(sdkManager, client);
    // This pending client is what initWithCallback later passes to the init queue.
    SdkManager.setPendingClient(sdkManager, loader.getClient());
    // For example, startTime 1000 and now 1350 give a loadDuration of 350 ms.
    record.loadDuration = System.currentTimeMillis() - startTime;
    // initStart is taken before the report call, so the time spent reporting is counted in
    // initDuration.
    final long initStart = System.currentTimeMillis();
    StabilityReporter.report(this.context, reportType, record);
    final InitFinishCallback finishCallback = new InitFinishCallback(this, initStart);
    // The UI-thread task gets both this callback and the finish callback that will close the
    // timing.
    ThreadUtils.runOnUiThread(new InitFinishTask(this, finishCallback));
  }
}
