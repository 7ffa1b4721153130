package reflection;

import java.lang.reflect.AccessibleObject;

import app.support.core.internal.RuntimeVersion;

public abstract class ReflectionAccessor {
    public abstract void makeAccessible(AccessibleObject object);

    // Major versions below 9 get the accessor that calls setAccessible directly.
    public static final ReflectionAccessor INSTANCE = RuntimeVersion.getMajorVersion() < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

    public static ReflectionAccessor getInstance() {
        return INSTANCE;
    }
}
