/*
 * Checks that ReflectionAccessor.makeAccessible lets Field.get read the value of a private final
 * field in a nested class.
 */
package reflection;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class ReflectionAccessorTest {
    private static class Holder {
        private final String secret = "kept";
    }

    @Test
    public void makesAPrivateFieldReadable() throws Exception {
        Field field = Holder.class.getDeclaredField("secret");

        ReflectionAccessor.getInstance().makeAccessible(field);

        assertEquals("kept", field.get(new Holder()));
    }
}
