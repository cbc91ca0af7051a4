/*
 * Finds an image's orientation or type by trying a list of header parsers in order and returning
 * the first definite answer. Each public entry point wraps its source (an InputStream, a
 * ByteBuffer or a ParcelFileDescriptorRewinder) in a small reader that hands that source to one
 * parser. A shared loop then walks the parsers until one gives a result other than -1 or UNKNOWN.
 * The stream and descriptor readers restore their source after each attempt, so the next parser
 * starts from the same place. The ByteBuffer readers pass the buffer as it is.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class HeaderParserUtils {

  /**
   * Returns -1 for a null stream without consulting any parser. Otherwise it returns the first
   * parser result that is not -1, or -1 if every parser gives -1 or the list is empty.
   */
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // A stream without mark support is wrapped in a pooled RecyclableBufferedInputStream so that
    // mark and reset work. A stream that supports them is used directly, so its own position is
    // what gets restored.
    final InputStream toRestore = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    // Reset is only guaranteed while a parser reads no more than 5242880 bytes past this mark;
    // reading further may make reset throw an IOException.
    toRestore.mark(5242880);
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(toRestore, byteArrayPool);
        } finally {
          // Reset runs in finally, so a parser that throws still leaves the stream at the mark.
          // The exception still propagates and stops the loop.
          toRestore.reset();
        }
      }
    });
  }

  /**
   * Each parser gets a fresh buffered FileInputStream on the descriptor from rewindAndGet, instead
   * of one shared stream with mark and reset.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @NonNull final
      ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              byteArrayPool);
          return parser.getOrientation(is, byteArrayPool);
        } finally {
          if (is != null) {
            try {
              // Close failures are swallowed so they neither hide the parser's result nor replace
              // its exception.
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          // rewindAndGet is called again after the stream is closed, before the next parser or the
          // caller uses the descriptor.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer buf, @NonNull final ArrayPool byteArrayPool) throws IOException {
    // A null buffer gives -1 without running any parser.
    if (buf == null) {
      return -1;
    }
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        // The same buffer object goes to every parser, and no position is saved or restored here.
        return parser.getOrientation(buf, byteArrayPool);
      }
    });
  }

  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN without running any parser. Otherwise this uses the same mark
    // and reset scheme as the stream orientation lookup.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    final InputStream toRestore = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    toRestore.mark(5242880);
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(toRestore);
        } finally {
          toRestore.reset();
        }
      }
    });
  }

  /**
   * Unlike the stream and descriptor variants, this one takes no ArrayPool, because parser.getType
   * on a buffer is called without one.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser>
          parsers, @Nullable final ByteBuffer buf) throws IOException {
    if (buf == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        return parser.getType(buf);
      }
    });
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              byteArrayPool);
          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * This is a per-parser orientation lookup. The loop in getOrientationInternal() is shared by all three orientation
   * entry points.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Stops at the first parser whose answer is not -1, so list order sets precedence. An exception
   * from any parser ends the search at once.
   */
  private static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers,
      OrientationReader operation) throws IOException {
    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      final int orientation = operation.getOrientation(parsers.get(i));
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  /**
   * Per-parser type lookup, the counterpart of OrientationReader, driven by getTypeInternal.
   */
  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  @NonNull
  private static ImageHeaderParser.ImageType getTypeInternal(
      @NonNull List<ImageHeaderParser> parsers, TypeReader operation) throws IOException {
    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      final ImageHeaderParser.ImageType type = operation.getType(parsers.get(i));
      // Example: with parsers A and B, if A reports UNKNOWN and B reports a type, B's type is
      // returned. If both report UNKNOWN, the method falls through to UNKNOWN.
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
