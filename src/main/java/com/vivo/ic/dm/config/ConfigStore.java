/*
 * Resolves string configuration values per package by asking, in order, a SharedPreferences-backed
 * source and a file-backed source, and falls back to the caller's default when neither yields a
 * non-empty string. getInstance hands out one lazily created store, and init must supply a context
 * first, or every lookup just returns the default. For each package the two sources are built on
 * first lookup and kept in a map, so their caches last as long as the store. The preferences
 * source first imports a JSON config file into SharedPreferences when the CRC32 in the file's name
 * matches its content, while the file source parses a JSON file directly.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Name: ConfigStore.
 * <p>
 * 自定义配置信息.
 *
 */
public class ConfigStore {
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 205);

    private static final String defaultTag = null;
    private static final String decoded182 = StringDecoder.decodeString(new byte[]{}, 182);
    private static final String decoded159 = StringDecoder.decodeString(new byte[]{}, 159);
    private static final String decoded198 = StringDecoder.decodeString(new byte[]{}, 198);
    private static final String altDecoded34 = StringDecoder2.decode(new byte[]{}, 34);
    private static final String altDecoded239 = StringDecoder2.decode(new byte[]{}, 239);
    private static final String altDecoded194 = StringDecoder2.decode(new byte[]{}, 194);
    private static final String decoded29 = StringDecoder.decodeString(new byte[]{}, 29);
    private static ConfigStore instance;
    private Context context;

    private Map<String, List<ConfigSource>> sourcesByPackage;

    private ConfigStore() {
    }

    /**
     * 获取单例对象.
     *
     * @return 返回单例对象
     */
    public static ConfigStore getInstance() {
        // Checked again inside the lock so two threads that both saw null still create only one
        // store.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化应用上下文对象.
     *
     * @param context 应用上下文对象
     */
    public void init(Context context) {
        // A null context only logs and returns, so any context set by an earlier call stays in
        // place.
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 20));
            return;
        }

        // Keeping the application context ties the store to the process rather than to whatever
        // component called init.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取对应的key值
     *
     * @param key          与shareperference一样的key值
     * @param defaultValue 没有读到配置后就返回赋值给这个zhi
     * @return 与shareperference一样的key对应的value值
     */
    public String getValue(String key, String defaultValue) {
        return getValueInPackage(key, defaultValue, StringDecoder2.decode(new byte[]{}, 140));
    }

    /**
     * 根据包名获取对应key值的value值
     *
     * @param key          与shareperference一样的key值
     * @param defaultValue 没有读到配置后就返回赋值给这个zhi
     * @param pkg          包名
     * @return 与shareperference一样的key对应的value值
     */
    public synchronized String getValueInPackage(String key, String defaultValue, String pkg) {
        // Without a context neither source can open preferences, so the default is returned before
        // any source is built.
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 85));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 92));
            return defaultValue;
        }

        // A null package means the host app's own package; an empty string is kept as given.
        if (pkg == null) {
            pkg = context.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(TAG, StringDecoder.decodeString(new byte[]{}, 233) + sourcesByPackage.size());
        List<ConfigSource> sources = sourcesByPackage.get(pkg);
        // Order matters: preferences are asked first, so a value there shadows the file source;
        // the list is built once per package and reused, so each source's cache persists across
        // lookups.
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PrefsConfigSource(pkg));
            sources.add(new FileConfigSource(pkg));
            sourcesByPackage.put(pkg, sources);
        }
        String value = findValue(key, sources);
        // findValue yields "" when nothing matched, so a key missing from both sources returns
        // defaultValue.
        return TextUtils.isEmpty(value) || "".equals(value) ? defaultValue : value;
    }

    /**
     * Walks the sources in list order, skipping unavailable ones, and stops at the first non-empty
     * value; returns "" instead of null when none is found.
     */
    private String findValue(String key, List<ConfigSource> sources) {

        String value = null;
        for (ConfigSource source : sources) {
            // isAvailable is not a pure check: for the preferences source it runs the one-time
            // file import before getValue is called.
            if (!source.isAvailable()) {
                continue;
            }
            value = source.getValue(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }

        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Decodes the bytes with a named charset, trims, and expects a JSON object holding an array of
     * objects, each with a key field and a value field; returns null when the checked member is
     * absent. Entries with an empty key or value are dropped and later duplicates overwrite
     * earlier ones; a missing field or a non-object element throws JSONException to the caller.
     */
    private Map<String, String> parseConfig(byte[] content) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(new String(content, StringDecoder.decodeString(new byte[]{}, 211)).trim());
        if (!jsonObject.has(StringDecoder.decodeString(new byte[]{}, 20))) {
            return null;
        }
        JSONArray array = jsonObject.getJSONArray(StringDecoder.decodeString(new byte[]{}, 117));
        Map<String, String> entries = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            String key = entry.getString(StringDecoder.decodeString(new byte[]{}, 205));
            String value = entry.getString(StringDecoder.decodeString(new byte[]{}, 200));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                entries.put(key, value);
            }
        }
        return entries;
    }

    /**
     * Reads the whole file through a 1 KB buffer; any failure, such as a missing file, is logged
     * and gives null, which callers treat as no content. Both streams are closed in finally
     * whether or not reading succeeded.
     */
    private byte[] readFile(File target) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(target);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream(1024);
            int read;
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 138), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * findValue calls isAvailable before getValue on each source; both implementations return ""
     * rather than null for an absent key.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String getValue(String key);
    }

    /**
     * Non-static inner classes, so each source uses the enclosing store's context, readFile and
     * parseConfig.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        private Map<String, String> entries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * The map is assigned before reading, so a missing or unparsable file leaves it empty and
         * loading is never retried for this source.
         */
        private void loadEntries() {
            if (entries == null) {
                entries = new HashMap<>();
                File file = new File(StringDecoder2.decode(new byte[]{}, 11) + packageName);
                byte[] content = readFile(file);
                if (content == null) {
                    Log.e(TAG, StringDecoder2.decode(new byte[]{}, 228));
                    return;
                }

                try {
                    Map<String, String> tmp = parseConfig(content);
                    if (tmp != null) {
                        entries.putAll(tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Once entries exist the source stays available without touching the disk again.
            return entries != null || new File(StringDecoder2.decode(new byte[]{}, 117) + packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadEntries();
            String value = entries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Snapshot of all preferences taken on the first getValue and never refreshed, so later
         * writes are not seen by this source.
         */
        private Map<String, ?> cache;
        // 是否读取配置过文件目录
        private boolean loaded = false;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * 将配置文件中的配置节点数据写入SharedPreference.
         */
        private void loadFromFiles() {
            // The flag is set before any work, so an import that fails part way is not retried by
            // this source.
            if (loaded) {
                return;
            }
            loaded = true;

            File srcDir = new File(StringDecoder.decodeString(new byte[]{}, 186));
            File source = null;
            if (srcDir.exists()) {
                // Keeps files whose path ends with the package name; with several matches the
                // first one returned is used, and listFiles gives no defined order.
                File[] files = srcDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null) {
                            return false;
                        }

                        /* 原始文件格式：{crc32}{packagename} */
                        String filePath = file.getPath();
                        return !TextUtils.isEmpty(filePath) && filePath.endsWith(packageName);
                    }
                });
                if (files != null && files.length > 0) {
                    source = files[0];
                }
            }


            if (source == null || !source.exists()) {
                return;
            }

            String name = source.getName();
            // The text before the last occurrence of the package name is the checksum; for
            // "1a2b3c4dcom.example.app" with package "com.example.app" the index is 8 and the
            // checksum "1a2b3c4d". Index 0 means there is no checksum prefix, so the file is
            // skipped.
            int index = name.lastIndexOf(packageName);
            // crc32不可能为空了
            if (index <= 0) {
                return;
            }

            try {
                SharedPreferences sp = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 67), Context.MODE_PRIVATE);
                String crc32 = name.substring(0, index);
                String prefsCrc = sp.getString(StringDecoder.decodeString(new byte[]{}, 47) + packageName, "");
                // A stored checksum equal to the name's prefix means this file was already
                // imported, so it is not read again.
                if (prefsCrc.equals(crc32)) {
                    Log.i(TAG, StringDecoder.decodeString(new byte[]{}, 192));
                    return;
                }

                byte[] content = readFile(source);
                if (content == null) {
                    Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 192));
                    return;
                }

                // The CRC32 is recomputed over the bytes and formatted with a format string; the
                // import proceeds only when it equals the prefix from the name, so content not
                // matching its name is not imported.
                CRC32 crc32Checker = new CRC32();
                crc32Checker.update(content);
                String currentCrc = String.format(StringDecoder2.decode(new byte[]{}, 12), crc32Checker.getValue());
                if (!crc32.equals(currentCrc)) {
                    Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 23));
                    return;
                }

                Map<String, String> entries = parseConfig(content);
                // The checksum and all entries are written in one commit, whose failure is only
                // logged; a null or empty parse result writes nothing.
                if (entries != null && entries.size() > 0) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(StringDecoder2.decode(new byte[]{}, 12) + packageName, currentCrc);
                    for (Map.Entry<String, String> entry : entries.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    if (!editor.commit()) {
                        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 125));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, StringDecoder2.decode(new byte[]{}, 113), e);
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports available; the call's real job is the one-time import before getValue
            // reads the preferences.
            loadFromFiles();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 118),
                    Context.MODE_PRIVATE);
            // Preferences are loaded into the cache once per source, on the first lookup.
            if (cache == null) {
                cache = sp.getAll();
            }

            Object value = cache.get(key);
            if (value == null) {
                return "";
            }

            // Only String values are returned; other stored types such as int or boolean give "",
            // so findValue moves on to the file source.
            if (value instanceof String) {
                return (String) value;
            }

            return "";
        }
    }
}
