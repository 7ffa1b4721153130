/*
 * Holds process-wide foreground/background state plus a list of Task callbacks that are notified
 * on the main thread whenever that state is dispatched. A lifecycle listener drives it through the
 * static accessors, which read and write the instance fields directly, and calls dispatchResume or
 * dispatchPause at the transitions. state starts as UNKNOWN. If isForeground is called before any
 * dispatch, it guesses foreground for the main process and background otherwise. Each notified
 * Task decides by its return value whether it stays registered.
 */
package app.image.decode;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.MainThreadRunner;
import app.util.ProcessNameUtils;

public class AppStateManager {
    public static class SingletonHolder {
        /**
         * The holder class creates the instance on first use; class initialisation makes this
         * thread-safe without explicit locks.
         */
        public static final AppStateManager INSTANCE = new AppStateManager();

        public static AppStateManager getInstance() {
            return INSTANCE;
        }
    }

    public static AppStateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static Activity setCurrentActivity(AppStateManager manager, Activity activity) {
        manager.currentActivity = activity;
        return activity;
    }

    public static int getLaunchType(AppStateManager manager) {
        return manager.launchType;
    }

    public static int getPendingCount(AppStateManager manager) {
        return manager.pendingCount;
    }

    public static int setPendingCount(AppStateManager manager, int pendingCount) {
        manager.pendingCount = pendingCount;
        return pendingCount;
    }

    public static void dispatchResume(AppStateManager manager) {
        manager.runResumeTasks();
    }

    public static void logStateEvent(AppStateManager manager, String desc, Activity activity) {
        manager.logEvent(desc, activity);
    }

    public static Activity getCurrentActivity(AppStateManager manager) {
        return manager.currentActivity;
    }

    public static int setLaunchType(AppStateManager manager, int launchType) {
        manager.launchType = launchType;
        return launchType;
    }

    public static boolean setRunning(AppStateManager manager, boolean running) {
        manager.running = running;
        return running;
    }

    public static void dispatchPause(AppStateManager manager) {
        manager.runPauseTasks();
    }

    public static List getTasks(AppStateManager manager) {
        return manager.tasks;
    }

    public Context context;
    /**
     * The listener stores here the hashCode of the activity it tracks as visible, or 0 when the
     * app counts as backgrounded.
     */
    public int pendingCount;
    public volatile Activity currentActivity;

    public volatile boolean running;

    /**
     * Stays -1 until the listener records how the first resumed activity was launched, as 0 or 1.
     */
    public volatile int launchType = -1;

    // 是否处于前台
    public boolean isForeground() {
        // The inferred value is stored, so later calls return it until a dispatch overwrites it;
        // this path reads context.
        if (state == StateConstants.UNKNOWN) {
            state = ProcessNameUtils.isMainProcess(context) ? StateConstants.RESUMED : StateConstants.BACKGROUND;
        }
        return state == StateConstants.RESUMED;
    }

    public final List<Task> tasks = new ArrayList<>();

    /**
     * Holds one of the StateConstants values; the dispatch methods write it on the caller's thread
     * before the main-thread notification runs.
     */
    public volatile int state = StateConstants.UNKNOWN;

    public final void runResumeTasks() {
        // state changes at once, while tasks are notified later on the main thread, so
        // isForeground can already report the new state before any Task has seen it.
        this.state = StateConstants.RESUMED;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 通知所有创建的任务
                final Iterator<Task> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    Task task = iterator.next();
                    // 这里就是通知
                    running = true;
                    // A true return means the task is finished and is unregistered; false keeps it
                    // for the next dispatch. running is true while each Task callback executes.
                    if (task.isResumeComplete()) {
                        iterator.remove();
                    }
                    running = false;
                }
            }
        });
    }

    public final void runPauseTasks() {
        this.state = StateConstants.BACKGROUND;
        MainThreadRunner.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // 通知所有创建的任务
                final Iterator<Task> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    Task task = iterator.next();
                    // 这里就是通知
                    running = true;
                    // Same removal rule as the resume loop, driven by isPauseComplete instead.
                    if (task.isPauseComplete()) {
                        iterator.remove();
                    }
                    running = false;
                }
            }
        });
    }


    /**
     * Callback kept in tasks; each method returns whether the task can be removed after that
     * notification.
     */
    public interface Task {
        boolean isResumeComplete();

        boolean isPauseComplete();
    }


    public final void logEvent(String desc, Activity activity) {

    }

    public static class StateConstants {
        public static int UNKNOWN = -1;
        public static int RESUMED = 0x1; // 前台
        /**
         * BACKGROUND has no initialiser, so it is 0, distinct from UNKNOWN (-1) and RESUMED (1).
         */
        public static int BACKGROUND;// 后台
    }
}
