/*
 * Saves bitmaps as image files, finds saved images through MediaStore, and deletes files or media
 * uris. The saveImage path has two branches. On API 29 and up it writes through a MediaStore row
 * that stays pending until the image is written. Below 29 it writes a file in the public Pictures
 * folder and then registers it with MediaStore. For deletion, deleteUris stores its callback in
 * pendingCallback. When the system must confirm the delete, the host activity has to pass its
 * result to onActivityResult so that callback fires.
 */
package app.image;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import app.callback.DeleteCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 描述：文件和其他辅助类
 */

public class MediaFileHelper {
    /**
     * Holds one pending delete callback at a time, and each deleteUris call replaces it. The
     * reference is strong, so a callback that only the call held still hears the system
     * confirmation's outcome. Every path that fires it also clears it, so it runs at most once.
     */
    private static DeleteCallback pendingCallback;

    //媒体类型
    public enum MediaType {
        IMAGE,
        VIDEO
    }

    //排序
    public enum SortOrder {
        NAME_ASC,
        DATE_DESC
    }

    /**
     * 获取外部缓存目录下的文件，不存在则创建
     * @param file_name 文件名
     * @return 文件，无法创建时返回 null
     * @throws IOException
     */
    public static File createCacheFile(Context context, String file_name) throws IOException {
        // Returns an existing file as it is; otherwise it creates an empty file and returns null
        // if creation reports false.
        File dir = context.getExternalCacheDir();


        File f = new File(dir.getPath() + File.separator + file_name);
        if (!f.exists()) {
            boolean flag = f.createNewFile();
            if (!flag) return null;
        }
        return f;
    }

