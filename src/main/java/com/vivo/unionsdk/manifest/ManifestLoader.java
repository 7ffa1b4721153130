/*
 * Builds a ComponentRegistry for the running app by parsing its own installed APK through
 * reflection. loadRegistry finds the APK path and creates a parser object of a class named by a
 * decoded string. It picks one of two parse methods by SDK level, then reads fields with decoded
 * names from the parse result and passes each to an add helper. The helpers createInstance,
 * findMethod, findField and findPublicField turn names into objects or accessible members. Any
 * exception along the way is logged, and null is returned instead of a partly filled registry.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * @category 读取 Manifest，加载组件信息
 */
public class ManifestLoader {

    /* 反射解析当前应用的 APK，读取组件信息，失败时返回 null */
    public static ComponentRegistry loadRegistry(Context context) {
        ApplicationInfo ai = null;
        try {
            // A NameNotFoundException is swallowed; ai stays null and the method skips straight to
            // returning null.
            ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (ai != null ) {
            ComponentRegistry registry = null;
            Method parseWithMetrics = null;
            Method parseFile = null;
            Object parser = null;
            Object parsedApk = null;

            try {
                registry = new ComponentRegistry();

                // Below API 21 the parser gets the APK path in its constructor, and its parse
                // method takes four arguments. From 21 on, the constructor takes none and parse
                // takes a File and an int.
                boolean useLegacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

                Class<?>[] initArgsType = new Class[]{String.class};
                Object[] initArgs = new Object[]{ai.sourceDir};

                // Nulling both arrays makes createInstance choose and call the no-argument
                // constructor.
                if (!useLegacyApi) {
                    initArgsType = null;
                    initArgs = null;
                }

                parser = createInstance(StringDecoder2.decode(new byte[]{}, 42), initArgsType, initArgs);
                // Only one of parseWithMetrics and parseFile is looked up, and the same
                // useLegacyApi test below picks it, so the other stays null without being invoked.
                if (useLegacyApi) {
                    parseWithMetrics = findMethod(parser,
                            StringDecoder.decodeString(new byte[]{}, 171),
                            File.class, String.class, DisplayMetrics.class, int.class);
                } else {
                    parseFile = findMethod(parser,
                            StringDecoder.decodeString(new byte[]{}, 55),
                            File.class, int.class);
                }

                /**
                 * 利用反射解析 APK 中的 Manifest
                 * 在 Android 5.0 之前和之后解析方法的调用方式存在差异
                 */
                if (useLegacyApi) {
                    // The legacy parse call needs a DisplayMetrics; setToDefaults fills it with
                    // default values, so no real display is queried.
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    parsedApk = parseWithMetrics.invoke(parser, new File(ai.sourceDir),
                            ai.sourceDir, metrics, 0);
                } else {
                    parsedApk = parseFile.invoke(parser, new File(ai.sourceDir), 0);
                }

                // The same helper handles two lists, read with the same inner field names. The
                // first is registered as activities (false) and the second as receivers (true).
                addActivities(registry, findField(parsedApk,
                        StringDecoder2.decode(new byte[]{}, 5)).get(parsedApk), false);
                addActivities(registry, findField(parsedApk,
                        StringDecoder.decodeString(new byte[]{}, 213)).get(parsedApk), true);
                addServices(registry, findField(parsedApk,
                        StringDecoder.decodeString(new byte[]{}, 74)).get(parsedApk));
                // The cast to ArrayList<String> is unchecked; element types are only checked when
                // addComponents iterates, inside this same try block.
                addComponents(registry, (ArrayList<String>) findField(parsedApk,
                        StringDecoder2.decode(new byte[]{}, 107)).get(parsedApk));
                addMetaData(registry, (Bundle) findField(parsedApk,
                        StringDecoder.decodeString(new byte[]{}, 95)).get(parsedApk));

                // Reached only if every reflective step succeeded; the registry is never returned
                // half-built.
                return registry;
            } catch (Exception ex) {
                // Covers every failure in the try, including a NullPointerException if parsing
                // returned null, after which control falls through to return null.
                LOG.e(StringDecoder2.decode(new byte[]{}, 0),
                        StringDecoder2.decode(new byte[]{}, 212), ex);
            }
        }

        return null;
    }

    /**
     * 获取公共成员变量，包括父类中定义的成员变量
     * @param object Object
     * @param fieldName String
     * @return Field
     * @throws NoSuchFieldException Exception
     */
    private static Field findPublicField(Object object, String fieldName) throws NoSuchFieldException {
        // getField searches the public fields of the class and all its superclasses, unlike
        // getDeclaredField in findField, so an inherited public field is found.
        Field mField = object.getClass().getField(fieldName);
        mField.setAccessible(true);
        return mField;
    }

    /* Activity 列表、Intent 过滤器、广播列表 */
    private static void addActivities(ComponentRegistry registry, Object activitiesO, Boolean filter) throws IllegalAccessException, NoSuchFieldException {
        // A null list adds nothing; a non-list value throws ClassCastException to the caller.
        ArrayList<?> mActivities = (ArrayList<?>) activitiesO;

        if (mActivities == null) {
            return;
        }

        for (Object activity : mActivities) {
            // Each element carries an ActivityInfo in a field with a decoded name; its name and
            // theme seed the entry.
            ActivityInfo mActivityInfo = (ActivityInfo) findField(activity,
                    StringDecoder.decodeString(new byte[]{}, 4)).get(activity);
            ActivityEntry ae = new ActivityEntry(mActivityInfo.name);
            ae.setTheme(mActivityInfo.theme);
            // The filter list is read through getField, so a public field inherited from a
            // superclass is reachable. A null list leaves the entry with no filters.
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>)
                    findPublicField(activity, StringDecoder.decodeString(new byte[]{}, 221)).get(activity);
            if (intents != null) {
                for (IntentFilter intent : intents) {
                    ae.addIntentFilter(intent);
                }
            }

            // true routes the entry to the receiver collection, false to the activity collection.
            if (filter) {
                registry.addReceiver(ae);
            } else {
                registry.addActivity(ae);
            }

        }
    }

