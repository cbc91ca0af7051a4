/*
 * Checks that Options looks values up by key and falls back to an option's default, and that a
 * copy made with putAll compares equal. It also checks that updateDigest feeds a SHA-256 digest
 * only through options that carry an updater.
 */
package options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * SIZE defaults to 3. Its updater writes the key bytes, then the value as a 4-byte big-endian
     * int (ByteBuffer's default order).
     */
    private static final Option<Integer> SIZE = Option.of("size", 3,
            (key, value, md) -> { md.update(key); md.update(ByteBuffer.allocate(4).putInt(value).array()); });

    private static byte[] digest(Options options) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        options.updateDigest(md);
        return md.digest();
    }

    @Test
    public void keepsAndDefaultsValuesByKey() {
        Options options = new Options();
        Option<String> name = Option.withKey("name");
        assertNull(options.get(name));
        assertEquals(Integer.valueOf(3), options.get(SIZE));
        // A separate option with key size and default 9 sets the value that SIZE then reads, so
        // values are matched by key, not by the Option object.
        options.set(Option.withDefault("size", 9), 7).set(name, "a");
        assertEquals(Integer.valueOf(7), options.get(SIZE));
        Options copy = new Options();
        copy.putAll(options);
        assertEquals(options, copy);
        assertEquals("a", copy.get(name));
    }

    @Test
    public void digestTakesKeyAndValueThroughTheUpdaterOnly() throws Exception {
        // The plain option has no updater and adds nothing. The digest equals the one over the
        // bytes of size followed by 0,0,0,7, and also equals that of an Options holding SIZE
        // alone.
        Options options = new Options().set(SIZE, 7).set(Option.withDefault("plain", true), false);
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update("size".getBytes(Key.CHARSET));
        md.update(new byte[] {0, 0, 0, 7});
        assertArrayEquals(md.digest(), digest(options));
        assertArrayEquals(digest(new Options().set(SIZE, 7)), digest(options));
    }
}
