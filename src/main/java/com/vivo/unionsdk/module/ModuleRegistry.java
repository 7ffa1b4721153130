/*
 * Keeps one process-wide list of modules in registration order. register appends without checking
 * for duplicates. initModules calls init on each module in that order and catches any Throwable,
 * so a failing module is logged and reported and the remaining modules still initialize.
 */
package com.vivo.unionsdk.module;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import strings.decode.StringDecoder;

/**
 * 注册中心
 */
public class ModuleRegistry {
    private List<Module> modules = new ArrayList<Module>();

    private ModuleRegistry() {
    }

    /**
     * 获取实例
     */
    public static ModuleRegistry getInstance() {
        return Holder.getInstance();
    }

    /**
     * 注册module
     */
    public void register(Module m) {
        modules.add(m);
    }

    /**
     * 初始化所有Module
     */
    public void initModules(Context context) {
        for (Module m : modules) {
            try {
                m.init(context);
            } catch (Throwable tr) {
                LOG.e(StringDecoder.decodeString(new byte[0], 123), StringDecoder.decodeString(new byte[0], 130), tr);
                ExceptionReporter.getInstance().report(tr, false);
            }
        }
    }

    /**
     * Returns the registry's own list, so changes the caller makes to it change the registry.
     */
    public List<Module> getModules() {
        return modules;
    }

    /**
     * INSTANCE is created when Holder's class is initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }
}
