/*
 * Tests the HeaderParserUtils helpers that ask a list of Glide ImageHeaderParsers in turn for an
 * image's type or EXIF orientation, over streams, byte buffers and file-descriptor rewinders. Real
 * PNG and JPEG files are written to the cache directory, with the JPEG tagged as rotated 90
 * degrees. A parser that consumes bytes and recognizes nothing runs first, so the default parser
 * only gets the right answer if the helpers give it the data from the start again.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaderParserTest {
    /**
     * Array pool handed to the parsers for their reads.
     */
    private final ArrayPool pool = new LruArrayPool();

    /**
     * Writes an 8x6 solid blue bitmap in the given format to the cache directory and returns the
     * file.
     */
    private File image(Bitmap.CompressFormat format, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** A parser that reads into the data and recognizes nothing: the next parser must start over. */
    private static final ImageHeaderParser CONSUMING = new ImageHeaderParser() {
        public ImageType getType(InputStream is) throws java.io.IOException { is.skip(4); return ImageType.UNKNOWN; }
        public ImageType getType(ByteBuffer buf) { return ImageType.UNKNOWN; }
        public int getOrientation(InputStream is, ArrayPool p) throws java.io.IOException { is.skip(4); return -1; }
        public int getOrientation(ByteBuffer buf, ArrayPool p) { return -1; }
    };

    @Test
    public void readsTypeAndOrientationOfRealImages() throws Exception {
        File png = image(Bitmap.CompressFormat.PNG, "a.png");
        File jpeg = image(Bitmap.CompressFormat.JPEG, "a.jpg");
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // CONSUMING is placed first so the default parser sees data that has already been read
        // into.
        List<ImageHeaderParser> parsers = Arrays.asList(CONSUMING, new DefaultImageHeaderParser());

        try (InputStream is = new FileInputStream(png)) {
            // The expected type for this PNG is PNG_A, from the default parser after the consuming
            // one fails.
            assertEquals(ImageType.PNG_A, HeaderParserUtils.getType(parsers, is, pool));
        }
        try (InputStream is = new FileInputStream(jpeg)) {
            assertEquals(ImageType.JPEG, HeaderParserUtils.getType(parsers, is, pool));
        }
        try (InputStream is = new FileInputStream(jpeg)) {
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, HeaderParserUtils.getOrientation(parsers, is, pool));
        }
        try (InputStream is = new FileInputStream(png)) {
            // The PNG has no orientation, so the result is -1.
            assertEquals(-1, HeaderParserUtils.getOrientation(parsers, is, pool));
        }
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(jpeg.toPath()));
        assertEquals(ImageType.JPEG, HeaderParserUtils.getType(parsers, buf));
        // Rewound so the orientation read starts at the first byte whatever position getType left.
        buf.rewind();
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, HeaderParserUtils.getOrientation(parsers, buf, pool));

        // One parser per descriptor: closing the stream closes a JVM descriptor, not an Android one.
        List<ImageHeaderParser> one = Arrays.asList(parsers.get(1));
        // Each call gets a fresh rewinder over a newly opened descriptor.
        assertEquals(ImageType.JPEG, HeaderParserUtils.getType(one, rewinder(jpeg), pool));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, HeaderParserUtils.getOrientation(one, rewinder(jpeg), pool));
    }

    private static ParcelFileDescriptorRewinder rewinder(File file) throws Exception {
        return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    @Test
    public void noDataOrNoParserGivesUnknown() throws Exception {
        List<ImageHeaderParser> parsers = Arrays.asList(new DefaultImageHeaderParser());
        // A null stream gives -1 and a null buffer gives UNKNOWN.
        assertEquals(-1, HeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(ImageType.UNKNOWN, HeaderParserUtils.getType(parsers, null));
        // With only the consuming parser, nothing recognizes the PNG, so the type is UNKNOWN.
        assertEquals(ImageType.UNKNOWN,
                HeaderParserUtils.getType(Arrays.<ImageHeaderParser>asList(CONSUMING), new FileInputStream(image(Bitmap.CompressFormat.PNG, "b.png")), pool));
    }
}