    /* Service 列表 */
    private static void addServices(ComponentRegistry registry, Object servicesO) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> mServices = (ArrayList<?>) servicesO;
        if (mServices == null) {
            return;
        }

        // Only the ServiceInfo name is kept; services get no theme or intent filters here.
        for (Object service : mServices) {
            ServiceInfo serviceInfo = (ServiceInfo) findField(service,
                    StringDecoder2.decode(new byte[]{}, 22)).get(service);
            registry.addService(new ComponentInfo(serviceInfo.name));
        }
    }

    /* <application />组件 */
    private static void addComponents(ComponentRegistry registry, ArrayList<String> components) {
        if (components == null) {
            return;
        }

        // Each string, duplicates included, is passed to addComponent as a bare ComponentInfo.
        for (String s : components) {
            registry.addComponent(new ComponentInfo(s));
        }
    }

    /* <meta-data /> */
    private static void addMetaData(ComponentRegistry registry, Bundle metaData) {
        // A null Bundle means setMetaData is not called at all, so the registry keeps whatever
        // metadata it already had.
        if (metaData == null) {
            return;
        }

        registry.setMetaData(metaData);
    }

    /**
     * 创建一个类对象
     *
     * @param classPath             Class  全名（类路径）
     * @param initArgsType          获取指定参数的构造方法，为空则使用不带参构造方法
     * @param args                  构造方法中的参数，为空使用不带参构造方法
     *
     * @return                      对象
     * @throws ClassNotFoundException       Exception
     * @throws NoSuchMethodException        Exception
     * @throws IllegalAccessException       Exception
     * @throws InvocationTargetException    Exception
     * @throws InstantiationException       Exception
     */
    private static Object createInstance(String classPath, Class<?>[] initArgsType, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> myClass;
        Object myObject;
        Constructor<?> constructor;
        // Class.forName loads and initializes the class through the caller's class loader.
        myClass = Class.forName(classPath);

        // The constructor choice and the argument choice are made separately; loadRegistry always
        // passes both arrays null or both non-null, so they match.
        if (initArgsType == null) {
            constructor = myClass.getDeclaredConstructor();
        } else {
            constructor = myClass.getDeclaredConstructor(initArgsType);
        }

        if (args == null) {
            myObject = constructor.newInstance();
        } else {
            myObject = constructor.newInstance(args);
        }

        return myObject;
    }

    /**
     * 获取指定方法的对象
     * @param instance Object
     * @param methodName String
     * @param parameterTypes Class<?>
     * @return Method
     * @throws NoSuchMethodException Exception
     */
    private static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod searches only the object's own runtime class, at any visibility;
        // setAccessible then allows a non-public method to be invoked.
        Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 获取私有成员变量
     * @param object Object
     * @param fieldName String
     * @return Field
     * @throws NoSuchFieldException Exception
     */
    private static Field findField(Object object, String fieldName) throws NoSuchFieldException {
        // Looks in the runtime class's own declared fields, of any visibility; setAccessible lets
        // private values be read with get.
        Field mField = object.getClass().getDeclaredField(fieldName);
        if (mField == null) {
            mField = object.getClass().getField(fieldName);
        }
        mField.setAccessible(true);
        return mField;
    }




}
