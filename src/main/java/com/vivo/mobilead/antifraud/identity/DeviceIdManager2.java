/*
 * Keeps one device identifier in several stores at once and reads it back from whichever store has
 * a value: hashed-name, fixed-name and per-package private SharedPreferences, plus files under
 * external storage. initialize builds all six stores; until then every accessor skips the null
 * sources or returns an empty string. LockedIdStore wraps each store's read and write in a fair
 * read-write lock, and its subclasses PrefsStore and ExternalFileStore do the SharedPreferences or
 * file I/O. writeValue updates only the hashed-prefs and writable-file stores, while fillInfo and
 * getAnyId also read the others.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;
import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 用于管理设备唯一标识符
 */
public class DeviceIdManager2 {

    /**
     * Single shared manager, created lazily by getInstance and never replaced afterwards.
     */
    private static DeviceIdManager2 instance;

    /**
     * 以 Hash 值命名的 SharedPreferences
     */
    private IdSource hashedSource;
    /**
     * 存在当前应用目录外面的文件
     */
    private IdSource fileSource;
    /**
     * 保存于固定名称的 SharedPreferences
     */
    private IdSource settingsSource;
    /**
     * 保存于外部约定位置
     */
    private IdSource externalFileSource;
    /**
     * 保存于每个package私有的 SharedPreferences
     */
    private IdSource packageSource;
    /**
     * 保存在外部存储多个目录下的文件
     */
    private IdSource pathSource;

    private DeviceIdManager2() {
    }

    /**
     * 获取单例
     */
    public static DeviceIdManager2 getInstance() {
        // The unlocked check avoids taking the class lock on every call, and the second check
        // inside the lock stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }

        return instance;
    }

    /**
     * 从中选取第一个非空的 设备标识符
     *
     * @param sources 设备标识符保存源
     *
     * @return 选取的 设备标识符，如果所有源都为空，则返回空串
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        // The list order sets priority, and a source that throws is skipped just like one that
        // returns empty; an empty list yields "".
        for (IdSource source : sources) {
            try {
                String id = source.getId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable ignored) {
            }
        }

        return emptyString;
    }

    /**
     * Shared empty string returned by the lookups when nothing is found.
     */
    private static String emptyString = "";

    /**
     * 将所有源的设备标识符直接填入给定参数
     */
    public final void fillInfo(DeviceIdInfo info) {
        // Each setter gets the raw value from its source, which may be empty when the store holds
        // nothing or its read lock was busy; a source still null leaves that field of info
        // untouched.
        if (hashedSource != null) info.setHashedPrefsId(hashedSource.getId());
        if (fileSource != null) info.setFileId(fileSource.getId());
        if (settingsSource != null) info.setSettingsId(settingsSource.getId());
        if (externalFileSource != null) info.setExternalFileId(externalFileSource.getId());
        if (packageSource != null) info.setPackagePrefsId(packageSource.getId());
        if (pathSource != null) info.setPathFileId(pathSource.getId());
        // anyId comes from getAnyId, so it repeats one of the hashed, package or settings values
        // rather than adding a new one.
        info.setAnyId(getAnyId());
    }

    /**
     * 更新所有可写的设备标识符保存源
     */
    public final void writeValue(String deviceId) {
        // Only these two stores are written; the settings, fixed-file, package and path stores are
        // read but never written by this class.
        if (hashedSource != null) {
            hashedSource.setId(deviceId);
        }
        if (fileSource != null) {
            // WritableFileStore overrides setId, so what reaches disk is an encoding of the device
            // root joined to the id, not the raw id.
            fileSource.setId(deviceId);
        }
    }