    /**
     * @param imageName     must contain extension. eg. image.png or image.webp
     * @param folderForSave Folder name in the app's pictures directory to save image
     */
    public static String saveImageToAppFiles(Context context, Bitmap bitmap, String imageName, String folderForSave) throws IOException {

        if (!imageName.contains(".")) {
            throw new RuntimeException("ImageName is incorrect. ImageName must contain extension like Abc.jpg, Abc.png or Abc.webp");
        }
        // The suffix starts at the last dot, so "photo.v2.PNG" gives ".PNG". The match ignores
        // case and maps it to PNG.
        String exe = imageName.substring(imageName.lastIndexOf("."));
        Bitmap.CompressFormat format = null;

        if (exe.equalsIgnoreCase(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (exe.equalsIgnoreCase(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (exe.equalsIgnoreCase(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (exe.equalsIgnoreCase(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            throw new RuntimeException("Image extension incorrect. Extension must be ether .jpg, .jpeg, .png, .webp");
        }

        //get app-specific pictures directory
        File internalPicturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder is created under the app's own external Pictures directory, including any
        // missing parents.
        File parentDir = new File(internalPicturesDir, folderForSave);
        if (!parentDir.exists()) {
            boolean isDirCreated = parentDir.mkdirs();
            if (!isDirCreated) {
                throw new RuntimeException("Can't create directory to save image.");
            }
        }
        //create image object
        File destination = new File(parentDir.getPath() + File.separator + imageName);

        //check if image already exist
        if (!destination.exists()) {
            //create new file if not exist
            boolean flag = destination.createNewFile();
            // An existing file is not rejected. It is opened below and its contents are replaced.
            if (!flag) return null;
        }

        //use OutputStream to write file
        final OutputStream stream = new FileOutputStream(destination);
        // The image is written at quality 100. Null means compress reported failure, and the
        // stream is closed either way.
        try {
            //write image to file
            final boolean saved = bitmap.compress(format, 100, stream);

            // if image successfully stored return absolute path else return null
            if (saved) {
                return destination.getAbsolutePath();
            }
            return null;
        } finally {
            stream.close();
        }
    }

    /**
     * @param imageName     must contain extension. eg. image.png or image.webp
     * @param folderForSave Folder name in the shared Pictures directory to save image
     */
    public static SaveResult saveImage(Context context, Bitmap bitmap, String imageName, String folderForSave) throws IOException {

        // One timestamp is used for every date column. DATE_TAKEN keeps milliseconds, while
        // DATE_ADDED and DATE_MODIFIED keep seconds, so 1234567 ms is stored as 1234.
        final long timeStamp = System.currentTimeMillis();

        if (!imageName.contains(".")) {
            throw new RuntimeException("ImageName is incorrect. ImageName must contain extension like Abc.jpg, Abc.png or Abc.webp");
        }
        // Same extension rule as saveImageToAppFiles. The mime type is chosen alongside the format
        // because MediaStore rows need it.
        String fileType = imageName.substring(imageName.lastIndexOf("."));
        Bitmap.CompressFormat compressFormat = null;
        String mimeType = null;

        if (fileType.equalsIgnoreCase(".jpg")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
            mimeType = "image/jpeg";
        } else if (fileType.equalsIgnoreCase(".jpeg")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
            mimeType = "image/jpeg";
        } else if (fileType.equalsIgnoreCase(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
            mimeType = "image/png";
        } else if (fileType.equalsIgnoreCase(".webp")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
            mimeType = "image/webp";
        } else {
            throw new RuntimeException("Image extension incorrect. Extension must be ether .jpg, .jpeg, .png or .webp");
        }

        String message = "";
        Uri imageUri = null;

        //create sub-path in pictures folder
        File parentDir = null;

        OutputStream out = null;
        File image = null;

        int sdkVersion = Build.VERSION.SDK_INT;

        // API 29 and up takes the MediaStore-first path. Older versions write the file directly
        // and insert the row after the write.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            final ContentValues newImageDetails = new ContentValues();
            newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            newImageDetails.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
            newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, timeStamp / 1000);
            newImageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp / 1000);
            newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            newImageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                    + File.separator + folderForSave);
            // IS_PENDING 1 keeps the row hidden from other apps until it is set back to 0 after a
            // successful write.
            newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 1);

            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImageDetails);

            // The bitmap bytes go through the resolver stream for the uri that was just inserted,
            // not through a file path.
            out = context.getContentResolver().openOutputStream(imageUri);
        } else {

            // Below API 29 the file lands in the shared Pictures directory, which is created if
            // absent. If that fails, the result has a null uri and a message that reports the
            // storage state.
            File internalPicturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (!internalPicturesDir.exists()) {
                boolean isDirCreated = internalPicturesDir.mkdirs();
                if (!isDirCreated) {
                    message = "PICTURES Directory not exist.";
                    message = message.concat("\n Can't create PICTURES directory. External Storage is mounted: " +
                            Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));

                    //return if can't create pictures dir
                    return new SaveResult(imageUri, message);
                }
            }

            parentDir = new File(internalPicturesDir, folderForSave);
            if (!parentDir.exists()) {
                //create sub-dir
                message += "\n" + folderForSave + " directory not exist.";
                // Notes about a missing folder build up in message. A later assignment overwrites
                // them.
                boolean isDirCreated = parentDir.mkdirs();
                if (!isDirCreated) {
                    message = message.concat("\n Can't create " + folderForSave + " directory to save image.");

                    //return if can't create sub-dir
                    return new SaveResult(imageUri, message);
                }
            }

            //create image file
            image = new File(parentDir, imageName);
            // FileOutputStream creates the file or truncates an existing file with the same name.
            out = new FileOutputStream(image);
        }
        boolean saved = false;
        try {
            saved = bitmap.compress(compressFormat, 100, out);
            // This overwrites every earlier note. The failure branches below replace it again.
            message = "Saved Successfully";

            if (saved) {
                if (!(sdkVersion >= Build.VERSION_CODES.Q)) {
                    // Pre-Q path: the file's length after writing becomes the SIZE column of the
                    // new row.
                    long imageSizeInBytes = new File(image.getAbsolutePath()).length();

                    final ContentValues newImageDetails = new ContentValues(8);
                    newImageDetails.put(MediaStore.Images.Media.TITLE, imageName);
                    newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                    newImageDetails.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
                    newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, timeStamp / 1000);
                    newImageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp / 1000);
                    newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    // DATA records the absolute file path, which lets MediaStore link the row to
                    // the file that was just written.
                    newImageDetails.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                    newImageDetails.put(MediaStore.Images.Media.SIZE, imageSizeInBytes);

                    imageUri = context.getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            newImageDetails);
                } else {
                    //Android Q

                    final ContentValues values = new ContentValues();
                    // The dates are written again while IS_PENDING is cleared, so the row becomes
                    // visible with the same timestamps.
                    values.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
                    values.put(MediaStore.Images.Media.DATE_ADDED, timeStamp / 1000);
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp / 1000);
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);

                    int updated = context.getApplicationContext().getContentResolver().update(imageUri,
                            values,
                            null,
                            null);

