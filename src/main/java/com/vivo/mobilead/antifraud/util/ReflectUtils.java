/*
 * Reflection helpers that find a method or field by name on a class or any superclass, make it
 * accessible, then call or read it. Instance lookups start at the target's runtime class; the
 * static ones first load the class by name.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers: calls and field reads by name. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Walks up from cls and returns the first declared match, so a subclass's declaration hides
     * its parent's and private members are found. The exception is thrown only after the whole
     * chain is searched.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * A null target throws NullPointerException before any lookup. Exceptions thrown by the called
     * method come back wrapped in InvocationTargetException.
     */
    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return findMethod(target.getClass(), name, types).invoke(target, args);
    }

    public static Object invoke(Object target, String name) throws Exception {
        return invoke(target, name, new Class<?>[0], new Object[0]);
    }

    /**
     * Delegates straight to invoke with the same arguments.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invoke(target, name, types, args);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invoke(target, name);
    }

    /**
     * Null is passed as the receiver, so a found instance method makes invoke throw.
     */
    public static Object invokeStatic(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        return findMethod(Class.forName(className), name, types).invoke(null, args);
    }

    public static Object getField(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }

    public static Object getFieldValue(String className, String name) throws Exception {
        return findField(Class.forName(className), name).get(null);
    }

    /**
     * Returns only the fields that class itself declares, not inherited ones, unlike the search in
     * getField.
     */
    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }
}