    /**
     * 初始化，设置全部设备标识符保存源
     */
    public final synchronized void initialize(String packageName, String deviceRoot) {
        // Stores are built in this order and a single exception ends the block, so a source whose
        // constructor throws and every source after it stay null; calling again replaces all six.
        try {

            hashedSource = new HashedPrefsStore(deviceRoot);
            fileSource = new WritableFileStore(deviceRoot, packageName);
            settingsSource = new DefaultPrefsStore();
            externalFileSource = new FixedFileStore();
            packageSource = new PackagePrefsStore();
            pathSource = new ExternalPathStore(packageName);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the file content as stored, which for this store is the encoded form written by
     * WritableFileStore.setId; "" before initialize.
     */
    public final synchronized String getFileId() {
        if (fileSource == null) return "";
        return fileSource.getId();
    }

    /**
     * 获取任意的一个设备标识符
     */
    public final synchronized String getAnyId() {
        // Priority is hashed prefs, then per-package prefs, then fixed-name prefs; the file stores
        // are not consulted here, and exceptions are left to LockedIdStore.getId, which already
        // catches its own.
        List<IdSource> ids = new ArrayList<>();
        if (hashedSource != null) ids.add(hashedSource);
        if (packageSource != null) ids.add(packageSource);
        if (settingsSource != null) ids.add(settingsSource);
        for (IdSource source : ids) {
            String id = source.getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return emptyString;
    }

    /**
     * "" until initialize has built the hashed store.
     */
    public final synchronized String getHashedId() {
        if (hashedSource == null) return "";
        return hashedSource.getId();
    }

    public interface IdSource {
        /**
         * 读取设备唯一标识符。
         */
        String getId();

        /**
         * 保存设备唯一标识符。
         */
        void setId(String deviceId);
    }

    /**
     * 使用读写锁保护读写的标识符存储
     */
    public abstract static class LockedIdStore implements IdSource {
        /**
         * A fair lock grants waiting threads the lock in arrival order, so a steady stream of
         * readers cannot keep a writer waiting forever.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        @Override
        public void setId(final String deviceId) {
            // Null or empty ids never reach writeLocked, so a blank value cannot overwrite a
            // stored one.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            try {
                // Exceptions from the write are swallowed, and the finally block releases the
                // write lock even when writeLocked throws.
                this.lock.writeLock().lock();
                this.writeLocked(deviceId);
            } catch (Exception ignored) {
            } finally {
                this.lock.writeLock().unlock();
            }
        }

        @Override
        public final String getId() {
            try {
                // Readers wait at most 50 ms; if a write holds the lock longer or the wait is
                // interrupted, the caller gets "" instead of blocking, so an empty result can also
                // mean the store was busy.
                if (this.lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return this.readLocked();
                    } finally {
                        this.lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyString;
        }

        /**
         * Hook called only with the write lock held.
         */
        public abstract void writeLocked(final String deviceId);

        /**
         * Hook called only with the read lock held.
         */
        public abstract String readLocked();
    }

    /**
     * 外部文件存储方式实现的标识符通用逻辑
     */
    public abstract static class ExternalFileStore extends LockedIdStore {
        /**
         * Every path from getPaths is resolved relative to this external storage root.
         */
        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        @SuppressWarnings("all")
        public final void writeLocked(String deviceId) {
            try {
                // Two gates run first, a HashUtil access check and the disabled-keys set from the
                // global option; failing either ends the write with nothing written.
                if (!HashUtil.checkAccess(StringDecoder2.decode(new byte[]{}, 229))) {
                    return;
                }

                Set<String> permissionList = VivoAntiFraud.option.getDisabledKeys();
                if (permissionList != null && permissionList.contains(StringDecoder2.decode(new byte[]{}, 175))) {
                    return;
                }

                List<String> paths = this.getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                String externalRoot = getExternalRoot();
                // Each path gets its own copy of the id, and a failure on one path is caught so
                // the loop moves on to the next.
                for (String path : paths) {
                    // 单个路径失败时继续处理下一个路径
                    try {
                        String fullPath = externalRoot + File.separator + path;
                        File target = new File(fullPath);

                        // An existing file is never overwritten, so the first id written to a path
                        // stays there and later writes only fill paths that are missing.
                        if (target.exists()) {
                            continue;
                        } else {
                            target.getParentFile().mkdirs();
                        }

                        // Content goes to a sibling temp file first and is then renamed onto the
                        // target, so the target path is not left holding a half-written file.
                        File tmp = new File(target.getPath() + StringDecoder.decode(new byte[]{}, 160));
                        FileWriter fw = null;
                        // A blank id raises an IOException that the per-path catch absorbs, so
                        // that path is skipped.
                        if (StringUtils.isEmpty(deviceId)) {
                            throw new IOException(StringDecoder.decode(new byte[]{68, 71, 85, 74, 98, 69, 119, 106, 85, 88, 69, 84, 97, 104, 53, 55, 67, 67, 104, 78, 73, 70, 65, 107, 88, 81, 61, 61, 10}, 106));
                        }

                        // The writer is closed in finally whether or not write throws, before the
                        // rename runs.
                        try {
                            fw = new FileWriter(tmp);
                            fw.write(deviceId);
                        } finally {
                            if (fw != null) {
                                fw.close();
                            }
                        }

                        tmp.renameTo(target);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        @SuppressWarnings("all")
        public String readLocked() {
            try {
                // Same two gates as writeLocked, but here a failed access check yields null while
                // a disabled key yields ""; callers that test with TextUtils.isEmpty treat both as
                // empty.
                if (!HashUtil.checkAccess(StringDecoder.decode(new byte[]{72, 72, 73, 87, 90, 65, 116, 105, 66, 105, 104, 89, 80, 85, 56, 105, 83, 122, 104, 76, 73, 107, 48, 106, 68, 86, 56, 97, 87, 120, 57, 65, 66, 86, 48, 74, 84, 66, 53, 81, 69, 86, 48, 67, 85, 81, 86, 75, 71, 70, 107, 101, 87, 119, 61, 61, 10}, 125))) {
                    return null;
                }

                Set<String> permissionList = VivoAntiFraud.option.getDisabledKeys();
                if (permissionList != null && permissionList.contains(StringDecoder.decode(new byte[]{}, 26))) {
                    return "";
                }

                List<String> paths = this.getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }

                String externalRoot = getExternalRoot();
                // The first existing file in path order wins and its content is returned as read,
                // even if empty, so an empty file ends the search; a file that throws while being
                // read is skipped.
                for (String path : paths) {
                    File file = new File(externalRoot + File.separator + path);
                    try {
                        if (file.exists()) {
                            return HashUtil.readFile(file);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // No path had a file, so the result is "".
                return emptyString;
            } catch (Exception ignored) {
            }
            return emptyString;
        }
    }

    /**
     * 基础的私有 SharedPreferences 标识符存储逻辑
     */
    public abstract static class PrefsStore extends LockedIdStore {
        /**
         * With no context in ApplicationContextHolder this gives null, which makes both read and
         * write give up without error.
         */
        private static SharedPreferences getPrefs(String prefsName) {
            Context ctx = ApplicationContextHolder.context;
            return ctx == null ? null : ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        @Override
        public final void writeLocked(final String deviceId) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                // A subclass whose name or key is null or empty stores nothing; HashedPrefsStore
                // reaches this when its hash could not be computed.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, deviceId);
                // apply updates the in-memory map at once and writes to disk asynchronously, so
                // the write lock is released before the disk write finishes.
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        @SuppressWarnings("all")
        public String readLocked() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) {
                    return null;
                }

                // A missing key reads as "".
                return prefs.getString(key, emptyString);
            } catch (Exception ignored) {
            }
            return emptyString;
        }
    }

    /**
     * 每个 App 私有的标识符存储
     */
    public final static class PackagePrefsStore extends PrefsStore {
        /**
         * The prefs name is a hash of the package name plus this suffix, and getPrefsKey returns
         * the same hash, so name and key are identical.
         */
        private static final String suffix = StringDecoder2.decode(new byte[]{}, 209);

        private PackagePrefsStore() {
        }

        @Override
        public final String getPrefsName() {
            // A null name makes PrefsStore.readLocked return null, which the override below maps
            // to "".
            if (ApplicationContextHolder.context == null) {
                return null;
            } else {
                return HashUtil.hash(ApplicationContextHolder.context.getPackageName() + suffix);
            }
        }

        @Override
        public final String getPrefsKey() {
            return this.getPrefsName();
        }

        @Override
        public final String readLocked() {
            String id = super.readLocked();
            if (TextUtils.isEmpty(id)) {
                return emptyString;
            }

            // The stored value is passed through SMSDK.xx6 with the prefs name as second argument;
            // empty values skip this call.
            return SMSDK.xx6(id, this.getPrefsName());
        }
    }

    /**
     * 外部文件存储路径
     */
    public final static class FixedFileStore extends ExternalFileStore {
        private static final String fileName = StringDecoder.decode(new byte[]{}, 143);

        /**
         * One relative path, so reads and writes touch a single file under the external root.
         */
        private List<String> paths = new ArrayList<>();

        public FixedFileStore() {
            this.paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * 保存于外部文件中的标识符
     */
    public final static class WritableFileStore extends ExternalFileStore {
        private static final String namePrefix = StringDecoder2.decode(new byte[]{}, 127);
        private static final String[] rootDirs = {};

        private String filePath;
        private List<String> paths;

        public WritableFileStore(String deviceRoot, String packageName) {
            // The device root is kept so setId can mix it into every stored value.
            this.filePath = deviceRoot;
            String name = namePrefix + packageName;
            this.paths = new ArrayList<>();
            // Builds one relative path per rootDirs entry at indexes 0 to 3, each ending in
            // namePrefix followed by the package name.
            for (int i = 0; i < 4; i++) {
                this.paths.add(rootDirs[i] + File.separator + name);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        @Override
        public final void setId(String deviceId) {
            try {
                // What gets stored is HashUtil.encode of the device root, a separator and the id,
                // so readLocked returns that encoded form; an IOException from encode drops the
                // write.
                super.setId(HashUtil.encode((filePath + StringDecoder.decode(new byte[]{}, 221) + deviceId).getBytes()));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 保存于固定名称的 SharedPreferences 中的标识符
     */
    public final static class DefaultPrefsStore extends PrefsStore {
        private DefaultPrefsStore() {
        }

        @Override
        public final String getPrefsName() {
            // Name and key are fixed, so every instance shares one prefs entry.
            return StringDecoder.decode(new byte[]{}, 24);
        }

        @Override
        public final String getPrefsKey() {
            return StringDecoder2.decode(new byte[]{}, 79);
        }
    }

    /**
     * 外部文件路径存储
     */
    public final static class ExternalPathStore extends ExternalFileStore {
        private static final String namePrefix = StringDecoder2.decode(new byte[]{}, 19);
        /**
         * With the empty first entry, path "" + separator + fileName joins the root as root +
         * separator + separator + fileName, placing that copy directly under the external storage
         * root.
         */
        private static final String[] rootDirs = new String[]{
                "",
                StringDecoder.decode(new byte[]{}, 11),
                StringDecoder2.decode(new byte[]{}, 79),
                StringDecoder2.decode(new byte[]{}, 84),
                StringDecoder.decode(new byte[]{}, 60),
        };

        private String fileName;
        private List<String> paths;

        public ExternalPathStore(String deviceRoot) {
            // initialize passes the package name here, so fileName is namePrefix followed by the
            // package name.
            fileName = namePrefix + deviceRoot;
            paths = new ArrayList<>();
            for (String dir :
                    rootDirs) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String readLocked() {
            String id = super.readLocked();
            if (TextUtils.isEmpty(id)) return emptyString;
            // fileName is the second argument to SMSDK.xx6, as the prefs name is in
            // PackagePrefsStore.
            return SMSDK.xx6(id, fileName);
        }
    }

    /**
     * 以 Hash 值作为名称和键的 SharedPreferences 存储
     */
    public final static class HashedPrefsStore extends PrefsStore {
        /**
         * Serves as both prefs name and key; it stays null when the context was null or hashing
         * threw, so this store then reads null and skips writes.
         */
        private String hashedValue;

        public HashedPrefsStore(String deviceRoot) {
            Context context = ApplicationContextHolder.context;
            if (context == null) return;
            try {
                // The hash input joins device root, a separator and the package name, so a
                // different root or package gives a different prefs file and key.
                hashedValue = HashUtil.hash(deviceRoot + StringDecoder2.decode(new byte[]{}, 252) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedValue;
        }

        @Override
        public final String getPrefsKey() {
            return hashedValue;
        }
    }

    /**
     * 使用固定名称和键的 SharedPreferences 标识符存储
     */
    public final static class PresetPrefsStore extends PrefsStore {
        /**
         * Name and key are resolved once when the class loads.
         */
        private static final String prefsName = StringDecoder2.decode(new byte[]{}, 189);

        private static final String prefsKey = StringDecoder2.decode(new byte[]{}, 70);

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }
}
