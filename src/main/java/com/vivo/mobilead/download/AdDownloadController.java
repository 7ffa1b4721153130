/*
 * Manages the download and install lifecycle of one advertised app, keyed by the package name read
 * from the AdModel. Start, pause, resume and cancel requests go to DownloadManager on background
 * threads, while label changes for every registered InstallButton are posted to the main thread.
 * AdReporter receives each event tagged with one sessionId. The int status field is written by
 * many paths, and computeDisplayState maps it to a button state. After a verified file is cached,
 * the system installer is launched and two delayed checks decide between "installed" and a reset.
 * A failed verification retries after 15 seconds, up to four times. Finishing or giving up
 * detaches the views and removes the controller from DownloadTaskRegistry.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.provider.FileUriHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.unified.base.view.InstallButton;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.StringHashUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdDownloadController {
    // 视图管理
    private final CopyOnWriteArrayList<InstallButton> views = new CopyOnWriteArrayList<>();
    /**
     * Counts retryTask runs. It is reset to 0 only by cancelDownload.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    // 广告模型
    private AdModel adModel;
    // 下载描述信息
    private String title;
    private String iconUrl;
    private String downloadUrl;
    private String packageName;
    /**
     * Generated once in the constructor and sent with every report, so all events of this
     * controller share it.
     */
    private String sessionId;
    // 下载任务ID
    private long downloadId;
    // 当前下载状态
    private int status = 1;
    // 操作标识
    private final AtomicBoolean pendingResume = new AtomicBoolean(false);
    /**
     * pendingResume, pendingPause and pendingStart stop handleStateEvent from issuing the same
     * request twice. Only setStatusAndNotify clears them.
     */
    private final AtomicBoolean pendingPause = new AtomicBoolean(false);
    private final AtomicBoolean pendingStart = new AtomicBoolean(false);
    // 安装类型：0未安装 1安装中 2已安装
    private int downloadType = 0;
    // 上报数据
    private int reportType = 9;
    /**
     * Passed to the start report. handleStateEvent overwrites it with its clearState argument,
     * after it has queued restartDownload.
     */
    private int mode = 1;
    //<editor-fold desc="状态标志">
    private volatile boolean startReported = false;
    /**
     * startReported, failReported and clickReported are never reset, so each of these reports is
     * sent at most once per controller.
     */
    private volatile boolean failReported = false;
    private volatile boolean clickReported = false;
    /**
     * True if the file was already cached at construction or markDownloadSuccess finished. While
     * it is true, checkInstalledState will not launch the installer again.
     */
    private boolean installed = false;
    /**
     * True from the installer launch until the 3-second task, cancelPendingDelay or
     * checkInstalledState clears it. Only while it is true is a cancel report sent.
     */
    private boolean delayPending = false;
    /**
     * Makes onDownloadComplete report the installed status once. restartDownload clears it when it
     * creates a new record.
     */
    private boolean installReported = false;
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter goes from 0 to 1 on the first run, and runs 1 to 4 retry. The fifth run
            // reaches 5 and gives up instead.
            if (retryCount.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                ThreadManager.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallButton view : views) {
                            view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 114));
                        }
                        showMessage(downloadUrl);
                    }
                });
                // Giving up returns to the idle status 1, cancels the task, detaches all buttons
                // and unregisters this controller by package name.
                status = 1;
                cancelDownload();
                views.clear();
                DownloadTaskRegistry.getInstance().remove(packageName);
            }
        }
    };
    //</editor-fold>
    // 定时任务
    private final Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Kept as fields so that ThreadManager.removeCallbacks can remove exactly the instances posted
     * by scheduleTimeouts.
     */
    private final Runnable delayedTask = new DelayedTask(this);


    /*--------------------------------------------------------------------------------------------
     * 构造与初始化
     *-------------------------------------------------------------------------------------------*/

    public AdDownloadController(AdModel model) {
        new AtomicBoolean(false);
        // With a null model every field stays unset, and the methods that check adModel for null
        // skip their cache checks.
        if (model == null) return;
        this.adModel = model;

        AdAppInfo appInfo = model.getAppInfo();
        if (appInfo != null) {
            title = appInfo.getTitle();
            iconUrl = appInfo.getIconUrl();
            downloadUrl = appInfo.getDownloadUrl();
            packageName = appInfo.getPackageName();

            long fileSize = appInfo.getFileSize();
            // Checks for a cached file of the expected size for this package. A hit marks the app
            // as already handled for checkInstalledState.
            if (CacheManager.getInstance().isCached(
                    SdkManager.getInstance().getContext(), packageName, fileSize)) {
                installed = true;
            }
        }
        sessionId = StringHashUtils.generate();
    }

    /*--------------------------------------------------------------------------------------------
     * 内部超时以及重试方案
     *-------------------------------------------------------------------------------------------*/

    /**
     * 定时任务1：3秒后清除安装待办标记
     */
    public static class DelayedTask extends SafeRunnable {
        /**
         * Held weakly so a pending delayed post does not keep the controller alive. If the
         * controller was collected, the run does nothing.
         */
        private WeakReference<AdDownloadController> controllerRef;

        public DelayedTask(AdDownloadController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = controllerRef.get();
            if (controller != null) {
                controller.cancelDelayedRunnable(this);
            }
        }
    }

    /**
     * 定时任务2：10分钟安装超时（刷新状态）
     */
    public static class TimeoutTask extends SafeRunnable {
        private WeakReference<AdDownloadController> controllerRef;

        public TimeoutTask(AdDownloadController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = controllerRef.get();
            if (controller != null) {
                controller.removeAndRefresh(this);
            }
        }
    }


    /**
     * 调度安装环节的超时回调（3秒和10分钟）
     */
    private void scheduleTimeouts() {
        // Posted by markDownloadSuccess right after the installer launch. After 3 seconds an open
        // install wait is cancelled; after 10 minutes the install state is settled.
        ThreadManager.postDelayed(delayedTask, 3000);
        ThreadManager.postDelayed(timeoutTask, 600000);
    }


    /**
     * 重试下载
     */
    public void retryDownload() {
        // insertDownloadRecord calls DownloadManager, so it runs off the calling thread.
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                insertDownloadRecord();
            }
        });
    }

    /**
     * 上报下载start事件
     */
    public void reportDownloadStart() {
        // 只上报第一次
        if (startReported) return;
        // The flag is set before the report is sent, so a repeat call returns even if the report
        // fails.
        startReported = true;
        AdReporter.reportDownloadStart(adModel, reportType, mode, sessionId);
    }

    /**
     * 点击事件上报
     */
    public void reportDownloadClick() {
        // 只上报第一次
        if (clickReported) return;
        clickReported = true;
        // Result 1 with code -1. reportFailed sends result 0 with a real error code.
        AdReporter.reportDownloadResult(
                adModel, 1,
                -1,
                sessionId
        );
    }

    /**
     * 继续下载
     */
    public void resumeDownload() {
        // 已完成 → 不允许继续
        if (isInstalledAndSuccess(status)) return;

        // Returns early when the file is cached and the status is success, because there is
        // nothing left to resume.
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // An id of 1 or less is treated as unknown, so the task is looked up by title and
                // package before resuming.
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.findDownloadId(title, packageName);
                }

                DownloadManager.getInstance().resume(downloadId);
            }
        });

        // 上报
        AdReporter.reportDownloadResume(adModel, reportType, sessionId);
    }

    /**
     * 重启下载
     */
    public void restartDownload() {
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A lookup result of -1 means no task exists for this app. Any other id is resumed
                // and shown at once as status 192.
                downloadId = DownloadUtils.findDownloadId(title, packageName);

                if (downloadId != -1) {
                    resumeDownload();
                    setStatusAndNotify(192);
                } else {
                    // 未找到已有下载任务，新建下载
                    installReported = false;

                    // The record is created on this background thread before the toast is posted,
                    // so downloadId is already set when the toast appears.
                    insertDownloadRecord();

                    // 只能回主线程
                    ThreadManager.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showToast(downloadUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消待办的 delay 状态
     */
    public void cancelPendingDelay() {
        // Removes the 3-second task so that its own cancel report, with code 0, is not sent. This
        // path reports code 1 instead.
        if (delayPending) {
            delayPending = false;
            ThreadManager.removeCallbacks(delayedTask);
            AdReporter.reportCancel(adModel, 1);
        }
    }

    public void checkInstalledState() {
        // Cleared first, so a 3-second task that fires later finds nothing pending and sends no
        // cancel report.
        delayPending = false;

        if (AppUtils.isAppInstalled(SdkManager.getInstance().getContext(), packageName)) {
            onDownloadComplete();
        } else if (adModel != null && adModel.getAppInfo() != null) {
            if (CacheManager.getInstance().isCached(
                    SdkManager.getInstance().getContext(),
                    packageName,
                    adModel.getAppInfo().getFileSize())) {
                // A file is cached but the installer was never launched here, for example because
                // the app was in the background during verifyAndStart, so it is launched now.
                if (!installed) {
                    markDownloadSuccess();
                }
            }
        }
    }

    /**
     * Builds a record with the title, a fixed value, the encoded file name, the number 3 and the
     * package name. The result id is stored in downloadId. Any exception is swallowed and leaves
     * the previous downloadId in place.
     */
    private void insertDownloadRecord() {
        try {
            ContentValues values = new ContentValues();

            values.put(StringDecoder2.decodeString(new byte[]{}, 238), title);
            values.put(
                    StringDecoder2.decodeString(new byte[]{}, 92),
                    StringDecoder.decodeString(new byte[]{}, 64)
            );
            values.put(StringDecoder2.decodeString(new byte[]{}, 37), DownloadUtils.encodeFileName(packageName));
            values.put(StringDecoder2.decodeString(new byte[]{}, 232), 3);
            values.put(StringDecoder.decodeString(new byte[]{}, 184), packageName);

            downloadId = DownloadManager.getInstance().start(values);

        } catch (Exception e) {
        }
    }

    /**
     * 移除view
     */
    public void removeView(InstallButton view) {
        if (view == null) return;
        views.remove(view);
    }

    /**
     * True for the idle status 1, any paused status or a success status.
     */
    public boolean isDownloadIdle() {
        return status == 1
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    public void reportFailed(int errorCode) {
        if (failReported) return;
        failReported = true;
        AdReporter.reportDownloadResult(adModel, 0, errorCode, sessionId);
    }

    /**
     * 计算当前状态
     */
    public int computeDisplayState() {
        // Re-reads the status for the package and overwrites the field. Return values: 7
        // installed, 6 installing, 4 downloaded, 5 error, 2 paused, 8 for 190, 3 downloading, 1
        // otherwise.
        status = DownloadUtils.getDownloadStatus(packageName);

        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo appInfo = adModel.getAppInfo();

            // The cache check comes first, so a cached file wins over any download status. For
            // example, status 192 with downloadType 1 returns 6.
            if (CacheManager.getInstance().isCached(
                    SdkManager.getInstance().getContext(),
                    packageName,
                    appInfo.getFileSize())) {
                return downloadType == 2 ? 7
                        : (downloadType == 1 ? 6 : 4);
            }
        }

        if (Downloads.Impl.isStatusSuccess(status)) {
            return downloadType == 2 ? 7
                    : (downloadType == 1 ? 6 : 4);
        }
        if (Downloads.Impl.isStatusError(status)) {
            return 5;
        }
        if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        }
        // Checked before isDownloading, so a status of 190 always yields 8.
        if (status == 190) {
            return 8;
        }
        if (Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }


    // 标记为“下载完成”并拉起安装
    public void markDownloadSuccess() {
        try {
            // Status 200 is what isInstalledAndSuccess and computeDisplayState treat as success.
            status = 200;
            String cachePath = DownloadUtils.getCachePath(SdkManager.getInstance().getContext(), packageName);

            // 回主线程刷新按钮
            ThreadManager.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 146));
                    }
                }
            });

            AdReporter.reportSuccess(adModel);

            // 安装逻辑
            downloadType = 1;
            delayPending = true;

            // From Android N on, a file URI in an intent raises FileUriExposedException, so a
            // content URI with a read grant is used. Older releases receive a plain file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openApkInstaller(SdkManager.getInstance().getContext(), cachePath);
            } else {
                openWithIntent(SdkManager.getInstance().getContext(), cachePath);
            }

            // If launching the installer throws, this line and the next are skipped. No timeouts
            // are then scheduled and installed stays false.
            scheduleTimeouts();
            installed = true;
        } catch (Exception ignored) {
        }
    }


    public boolean isIdle() {
        return status == 1;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        // Same guard as resumeDownload. Ids of 1 or less are resolved by lookup before pausing.
        if (isInstalledAndSuccess(status)) return;

        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.findDownloadId(title, packageName);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * 更新下载状态
     */
    public void updateStatus(int newStatus) {
        // 避免覆盖暂停状态
        if (Downloads.Impl.isStatusPause(status)) return;

        // A paused status is never overwritten here. Leaving pause needs setStatusAndNotify or
        // another path that writes status directly.
        status = newStatus;

        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 107));
                }
            }
        });
        AdReporter.reportStatusChange(adModel, sessionId);
    }


    /**
     * The parameter shadows the field. Both a cached file and a success status are needed.
     */
    public boolean isInstalledAndSuccess(int status) {
        boolean cached = adModel != null && adModel.getAppInfo() != null && CacheManager.getInstance().isCached(
                SdkManager.getInstance().getContext(),
                packageName,
                adModel.getAppInfo().getFileSize()
        );
        return cached && Downloads.Impl.isStatusSuccess(status);
    }


    // 重置下载（回到 IDLE）
    private void resetDownload() {
        // Sets the not-installed type, then labels and detaches the buttons and unregisters the
        // package. Called when the 10-minute check finds the app missing.
        downloadType = 0;
        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 13));
                }
            }
        });
        AdReporter.reportStatus(adModel, 0);
        views.clear();
        DownloadTaskRegistry.getInstance().remove(packageName);
    }

    /**
     * Updates only the display fields. packageName and sessionId stay as they are, so the
     * controller remains keyed to the same package.
     */
    public void updateAdModel(AdModel newModel) {
        if (newModel == null || newModel.getAppInfo() == null) return;

        this.adModel = newModel;

        AdAppInfo appInfo = newModel.getAppInfo();
        title = appInfo.getTitle();
        iconUrl = appInfo.getIconUrl();
        downloadUrl = appInfo.getDownloadUrl();
    }

    /**
     * The content authority is built from the host app's package name plus a suffix.
     */
    public void openApkInstaller(Context context, String apkPath) {
        File apkFile = new File(apkPath);

        Uri apkUri = FileUriHelper.getUriForFile(
                context,
                context.getPackageName() + StringDecoder.decodeString(new byte[]{}, 0),
                apkFile
        );

        Intent installIntent = new Intent(StringDecoder2.decodeString(new byte[]{}, 59));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer activity read the content URI.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(
                apkUri,
                StringDecoder2.decodeString(new byte[]{}, 129)
        );

        context.startActivity(installIntent);
    }

    /**
     * 重置操作标识并更新状态
     */
    public void setStatusAndNotify(final int newStatus) {
        // Clearing all three flags lets handleStateEvent act again on the next event.
        pendingStart.set(false);
        pendingResume.set(false);
        pendingPause.set(false);
        status = newStatus;

        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The 192 case tests the parameter. The pause case reads the field when the main
                // thread runs, which may differ from newStatus by then.
                if (newStatus == 192) {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 21));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 1));
                    }
                }
            }
        });
    }

    private void onDownloadComplete() {
        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 18));
                }
            }
        });

        if (!installReported) {
            installReported = true;
            AdReporter.reportStatus(adModel, 1);
        }

        // Type 2 makes computeDisplayState return 7 while the file stays cached.
        downloadType = 2;
        views.clear();
        DownloadTaskRegistry.getInstance().remove(packageName);
    }

    /**
     * 核心状态处理（暂停 / 错误 / 等待 / 重试 + 上报）
     */
    public void handleStateEvent(int fromType, int clearState) {
        // Dispatches on the current status. Paused resumes and downloading pauses, unless fromType
        // is 14. An error only relabels. Any other status starts over. For example, two taps while
        // paused resume only once until setStatusAndNotify clears the flag.
        if (Downloads.Impl.isStatusPause(status)) {
            if (!pendingResume.get()) {
                pendingResume.set(true);
                this.reportType = fromType;
                resumeDownload();
            }

        } else if (Downloads.Impl.isDownloading(status)) {
            if (fromType != 14 && !pendingPause.get()) {
                pendingPause.set(true);
                pauseDownload();
            }

        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadManager.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 168));
                    }
                }
            });

        } else {
            // 初始或等待中
            if (!pendingStart.get()) {
                // Set to idle before restartDownload runs, so the background lookup starts from a
                // clean status.
                status = 1;
                pendingStart.set(true);
                this.reportType = fromType;
                restartDownload();

                mode = clearState;
            }
        }
    }


    public void showToast(String msg) {
        Context context = SdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            // Shows the decoded prefix followed by the message. Nothing is shown for an empty
            // message or a missing context.
            Toast.makeText(context, StringDecoder.decodeString(new byte[]{}, 246) + msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加view
     */
    public void addView(InstallButton view) {
        // Duplicates are ignored, so one button is never updated twice per change.
        if (view == null || views.contains(view)) return;
        views.add(view);
    }

    public void cancelDownload() {
        // Resets the retry counter so a later failure gets all four retries again. The task is
        // cancelled off the main thread and the notification on it.
        retryCount.set(0);
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }

    public void updateProgress(final long current, final long total) {
        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // 更新按钮文字
                for (InstallButton view : views) {
                    String text = view.getText().toString();
                    // Buttons already showing one specific label keep it. All others get the
                    // progress label.
                    if (!StringDecoder2.decodeString(new byte[]{}, 117).equals(text)) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 110));
                    }
                }

                // Guards the division when the total is unknown or zero. For example, current 25
                // and total 100 gives 25 percent.
                if (total <= 0) return;

                DownloadNotifier.getInstance().showProgress(
                        (current * 100) / total,
                        iconUrl,
                        packageName
                );
            }
        });
    }


    public boolean verifyAndStart(int cacheState, String filePath) {
        if (adModel != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                long fileSize = appInfo.getFileSize();

                // The file is checked against the expected size. cacheFile runs only when that
                // passes, because of the short-circuit &&.
                boolean verified = CacheManager.getInstance().verifyFile(
                        SdkManager.getInstance().getContext(), filePath, fileSize
                );
                boolean cached = verified && CacheManager.getInstance().cacheFile(
                        SdkManager.getInstance().getContext(), packageName, fileSize
                );

                // A failed check or copy becomes error 495, which schedules the retry path and
                // returns false.
                if (!verified || !cached) {
                    startWithStatus(495);
                    return false;
                }
            }
        }
        // With no model or app info, verification is skipped and the download is accepted as it
        // is.
        status = cacheState;
        // The installer launches only while the host is in the foreground. Otherwise
        // checkInstalledState can launch it later, because installed stays false.
        if (ForegroundManager.getInstance().isForeground()) {
            markDownloadSuccess();
        }
        cancelDownload();
        return true;
    }

    /**
     * Marks the failure, relabels the buttons, drops the notification and cancels the package's
     * task. The retry is then scheduled 15 seconds later.
     */
    public void startWithStatus(int newStatus) {
        status = newStatus;

        ThreadManager.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder2.decodeString(new byte[]{}, 211));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadUtils.cancelDownload(packageName);
        ThreadManager.scheduleDelayed(retryTask, 15000);
    }

    private void openWithIntent(Context context, String path) {
        Intent installIntent = new Intent(StringDecoder2.decodeString(new byte[]{}, 200));
        installIntent.setDataAndType(
                Uri.parse(StringDecoder2.decodeString(new byte[]{}, 145) + path),
                StringDecoder.decodeString(new byte[]{}, 120)
        );
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * Reached from the 10-minute task. An installed app completes with status 200; otherwise the
     * controller resets to idle.
     */
    private void removeAndRefresh(Runnable task) {
        ThreadManager.removeCallbacks(task);

        if (AppUtils.isAppInstalled(SdkManager.getInstance().getContext(), packageName)) {
            status = 200;
            onDownloadComplete();
        } else {
            status = 1;
            resetDownload();
        }
    }

    /**
     * 安装待办超时后取消待办标记并上报
     */
    private void cancelDelayedRunnable(DelayedTask task) {
        ThreadManager.removeCallbacks(task);

        // If checkInstalledState or cancelPendingDelay already cleared the wait, no cancel report
        // is sent.
        if (!delayPending) return;

        delayPending = false;
        AdReporter.reportCancel(adModel, 0);
    }

    public void showMessage(String msg) {
        Context context = SdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            // Unlike showToast, the decoded text comes after the message.
            Toast.makeText(context, msg + StringDecoder.decodeString(new byte[]{}, 246), Toast.LENGTH_SHORT).show();
        }
    }
}
