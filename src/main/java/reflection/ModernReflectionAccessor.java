/*
 * Makes a reflective member accessible by writing AccessibleObject's override flag directly
 * through Unsafe, and falls back to setAccessible when Unsafe or that field cannot be reached.
 */
package reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Accessor for Java 9 and later: sets the accessible flag through sun.misc.Unsafe where it can,
 * else through setAccessible.
 */
public final class ModernReflectionAccessor extends ReflectionAccessor {
    /**
     * Read once at class initialisation; null when theUnsafe cannot be read, which makes every
     * Unsafe attempt return false.
     */
    public static final Unsafe unsafe = loadUnsafe();

    @Override
    public void makeAccessible(AccessibleObject object) {
        if (!makeAccessibleWithUnsafe(object)) {
            object.setAccessible(true);
        }
    }

    public static boolean makeAccessibleWithUnsafe(AccessibleObject object) {
        if (unsafe == null) {
            return false;
        }
        try {
            // On runtimes that hide this field from reflection the lookup throws, the method
            // returns false and the caller falls back.
            Field overrideField = AccessibleObject.class.getDeclaredField("override");
            unsafe.putBoolean(object, unsafe.objectFieldOffset(overrideField), true);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public static Unsafe loadUnsafe() {
        try {
            // theUnsafe is a private static field, hence setAccessible and get with a null
            // receiver.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
