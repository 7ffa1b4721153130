/*
 * Checks that the host app's declared components, meta-data and resources agree with a
 * configuration description bundled in its assets, running as a SafetyTask. doTask reads that
 * asset fully into memory, parses it into a ManifestConfig, loads what the app actually declares
 * into a ComponentRegistry, then runs a fixed series of checks. Each check only appends messages
 * to the shared errors list, so one run reports every problem found. throwIfErrors joins the list,
 * logs it, and throws an IllegalArgumentException when it is non-empty.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manifest 文件的静态检查。
 * <p/>
 * Static check
 *      1)Activity and intent filter check;
 *      2)Conflict check;
 *      3)Duplicate check for receivers;
 *      4)Missing check;
 *      5)Meta-data check;
 *      6)Outward config check;
 *      7)Resource check;
 * All collected errors are logged and thrown as IllegalArgumentException.
 */
public class ConfigChecker extends SafetyTask {
    /**
     * Holds the application context rather than the caller's, so the task keeps no reference to a
     * shorter-lived component; it is used for asset, resource and package-name lookups.
     */
    private Context context;
    /**
     * Shared by every check method and read by throwIfErrors; it is never cleared, so running
     * doTask twice on one instance would report the first run's messages again.
     */
    private ArrayList<String> errors = new ArrayList<String>();

    public ConfigChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The asset, parse and registry stages each stop the run early with a single error. If the
     * asset opens but cannot be read, the failure is only logged and the method returns without
     * throwing.
     */
    @Override
    public void doTask() {
        InputStream is = null;
        try {
            // The IOException is only logged here; the null check below turns a failed open into a
            // reported error.
            try {
                is = context.getAssets().open(StringDecoder.decode(new byte[]{}, 80));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 170), e);
            }

