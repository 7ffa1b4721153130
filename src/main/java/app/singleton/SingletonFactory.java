package app.singleton;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Base of the app's singletons: one instance per class, made on first use by its no-argument constructor. */
public class SingletonFactory {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> cls) {
        Object instance = instances.get(cls);
        if (instance == null) {
            try {
                Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(cls.getName(), e);
            }
            instances.put(cls, instance);
        }
        return (T) instance;
    }
}
