/*
 * Keeps a lifecycle state for each activity, grouped by task id and keyed by the activity's
 * hashCode, and derives a foreground hash from those states. Each callback writes a state code
 * from 1 (created) to 5 (stopped). A destroy either records 6, when the activity is being
 * recreated for a configuration change, or drops the entry. On the next create in the same task,
 * the most recently inserted entry is checked: a leftover 6 is removed, and a 5 marks the new
 * activity as foreground. The maps and mForegroundHash are plain fields with no locking, so they
 * rely on the lifecycle callbacks all arriving on one thread.
 */
package app.image.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.LinkedHashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Double-checked lazy singleton; volatile makes the constructed instance visible to threads
     * that pass the unsynchronized first check.
     */
    public static volatile ActivityStateTracker INSTANCE = null;

    public static ActivityStateTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (ActivityStateTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityStateTracker();
                }
            }
        }
        return INSTANCE;
    }

    // 状态: 1 创建, 2 启动, 3 恢复, 4 暂停, 5 停止, 6 因配置变更销毁
    public final void setState(Activity activity, int state) {
        LinkedHashMap<Integer, Integer> stateMap = getTaskStates(activity);
        int hash = activity.hashCode();
        // put on an existing key replaces the value but keeps the key's original insertion
        // position, so getLastEntry reflects the last activity added to the task, not the last one
        // whose state changed.
        stateMap.put(hash, state);
    }

    public int getForegroundHash() {
        return mForegroundHash;
    }

    /**
     * Hash of the activity treated as foreground; 0 means none, which is both the initial value
     * and what onActivityDestroyed resets it to.
     */
    public int mForegroundHash;
    /**
     * Maps each task id to an insertion-ordered map of activity hashCode to state code; per-task
     * maps are created on demand and are not removed here, even when emptied.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();


    public final LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        int taskId = activity.getTaskId();
        LinkedHashMap<Integer, Integer> result = taskStates.get(taskId);
        if (result == null) {
            taskStates.put(taskId, result = new LinkedHashMap<>());
        }
        return result;
    }

    public final void logEvent(Activity activity, String event) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 查看前状态
        Map.Entry<Integer, Integer> last = getLastEntry(activity);
        // last is null when the task has no recorded activities yet, e.g. the first activity of a
        // new task.
        if (last != null) {
            Integer state = last.getValue();
            // A 6 means the previous instance was destroyed for a configuration change and this
            // create is its replacement, so the stale entry is removed before the new hash is
            // added. Example: a rotation destroys hash 11 (state 6), then instance 22 is created,
            // 11 is removed and 22 gets state 1.
            if (state == 6) {
                // 移除这个
                LinkedHashMap<Integer, Integer> stateMap = getTaskStates(activity);
                stateMap.remove(last.getKey());
            } else if (state == 5) {
                // A last entry of 5 means the newest recorded activity in the task is stopped, so
                // the activity now being created becomes the foreground hash.
                mForegroundHash = activity.hashCode();
            }
        }
        // 只记录
        logEvent(activity, StringDecoder.decodeString(new byte[]{}, 214));
        setState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 只记录
        logEvent(activity, StringDecoder.decodeString(new byte[]{}, 1));
        // 只设置状态
        setState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 只记录
        logEvent(activity, StringDecoder2.decodeString(new byte[]{}, 142));
        setState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 记录日志
        logEvent(activity, StringDecoder.decodeString(new byte[]{}, 25));
        setState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 记录日志
        logEvent(activity, StringDecoder.decodeString(new byte[]{}, 123));
        setState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Recreated activities keep an entry so the following create can recognise and discard it;
        // all others are removed at once.
        if (activity.isChangingConfigurations()) {
            // 配置式改变，这个是不必下一次立即删除
            setState(activity, 6);
        } else {
            LinkedHashMap<Integer, Integer> stateMap = getTaskStates(activity);
            stateMap.remove(activity.hashCode());
        }
        // Runs in both branches, so a configuration-change destroy also clears the foreground
        // hash; onActivityCreated sets it again only if the last entry is 5.
        if (activity.hashCode() == mForegroundHash) {
            // 把前台状态去除
            mForegroundHash = 0;
        }
        // 记录日志
        logEvent(activity, StringDecoder.decodeString(new byte[]{}, 13));
    }

    // 返回该任务中最后记录的状态
    public final Map.Entry<Integer, Integer> getLastEntry(Activity activity) {
        LinkedHashMap<Integer, Integer> stateMap = getTaskStates(activity);
        Map.Entry<Integer, Integer> last = null;
        // LinkedHashMap iterates in insertion order, so the last entry visited is the newest key;
        // the whole map is walked on each call.
        for (Map.Entry<Integer, Integer> entry : stateMap.entrySet()) {
            last = entry;
        }
        return last;
    }

}