                    // Exactly one row must be updated. Otherwise the pending row is deleted and
                    // the uri dropped, so callers see the save as failed.
                    if (updated != 1) {
                        message = "Error while update is_pending";
                        context.getContentResolver().delete(imageUri, null, null);
                        imageUri = null;
                    }
                }

            } else {
                // When compress fails, any row inserted on the Q path is deleted. The null uri
                // signals failure to the caller.
                message = "bitmap.compress is false";
                if (imageUri != null)
                    context.getContentResolver().delete(imageUri, null, null);
                imageUri = null;
            }
        } finally {
            // Once writing starts, the bitmap is recycled whether the save worked or not. Callers
            // must not draw it afterwards.
            out.close();
            bitmap.recycle();
        }

        return new SaveResult(imageUri, message);
    }

    /**
     * Pairs the saved image's content uri, which is null on failure, with a status message.
     */
    public static final class SaveResult {
        public final Uri uri;
        public final String message;

        public SaveResult(Uri uri, String message) {
            this.uri = uri;
            this.message = message;
        }
    }

    /**
     * Returns false both for a missing file and for a failed delete.
     */
    public static boolean deleteFile(String file_path) {
        File file = new File(file_path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static List<Uri> queryImageUris(
            final Context context,
            final String targetDirectory, final String[] imageExtension,
            final SortOrder sortOrder) {

        final List<Uri> imageUriList = new ArrayList<>();

        // Only the last path segment is compared with the bucket name. For example, "Album/Trips"
        // gives "Trips".
        String folderSub = targetDirectory.contains(File.separator) ? targetDirectory.split(File.separator)[targetDirectory.split(File.separator).length - 1] : targetDirectory;

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };
        // A row matches when its bucket name equals that segment and its path contains the target
        // directory under either Pictures or DCIM.
        String selections = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? " + " AND (" + MediaStore.Images.Media.DATA + " LIKE ? " + " OR " + MediaStore.Images.Media.DATA + " LIKE ? " + ")";
        String[] selectedValues = new String[3];
        selectedValues[0] = folderSub;
        // For "Album/Trips" the patterns become "%Pictures/Album/Trips%" and "%DCIM/Album/Trips%".
        selectedValues[1] = "%" + Environment.DIRECTORY_PICTURES + File.separator + targetDirectory + "%";
        selectedValues[2] = "%" + Environment.DIRECTORY_DCIM + File.separator + targetDirectory + "%";
        // NAME_ASC sorts display names without regard to case. Any other order sorts by
        // DATE_ADDED, newest first.
        String sortOrderString = sortOrder == SortOrder.NAME_ASC
                ? MediaStore.Images.Media.DISPLAY_NAME + " COLLATE NOCASE ASC"
                : MediaStore.Images.Media.DATE_ADDED + " DESC";

        Cursor result = context.getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selections,
                selectedValues,
                sortOrderString);

        //检索索引
        if (result != null) {
            int idColumnIndex = result.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            // The mime column is looked up without throwing, because the mime type is used only
            // for filtering.
            final int mimeTypeColumnIndex = result.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);

            while (result.moveToNext()) {
                final long id = result.getLong(idColumnIndex);
                final String mimeType = result.getString(mimeTypeColumnIndex);
                final Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);


                // Rows with a null or empty mime type are skipped even when no extension filter is
                // given.
                if (mimeType != null && !mimeType.equals("")) {
                    if (imageExtension != null && imageExtension.length > 0) {
                        for (String type : imageExtension) {
                            // Each entry is matched against the end of the mime type, so "jpeg"
                            // matches "image/jpeg". The uri is added once for each entry that
                            // matches.
                            if (mimeType.endsWith(type)) {
                                imageUriList.add(contentUri);
                            }
                        }
                    } else {
                        imageUriList.add(contentUri);
                    }
                }
            }

            result.close();
        }

        return imageUriList;
    }


    /**
     * The host activity must forward its results here. Request code 1234 with RESULT_OK reports
     * success. Any other code or result reports failure if a callback is still pending.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            if (pendingCallback != null) {
                pendingCallback.onSuccess();
                pendingCallback = null;
            }
        } else {
            if (pendingCallback != null) {
                pendingCallback.onFailure("Permission Denied.");
                pendingCallback = null;
            }
        }
    }

    /**
     * Wraps the single uri in a one-element list and follows the same path as deleteUris.
     */
    public static void deleteUri(Activity activity, Uri uri, DeleteCallback deleteCallback) {
        deleteUris(activity, Collections.singletonList(uri), deleteCallback);
    }

    public static void deleteUris(Activity activity, List<Uri> uris, DeleteCallback deleteCallback) {
        // This replaces any callback still pending, so only the latest caller hears the outcome of
        // a system confirmation.
        pendingCallback = deleteCallback;
        ContentResolver cr = activity.getApplicationContext().getContentResolver();

        try {

            int resultCount = 0;
            for (Uri uri : uris) {
                // delete returns the number of rows removed. The sum is compared with the number
                // of uris requested.
                resultCount += cr.delete(uri, null, null);
            }

            // For example, 3 uris with 2 rows removed gives "Unable to delete 1 media."
            int difference = uris.size() - resultCount;
            if (difference == 0) {
                if (pendingCallback != null) {
                    pendingCallback.onSuccess();
                    pendingCallback = null;
                }
            }
            else {
                if (pendingCallback != null) {
                    pendingCallback.onFailure("Unable to delete " + difference + " media.");
                    pendingCallback = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If any delete throws, API 30 and up asks the user to confirm deleting the whole
            // list. The callback then stays pending until onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // manage deletion request for android 30 or above
                final PendingIntent pendingIntent = MediaStore.createDeleteRequest(cr, uris);
                try {
                    // The request code 1234 here must match the code checked in onActivityResult.
                    ActivityCompat.startIntentSenderForResult(
                            activity, pendingIntent.getIntentSender(), 1234,
                            null, 0, 0, 0, null);

                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                    if (pendingCallback != null) {
                        pendingCallback.onFailure(e1.getMessage());
                        pendingCallback = null;
                    }
                }
            }
            else {
                // Below API 30 there is no system confirmation step, so the exception message goes
                // straight to the callback.
                if (pendingCallback != null) {
                    pendingCallback.onFailure(e.getMessage());
                    pendingCallback = null;
                }
            }
        }
    }
}
