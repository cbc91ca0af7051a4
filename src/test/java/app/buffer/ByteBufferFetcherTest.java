/*
 * Checks that a fetcher built by ByteBufferFetcher.Factory returns the very buffer it was given,
 * with its position reset to the start.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferFetcherTest {
    @Test
    public void handsBackTheSameBufferRewound() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3});
        // Two reads leave the position at 2, so reading 1 afterwards proves the rewind.
        buffer.get();
        buffer.get();
        ByteBuffer back = new ByteBufferFetcher.Factory().build(buffer).rewindAndGet();
        assertSame(buffer, back);
        assertEquals(1, back.get());
    }
}
