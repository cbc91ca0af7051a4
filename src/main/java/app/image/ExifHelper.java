package app.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class ExifHelper {

    /**
     * Clockwise degrees (0, 90, 180 or 270) that turn the image upright, from its EXIF orientation.
     * Reads from the descriptor's current offset; BitmapFactory leaves that where it found it.
     */
    public static int getRotation(FileDescriptor fileDescriptor) throws IOException {
        // A file with no orientation tag, or with the normal one, gives 0.
        return new ExifInterface(new FileInputStream(fileDescriptor)).getRotationDegrees();
    }
}