            if (is == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 5));
                // Always throws, because an error was added on the previous line.
                throwIfErrors();
                return;
            }
            byte[] data = null;

            try {
                // The whole asset is buffered so the parser gets an independent in-memory stream;
                // the asset stream itself is closed in the finally block.
                data = readStream(is);
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 149), e);
            }

            if(data == null) {
                LOG.e(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 65));
                return;
            }

            ManifestConfig config = ManifestParser.parse(context, new ByteArrayInputStream(data));
            if (config == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 4));
                throwIfErrors();
                return;
            }

            // The registry describes what the app declares, while config describes what is
            // required; every check below compares the two.
            ComponentRegistry registry = ManifestLoader.loadRegistry(context);
            if (registry == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 194));
                throwIfErrors();
                return;
            }

            // 所有检测都在此完成
            checkActivities(config, registry);
            checkConflicts(config, registry);
            checkDuplicates(config, registry);
            checkMissing(config, registry);
            checkMetaData(config, registry);

            // Reads its own asset and does not use config or registry.
            checkOutwardConfig();

            checkResources(config);

        } finally {
            // Runs on every exit path, including the early returns above.
            FileUtils.closeQuietly(is);
        }

        // Reached only when no early return fired; it throws if any check recorded a message.
        throwIfErrors();

    }

    private void throwIfErrors() {
        // Each message is followed by a separator, so errors "a" and "b" become "a", separator,
        // "b", separator.
        StringBuilder sb = new StringBuilder();

        for (String e : errors) {
            sb.append(e + StringDecoder2.decode(new byte[]{}, 99));
        }
        // With no errors, a placeholder text stands in, so the info log below is written on
        // success as well.
        if(TextUtils.isEmpty(sb.toString())) {
            sb.append(StringDecoder.decode(new byte[]{}, 34));
        }
        String result = StringDecoder2.decode(new byte[]{}, 254) + sb.toString() + StringDecoder.decode(new byte[]{}, 91);
        LOG.i(StringDecoder.decode(new byte[]{}, 1), result);

        // Throws only when at least one message exists; otherwise the method just logs.
        if(!errors.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 77) + sb.toString() + StringDecoder2.decode(new byte[]{}, 37));
        }
    }

    /**
     * 检测meta数据是否存在与是否有效(为空)
     */
    private void checkMetaData(ManifestConfig config, ComponentRegistry registry) {
        ArrayList<MetaEntry> entries = config.getMetaEntries();
        Bundle metaData = registry.getMetaData();
        // With nothing required, a missing meta-data bundle is not an error.
        if(entries.isEmpty()) {
            return;
        }

        // When the app has no meta-data bundle at all, each required entry is reported as missing.
        if(metaData == null) {
            Iterator<MetaEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                MetaEntry metaEntry = iterator.next();
                errors.add(StringDecoder.decode(new byte[]{}, 96) + metaEntry.getName());
            }
            return;
        }

        for (MetaEntry metaEntry : entries) {
            String name = metaEntry.getName();
            String value = metaEntry.getValue();

            // Bundle.getString yields null for an absent key or a non-string value, so a numeric
            // or boolean meta-data value counts as missing.
            String manifestValue = metaData.getString(name);

            if(TextUtils.isEmpty(manifestValue)) {
                errors.add(StringDecoder.decode(new byte[]{}, 211) + name);
            } else if(!TextUtils.isEmpty(value)){
                if(!value.equals(manifestValue)) {
                    errors.add(StringDecoder2.decode(new byte[]{}, 248) + name);
                }
            }
        }

    }

    /**
     * Activity 检测：activity是否存在、主题是否一致以及intent filter是否一致；activity-alias不允许出现
     * @param config 配置文件
     * @param registry AndroidManifest
     */
    private void checkActivities(ManifestConfig config, ComponentRegistry registry) {
        ArrayList<ActivityEntry> confActivities = config.getActivities();
        ArrayList<ActivityEntry> aliases = config.getActivityAliases();
        Map<String, ActivityEntry> activityMap = registry.getActivityMap();

        Iterator<ActivityEntry> iterator = confActivities.iterator();
        while (iterator.hasNext()) {
            ActivityEntry configActivity = iterator.next();
            String name = configActivity.getName();
            ActivityEntry activity = activityMap.get(name);

            // Only the first failing reason is reported for each activity: missing, then theme
            // mismatch, then intent-filter mismatch.
            if(activity == null) {
                errors.add(StringDecoder.decode(new byte[]{}, 44) + name);
            } else if(configActivity.getTheme() != activity.getTheme()) {
                errors.add(StringDecoder.decode(new byte[]{}, 25) + name);
            } else {
                ArrayList<IntentFilter> configFilters = configActivity.getIntentFilters();
                ArrayList<IntentFilter> manifestFilters = activity.getIntentFilters();
                checkFilterOverlap(configFilters, manifestFilters, name);
            }
        }

        // activity aliases不支持
        Iterator<ActivityEntry> aliasIterator = aliases.iterator();
        // An alias entry is an error only when its name is also found among the app's activities.
        while (aliasIterator.hasNext()) {
            ActivityEntry entry = aliasIterator.next();
            String targetActivity = entry.getName();
            ActivityEntry activityEntry = activityMap.get(targetActivity);
            if(activityEntry != null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 158) + targetActivity);
            }
        }

    }

    // 仅在 outward 模式下检测配置文件
    private void checkOutwardConfig() {
        // Outside outward mode the check is skipped entirely.
        if(!MiitHelper.isOutward()) {
            return;
        }

        InputStream is = null;
        try {
            is = context.getAssets().open(StringDecoder.decode(new byte[]{}, 253));
            if(is == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 248));
                return;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder sBuilder = new StringBuilder();
            String line = null;

            // Lines are joined without separators, which JSON parsing tolerates.
            while ((line = in.readLine()) != null) {
                sBuilder.append(line);
            }
            JSONObject object = new JSONObject(sBuilder.toString());
            String params = JsonParser.getString(object, StringDecoder.decode(new byte[]{}, 108));
            if(!TextUtils.isEmpty(params)) {
                // The value under the first key is itself a JSON string, so it is parsed again;
                // the same applies to the nested tag below.
                JSONObject paramsObj = new JSONObject(params);

                String svTag = JsonParser.getString(paramsObj, StringDecoder2.decode(new byte[]{}, 48));
                if(!TextUtils.isEmpty(svTag)) {
                    JSONObject svTagJson = new JSONObject(svTag);
                    String flag = JsonParser.getString(svTagJson, StringDecoder.decode(new byte[]{}, 165));
                    // The only path that passes is a non-empty flag that differs from the compared
                    // value. A missing or empty params value, tag or flag falls through to the
                    // error below.
                    if(!TextUtils.isEmpty(flag) && !flag.equals(StringDecoder2.decode(new byte[]{}, 156))) {
                        return;
                    }
                }
            }
            errors.add(StringDecoder2.decode(new byte[]{}, 3));
        } catch (IOException e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 40), e);
            // An error is recorded only when the asset could not be opened; a read failure after
            // opening is just logged.
            if(is == null) {
                errors.add(StringDecoder.decode(new byte[]{}, 208));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged but adds no error, so it does not fail the run.
            LOG.e(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 19), e);
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * intent filter 检测：配置与AndroidManifest中的filter必须一一匹配
     * @param configFilters 配置中的filter
     * @param manifestFilters AndroidManifest中的filter
     * @param name activity名称
     */
    private void checkFilterOverlap(ArrayList<IntentFilter> configFilters, ArrayList<IntentFilter> manifestFilters, String name) {
        // The method starts by assuming every filter on both sides is unmatched, then removes
        // filters as matches are found.
        ArrayList<IntentFilter> unmatchedManifest = new ArrayList<>();
        ArrayList<IntentFilter> unmatchedConfig = new ArrayList<>();
        int configCount = configFilters.size();
        int manifestCount = manifestFilters.size();

        // If one side is empty, all of the other side's filters stay unmatched; if both are empty,
        // no error is raised.
        if(configCount == 0) {
            unmatchedManifest.addAll(manifestFilters);
        } else if(manifestCount == 0) {
            unmatchedConfig.addAll(configFilters);
        } else {
            unmatchedConfig.addAll(configFilters);
            unmatchedManifest.addAll(manifestFilters);
            for (int i = 0; i < configCount; i++) {

                IntentFilter configFilter = configFilters.get(i);
                boolean isMatch = false;
                // The inner loop does not stop at the first hit, so one config filter can clear
                // several equivalent manifest filters.
                for (int j = 0; j < manifestCount; j++) {

                    IntentFilter manifestFilter = manifestFilters.get(j);
                    if (matchFilters(configFilter, manifestFilter)) {
                        isMatch = true;
                        unmatchedManifest.remove(manifestFilter);
                    }
                }
                if (isMatch) {
                    unmatchedConfig.remove(configFilter);
                }
            }
        }

        int sd = unmatchedManifest.size();
        int su = unmatchedConfig.size();

        // Leftovers on either side fail the activity. For example, config {A} against manifest
        // {A', B}, where A matches A', leaves B unmatched and reports an error.
        if(sd > 0 || su > 0) {
            errors.add(StringDecoder.decode(new byte[]{}, 21) + name);
        }
    }

    /**
     * filter比较
     * @param f1 匹配filter
     * @param f2 被匹配filter
     * @return 是否匹配
     */
    private boolean matchFilters(IntentFilter f1, IntentFilter f2) {

        // The parts are compared in order: actions, categories, schemes, authority hosts and
        // paths; the first mismatch ends the comparison. MIME types and authority ports are not
        // compared.
        if(!matchFilterPart(f1, f2, 0)) {
            return false;
        }

        if(!matchFilterPart(f1, f2, 1)) {
            return false;
        }

        if(!matchFilterPart(f1, f2, 2)) {
            return false;
        }

        if(!matchFilterPart(f1, f2, 3)) {
            return false;
        }

        if(!matchFilterPart(f1, f2, 4)) {
            return false;
        }

        return true;
    }

    /**
     * filter部分数据比较
     * @param part 部分：0 action，1 category，2 scheme，3 authority，4 path
     * @return 比较结果
     */
    private boolean matchFilterPart(IntentFilter f1, IntentFilter f2, int part) {
        // For a part number outside 0 to 4, both counts stay zero and the method returns true.
        int count1 = 0, count2 = 0;

        if(part == 0 ) {
            count1 = f1.countActions();
            count2 = f2.countActions();
        } else if (part == 1) {
            count1 = f1.countCategories();
            count2 = f2.countCategories();
        } else if (part == 2) {
            count1 = f1.countDataSchemes();
            count2 = f2.countDataSchemes();
        } else if (part == 3) {
            count1 = f1.countDataAuthorities();
            count2 = f2.countDataAuthorities();
        } else if (part == 4) {
            count1 = f1.countDataPaths();
            count2 = f2.countDataPaths();
        }

        // Differing counts fail at once, before any values are compared.
        if(count1 != count2) {
            return false;
        }

        // Each value in f1 must appear somewhere in f2, in any order. For example, actions {VIEW,
        // MAIN} against {MAIN, VIEW} give equal counts of 2 and both values are found, so the
        // result is true.
        for (int i = 0; i < count1; i++) {
            String value1 = null;
            String value2 = null;
            boolean isMatch = false;

            for (int j = 0; j < count2; j++) {
                if(part == 0) {
                    value1 = f1.getAction(i);
                    value2 = f2.getAction(j);
                } else if(part == 1) {
                    value1 = f1.getCategory(i);
                    value2 = f2.getCategory(j);
                } else if(part == 2) {
                    value1 = f1.getDataScheme(i);
                    value2 = f2.getDataScheme(j);
                } else if(part == 3) {
                    // Authorities are compared by host only.
                    value1 = f1.getDataAuthority(i).getHost();
                    value2 = f2.getDataAuthority(j).getHost();

                } else if(part == 4) {
                     // Only the path string is compared, not the kind of pattern attached to it.
                     value1 = f1.getDataPath(i).getPath();
                     value2 = f2.getDataPath(j).getPath();
                }

                if(value1.equals(value2)) {
                    isMatch = true;
                }
            }
            if(!isMatch) {
                return false;
            }
        }

        return true;
    }


    /**
     * 检测与统一SDK冲突的组件，配置中的组件已在AndroidManifest中出现即认为是冲突
     */
    private void checkConflicts(ManifestConfig config, ComponentRegistry registry) {
        // A required provider that the app already declares under the same name is reported as a
        // conflict.
        ArrayList<ComponentInfo> providers = config.getProviders();
        Map<String, ComponentInfo> providerMap = registry.getProviderMap();

        Iterator<ComponentInfo> iteratorP= providers.iterator();
        while (iteratorP.hasNext()) {
            ComponentInfo info = iteratorP.next();
            String name = info.getName();
            ComponentInfo confInfo = providerMap.get(name);
            if(confInfo != null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 195) + name);
            }
        }

    }

    /**
     * 检测是不是在当前统一SDK的manifest文件中出现了多处相同接收器，多处相同接收器认为是不兼容的
     */
    private void checkDuplicates(ManifestConfig config, ComponentRegistry registry) {
        // Each configured receiver name that is already present in the app's receiver map produces
        // one error.
        ArrayList<ActivityEntry> receivers = config.getReceivers();
        Map<String, ActivityEntry> receiverMap = registry.getReceiverMap();
        Iterator<ActivityEntry> returnsReceiverIterator = receivers.iterator();

        while(returnsReceiverIterator.hasNext()) {
            ActivityEntry receiverInfo = returnsReceiverIterator.next();
            String name = receiverInfo.getName();
            ActivityEntry componentInfo = receiverMap.get(name);
            if(componentInfo != null) {
                errors.add(StringDecoder.decode(new byte[]{}, 96) + name);
            }
        }

    }

    /**
     * Works in the opposite direction from checkConflicts: a configured service is an error when
     * the app does not declare it.
     */
    private void checkMissing(ManifestConfig config, ComponentRegistry registry) {
        ArrayList<ComponentInfo> services = config.getServices();
        Map<String, ComponentInfo> serviceMap = registry.getServiceMap();

        Iterator<ComponentInfo> iteratorS = services.iterator();
        while (iteratorS.hasNext()) {
            ComponentInfo info = iteratorS.next();
            String name = info.getName();
            ComponentInfo componentInfo = serviceMap.get(name);
            if(componentInfo == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 71) + name);
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and returns all bytes read; it does not
     * close the input, which remains the caller's job.
     */
    private static byte[] readStream(InputStream input) throws IOException {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];
        int n = 0;

        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so a positive id
     * means the app already defines a resource with a required name in its own package. Each such
     * clash is reported.
     */
    private void checkResources(ManifestConfig config) {
        ArrayList<String> drawables = config.getDrawables();
        ArrayList<String> layouts = config.getLayouts();
        ArrayList<String> strings = config.getStrings();

        for (String d : drawables) {
            // Each of the three loops passes its own resource type to the lookup; otherwise the
            // loops are the same.
            if(context.getResources().getIdentifier(d, StringDecoder.decode(new byte[]{}, 227),context.getPackageName()) > 0) {
                errors.add(StringDecoder.decode(new byte[]{}, 106) + d);
            }
        }

        for (String l : layouts) {
            if(context.getResources().getIdentifier(l, StringDecoder.decode(new byte[]{}, 225),context.getPackageName()) > 0) {
                errors.add(StringDecoder.decode(new byte[]{}, 123) + l);
            }
        }

        for (String s : strings) {
            if(context.getResources().getIdentifier(s, StringDecoder2.decode(new byte[]{}, 233),context.getPackageName()) > 0) {
                errors.add(StringDecoder2.decode(new byte[]{}, 150) + s);
            }
        }
    }
}
