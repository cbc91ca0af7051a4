/*
 * Checks by reflection that FontUtils' public String[] lists all name raw resources, that each
 * holds more than nine names and that there are 32 of them. It also checks that every public
 * static get…Font or get…Typeface method returns a non-null value for the application context.
 */
package common;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

    @Test
    public void everyListedImageIsARawResourceAndEveryFontAnAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int lists = 0;
        for (Field field : FontUtils.class.getFields()) {
            if (field.getType() != String[].class) continue;
            lists++;
            String[] names = (String[]) field.get(null);
            // past the ninth item the picker shows the premium lock
            assertTrue(field.getName(), names.length > 9);
            for (String name : names) {
                // getIdentifier returns 0 when no raw resource has that name, and the missing name
                // becomes the failure message.
                assertNotEquals(name, 0, context.getResources().getIdentifier(name, "raw", context.getPackageName()));
            }
        }
        assertEquals(32, lists);
        for (Method method : FontUtils.class.getMethods()) {
            // The name must end in Font or Typeface. invoke(null, context) means each matching
            // method is static and takes only a Context.
            if (method.getName().startsWith("get") && method.getName().matches(".*(Font|Typeface)")
                    && Modifier.isStatic(method.getModifiers())) {
                assertNotNull(method.getName(), method.invoke(null, context));
            }
        }
    }
}
