/*
 * Holds two static helpers: one looks up a video's media-store row to fetch its small thumbnail,
 * and the other converts density-independent pixels to screen pixels.
 */
package thumbnail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class DimenUtils {

    public static Bitmap getVideoThumbnail(Context context, Uri videoUri){

        String[] projection = { MediaStore.Video.VideoColumns._ID};

// Get the cursor
        Cursor cursor = context.getContentResolver().query(videoUri,
                projection, null, null, null);
        // A query that cannot run gives no cursor, and the caller then gets null.
        if (cursor == null)
            return null;
// Get the column index of the Video ID
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
        // no such video: no thumbnail
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        long videoID = cursor.getLong(columnIndex);
        cursor.close();

        // MINI_KIND asks for the smaller thumbnail. The cursor is already closed, because only the
        // ID was needed from it.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoID, MediaStore.Video.Thumbnails.MINI_KIND, null);

    }

    public static int dpToPx(Context context, int dp) {
        if (context != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to the nearest pixel: density 2.625 and 10 dp give
            // 26.25 + 0.5 = 26.75, which casts to 26.
            return (int) ((density * dp) + 0.5f);
        }
        // -1 marks a missing context, so callers must check for it before using the size.
        return -1;
    }

}
