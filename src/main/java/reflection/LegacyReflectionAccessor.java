/*
 * Makes reflected members accessible by calling setAccessible(true) directly, with no other
 * checks.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

public final class LegacyReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
