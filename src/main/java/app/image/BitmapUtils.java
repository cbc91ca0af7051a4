/*
 * Loads images into memory at reduced size, turns a picked image into a Uri, a file path or a
 * bitmap, and shares media files with other apps. Each decoder reads the image bounds first and
 * then decodes with a sample size from calculateInSampleSize. The Uri decoders also resize exactly
 * with computeScaledOptions and apply EXIF rotation. pickImage must run before
 * handleActivityResult: it stores the activity and listener in static weak references, which the
 * result handler reads to choose what to deliver. Most failures are printed and become null
 * results rather than exceptions.
 */
package app.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import listener.DisplayConfig;
import listener.OnResultListener;
import listener.PathResultListener;
import listener.UriResultListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class BitmapUtils {

    /**
     * Listener for the next pick result, shared with handleActivityResult and replaced on each
     * pickImage call. It is held weakly, so the caller must keep its own reference, or the result
     * is dropped once the listener is collected.
     */
    private static WeakReference<DisplayConfig> listenerRef = null;
    /**
     * Activity used to resolve and decode the result. If it has been collected,
     * handleActivityResult returns without calling any listener.
     */
    private static WeakReference<Activity> activityRef = null;

    /**
     * Decodes a file at about scale times its size. Example: 4000x3000 with scale 0.5 gives ratio
     * 2000 and inSampleSize 2, so about 2000x1500. There is no exact resize or rotation here, so
     * the result can exceed ratio when the decoder rounds the sample size down to a power of two.
     */
    public static Bitmap decodeScaledFile(String path, float scale){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixels are allocated, so the full-size
        // image is never held in memory.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path,options);
        // Fresh options keep inJustDecodeBounds false; reusing the bounds options would make the
        // second decode return no bitmap.
        BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
        int ratio = (int) (Math.max(options.outWidth, options.outHeight) * scale);
        scaleOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, ratio);
        return BitmapFactory.decodeFile(path,scaleOptions);
    }

    /**
     * Decodes a file so its longer side is near the larger of the two device sizes. Example: a
     * 1080 by 1920 screen gives 1920, and a 4000x3000 image gets inSampleSize 2, about 2000x1500.
     * Like decodeScaledFile, it does not resize after sampling.
     */
    public static Bitmap decodeFileToFit(String path,float deviceWidth,float deviceHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path,options);
        BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
        int requiredSize= (int) Math.max(deviceWidth,deviceHeight);
        scaleOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, requiredSize);
        return BitmapFactory.decodeFile(path,scaleOptions);
    }

    /**
     * Decodes Uri content to scale times its longest side, then resizes exactly and applies EXIF
     * rotation. It returns null if opening or decoding fails. If a later step throws after the
     * second decode, it returns the sampled, unrotated bitmap instead.
     */
    public static Bitmap decodeUriScaled(Context context, Uri uri, float scale){
        Bitmap finalBitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            int ratio = (int) (Math.max(options.outWidth, options.outHeight) * scale);
            scaleOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, ratio);
            scaleOptions.inMutable = true;
            finalBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, scaleOptions);
            Matrix matrix = new Matrix();
            // Sampling shrinks only by whole factors, so the exact size is set here. Example:
            // 3000x2000 with ratio 1200 samples by 2 to 1500x1000, then scales by 0.8 to 1200x800.
            if (finalBitmap.getWidth() > ratio || finalBitmap.getHeight() > ratio) {
                BitmapFactory.Options scaledOptions = computeScaledOptions(finalBitmap.getWidth(), finalBitmap.getHeight(), ratio);
                matrix.postScale((float) scaledOptions.outWidth / finalBitmap.getWidth(), (float) scaledOptions.outHeight / finalBitmap.getHeight());
            }
            // The rotation is posted after the scale, so the scale factors apply to the unrotated
            // axes. A rotation of 90 or 270 swaps the width and height of the result.
            int rotation = ExifHelper.getRotation(fileDescriptor);
            if (rotation != 0)
                matrix.postRotate(rotation);
            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
        }catch (Exception | Error fne){
            // Because Error is caught as well, an OutOfMemoryError from a large decode gives a
            // null or partial result instead of a crash.
            fne.printStackTrace();
        } finally {
            // The descriptor is closed only after every read, including the rotation lookup that
            // uses the same descriptor.
            closeQuietly(parcelFileDescriptor);
        }
        return finalBitmap;
    }

    /**
     * Follows the same steps as decodeUriScaled, but targets the larger given device size, and the
     * decoded bitmap is not requested as mutable.
     */
    public static Bitmap decodeUriToFit(Context context, Uri uri, float deviceWidth, float deviceHeight){
        Bitmap finalBitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            ContentResolver cr=context.getContentResolver();
            cr.getPersistedUriPermissions();
            parcelFileDescriptor =
                    cr.openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            int requiredSize= (int) Math.max(deviceWidth,deviceHeight);
            scaleOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, requiredSize);
            finalBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, scaleOptions);
            Matrix matrix = new Matrix();
            if(finalBitmap.getWidth() > requiredSize || finalBitmap.getHeight() > requiredSize){
                BitmapFactory.Options scaledOptions=computeScaledOptions(finalBitmap.getWidth(),finalBitmap.getHeight(),requiredSize);
                matrix.postScale((float)scaledOptions.outWidth /finalBitmap.getWidth(),(float)scaledOptions.outHeight/finalBitmap.getHeight());
            }
            int rotation=ExifHelper.getRotation(fileDescriptor);
            if(rotation!=0)
                matrix.postRotate(rotation);
            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
        }catch (Error | Exception fne){
            fne.printStackTrace();
        } finally {
            closeQuietly(parcelFileDescriptor);
        }
        return finalBitmap;
    }

    /**
     * Reads the MIME type column from the first row. It falls back to the resolver's getType when
     * the query gives no cursor or the read throws, for example on an empty cursor or a missing
     * column (index -1).
     */
    public static String getMimeType(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.MIME_TYPE};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) return context.getContentResolver().getType(uri);
            cursor.moveToFirst();
            int mime_columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            String mimeType = cursor.getString(mime_columnIndex);
            cursor.close();
            return mimeType;
        }catch (Exception e){
            e.printStackTrace();
            closeQuietly(cursor);
            return context.getContentResolver().getType(uri);
        }
    }

    /**
     * Copies the content behind sourceUri into a cache file and returns its absolute path. It
     * returns null for a null Uri or an I/O failure.
     */
    public static String copyUriToTempFile(Activity activity,Uri sourceUri){
        if(sourceUri == null)
            return null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File tempFile = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(sourceUri,
                    "r");
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            fis = new FileInputStream(fd);
            String mimeType = getMimeType(activity,sourceUri);
            String fileType = "png";
            // The extension is the MIME subtype, so image/jpeg gives jpeg. With no slash,
            // lastIndexOf gives -1 and the whole type is kept. It stays png when no type is known.
            if(mimeType != null)
                fileType = mimeType.substring(mimeType.lastIndexOf("/") + 1);
            tempFile = MediaFileHelper.createCacheFile(activity,"google_image."+fileType);
            fos = new FileOutputStream(tempFile);
            byte buffer[] = new byte[4096];
            int n;

            // Copies in 4 KB chunks until read returns -1. Only n bytes are written each time, so
            // the last, partly filled buffer adds no stale bytes.
            while (-1 != (n = fis.read(buffer))) {
                fos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught. The caller then gets null rather than the path of a
            // partial copy.
            tempFile = null;
        } finally {
            // All three are closed whether or not the copy succeeded; closeQuietly skips any that
            // are still null.
            closeQuietly(fis);
            closeQuietly(fos);
            closeQuietly(parcelFileDescriptor);
        }
        return tempFile == null ? null : tempFile.getAbsolutePath();
    }

    /**
     * Resolves a Uri to a file path from the image DATA column. With no cursor, the Uri's own path
     * is used. A missing column, an empty cursor or any other exception gives null, and
     * handleActivityResult treats null as the signal to copy the content instead.
     */
    public static String getImagePathFromUri(Context context,Uri imageUri){
        String imagePath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, null, null, null, null);
            if (cursor == null) {
                imagePath = imageUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                imagePath = cursor.getString(idx);
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            closeQuietly(cursor);
            imagePath = null;
        }
        return imagePath;
    }
    /**
     * Video form of getImagePathFromUri. It reads the video DATA column with the same null-cursor
     * and exception handling; shareFile uses it for VIDEO.
     */
    public static String getVideoPathFromUri(Context context,Uri videoUri){
        String videoPath;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(videoUri, null, null, null, null);
            if (cursor == null) {
                videoPath = videoUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                videoPath = cursor.getString(idx);
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            closeQuietly(cursor);
            videoPath = null;
        }
        return videoPath;
    }

    /**
     * Returns options used only to carry the target size in outWidth and outHeight; they are never
     * passed to a decoder. Example: 1500x1000 with 1200 gives scale 0.8 and 1200x800; portrait
     * 1000x1500 gives 800x1200.
     */
    private static BitmapFactory.Options computeScaledOptions(int width, int height, int desiredScale){
        // Scale so that the longer side becomes desiredScale
        float scale;
        if (width >= height) {
            scale = desiredScale / (float)width;
        } else {
            scale = desiredScale / (float)height;
        }
        BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
        // Adding 0.5 before truncating rounds to nearest, so 399.9 becomes 400 rather than 399.
        scaledOptions.outWidth = (int)(scale * width + 0.5F);
        scaledOptions.outHeight = (int)(scale * height + 0.5F);
        return scaledOptions;
    }

    /**
     * Fills a width by height ARGB bitmap by repeating the resource image from the origin along
     * both axes; a tile larger than the area is cropped. Width and height must be positive, or
     * createBitmap throws.
     */
    public static Bitmap createPatternBitmap(Context context, int patternImageId, int width, int height ) {
        Rect rect = new Rect(0,0,width,height);
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap fillPattern = BitmapFactory.decodeResource(context.getResources(),patternImageId,options);
        paint.setShader(new BitmapShader(fillPattern, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
        Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawRect(rect, paint);
        return finalBitmap;
    }

    /**
     * Delivers the result of request code 906 or 907 to the listener stored by pickImage, as a
     * Uri, a path or a decoded bitmap depending on the listener type. The types are checked in
     * that order, so a listener that implements several gets only the first match. Results that
     * are not RESULT_OK are ignored.
     */
    public static void handleActivityResult(final int requestCode,int resultCode,Intent data){
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 906){
                try {
                    if(activityRef == null || activityRef.get() == null)
                        return;
                    // For 906 the image is read from the cache file temp.jpg, not from the intent
                    // data.
                    File tempFile = MediaFileHelper.createCacheFile(activityRef.get(), "temp.jpg");
                    if(listenerRef == null || listenerRef.get() == null)
                        return;
                    // If that file is missing, Uri and path listeners are still called with null,
                    // so they stop waiting.
                    if(listenerRef.get() instanceof UriResultListener)
                        if(tempFile != null && tempFile.exists())
                            ((UriResultListener) listenerRef.get()).onUriResult(Uri.fromFile(tempFile));
                        else
                            ((UriResultListener) listenerRef.get()).onUriResult(null);
                    else if(listenerRef.get() instanceof PathResultListener)
                        if(tempFile != null && tempFile.exists())
                            ((PathResultListener) listenerRef.get()).onPathResult(tempFile.getAbsolutePath());
                        else
                            ((PathResultListener) listenerRef.get()).onPathResult(null);
                    else if(listenerRef.get() instanceof OnResultListener){
                        Bitmap bitmap = null;
                        // DisplayConfig.scales holds a fit width and height at indexes 0 and 1 and
                        // a scale factor at 2. Fitting is used only when both sizes are nonzero:
                        // {1080, 1920, 0.5} fits to 1920, while {0, 0, 0.5} decodes at half size.
                        if(tempFile != null && tempFile.exists())
                            if(DisplayConfig.scales[0] != 0f && DisplayConfig.scales[1] != 0f)
                                bitmap = decodeUriToFit(activityRef.get(), Uri.fromFile(tempFile), DisplayConfig.scales[0], DisplayConfig.scales[1]);
                            else
                                bitmap = decodeUriScaled(activityRef.get(), Uri.fromFile(tempFile), DisplayConfig.scales[2]);
                        ((OnResultListener) listenerRef.get()).onBitmapResult(bitmap);
                    }
                }catch (Exception e){
                    // Any exception in the 906 branch, including one thrown by a listener
                    // callback, is printed and the result is dropped.
                    e.printStackTrace();
                }
            }
            if(requestCode == 907){
                // Nothing is delivered for 907 when the result intent carries no data.
                if (activityRef == null || activityRef.get() == null || data==null)
                    return;
                Uri uriFromPath = data.getData();
                // Grants the app's own package read access to the picked Uri before any listener
                // or decoder reads it.
                activityRef.get().getApplicationContext().grantUriPermission(activityRef.get().getPackageName(), uriFromPath,Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if(listenerRef == null || listenerRef.get() == null)
                    return;
                if(listenerRef.get() instanceof UriResultListener)
                    ((UriResultListener) listenerRef.get()).onUriResult(uriFromPath);
                else if(listenerRef.get() instanceof PathResultListener) {
                    // Path listeners get the DATA column path when the provider exposes one,
                    // otherwise a copy in the cache, and null if both fail.
                    String uriPath = getImagePathFromUri(activityRef.get(),uriFromPath);
                    if(uriPath == null){
                        uriPath = copyUriToTempFile(activityRef.get(),uriFromPath);
                    }
                    ((PathResultListener) listenerRef.get()).onPathResult(uriPath);
                }
                else if(listenerRef.get() instanceof OnResultListener){
                    // This branch has no try block; the decoders catch their own failures and pass
                    // null to the listener.
                    Bitmap bitmap = null;
                    if(DisplayConfig.scales[0] != 0f && DisplayConfig.scales[1] != 0f)
                        bitmap = decodeUriToFit(activityRef.get(),uriFromPath, DisplayConfig.scales[0], DisplayConfig.scales[1]);
                    else
                        bitmap = decodeUriScaled(activityRef.get(), uriFromPath, DisplayConfig.scales[2]);
                    ((OnResultListener) listenerRef.get()).onBitmapResult(bitmap);
                }
            }
        }
    }

    /**
     * Returns a resized copy of bm aimed at the requested box. It returns null for null input and
     * bm itself if scaling throws.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bm, int reqWidth, int reqHeight) {
        if(bm == null)
            return null;
        // Starts from the source size, so an unmatched branch keeps the bitmap unscaled.
        int dstWidth = bm.getWidth();
        int dstHeight = bm.getHeight();
        try {
            // Fit the bitmap inside the requested box while keeping its aspect ratio;
            // if neither side fits, the original size is kept.
            float ratio = (float) bm.getWidth() / bm.getHeight();
            float updatedWidth = ratio * reqHeight;
            float updatedHeight = reqWidth / ratio;

            if (reqWidth <= reqWidth && updatedHeight <= reqHeight) {
                dstWidth = reqWidth;
                dstHeight = (int) updatedHeight;
            } else if (updatedWidth <= reqWidth && reqHeight <= reqHeight) {
                dstWidth = (int) updatedWidth;
                dstHeight = reqHeight;
            }
            // With filter false, pixels are sampled without smoothing, which is faster but can
            // look jagged when scaling.
            return Bitmap.createScaledBitmap(bm, dstWidth, dstHeight, false);
        }catch (Exception | Error e){
            e.printStackTrace();
            return bm;
        }
    }

    /**
     * Opens a chooser for picking an image with request code 907 and records the activity and
     * listener for handleActivityResult. The activity must pass its results to
     * handleActivityResult, and each call replaces the previous pair, so only the latest pick is
     * delivered.
     */
    public static void pickImage(Activity context,String title,DisplayConfig resultListener){
        if(context == null)
            throw new RuntimeException("Activity can't be null in ImageUtils.captureImageFromCamera method");
        if(resultListener == null)
            throw new RuntimeException("ResultListener can't be null in ImageUtils.captureImageFromCamera method");
        // Weak references let the static fields hold the activity without keeping it alive after
        // it is destroyed.
        activityRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(resultListener);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        context.startActivityForResult(Intent.createChooser(intent,title),907);
    }

    /**
     * Shares the image or video behind uri through a chooser. The work runs on a background thread
     * while a non-cancellable progress dialog is shown, and the method returns at once if the
     * activity is finishing or destroyed.
     */
    public static void shareFile(final Activity activity, final Uri uri, final String subject, final String extra, final boolean noLink, final MediaFileHelper.MediaType mediaType){
        if(activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", activity.getString(AppStrings.progressMessage), true);
        progressDialog.setCancelable(false);
        Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                    String filePath = null;
                    // Any other media type leaves filePath null, so nothing is shared and only the
                    // dialog is dismissed.
                    if(mediaType == MediaFileHelper.MediaType.IMAGE) {
                        filePath = getImagePathFromUri(activity,uri);
                        whatsAppIntent.setType("image/*");
                    }else if(mediaType== MediaFileHelper.MediaType.VIDEO) {
                        filePath = getVideoPathFromUri(activity,uri);
                        whatsAppIntent.setType("video/*");
                    }
                    if(filePath!=null) {
                        File requestedFile = new File(filePath);
                        whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // The text extra is extra followed by a store link built from the package
                        // name; it is left out when noLink is true.
                        if(!noLink)
                            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, extra + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        // The authority is the package name plus .provider, which must match a
                        // FileProvider in the manifest whose paths cover the file. Otherwise
                        // getUriForFile throws and the share is skipped.
                        Uri imageUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", requestedFile);
                        List<ResolveInfo> resolvedInfoActivities = activity.getPackageManager().queryIntentActivities(whatsAppIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        // Every activity that can handle the send intent is granted read and write
                        // access to the content Uri, since the Uri travels as a stream extra.
                        for (ResolveInfo resolveInfo : resolvedInfoActivities) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            activity.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        }
                        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        activity.startActivity(Intent.createChooser(whatsAppIntent, activity.getString(AppStrings.shareChooserTitle)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(activity.isFinishing() || activity.isDestroyed())
                    return;
                progressDialog.dismiss();
            }
        });
        shareThread.start();
    }

    /**
     * Closes the given {@link Closeable}, ignoring any error.
     * Does nothing if {@code closeable} is {@code null}.
     *
     * @param closeable the {@link Closeable} to be closed, or {@code null}
     * to do nothing
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Throwable ioe) {
            // ignore
        }
    }

    /**
     * Returns the largest i with i * requiredSize <= longest side, and at least 1. E.g. 4000x3000
     * with 1000 gives 4. When requiredSize exceeds the longest side, the loop yields 0, which is
     * raised to 1. It is never more than the longest side, which a requiredSize of 0 gives.
     */
    public static int calculateInSampleSize(int width,int height, int requiredSize){
        // Calculate inSampleSize
        int maxSize = Math.max(width,height);
        int inSampleSize = Integer.MAX_VALUE;
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            // The second test ends the loop after at most maxSize + 1 steps when requiredSize is
            // zero or negative. A failed bounds read leaves the sizes at -1, so the loop stops at
            // i = 1 and the method returns 1.
            if (i * requiredSize > maxSize || i > maxSize) {
                inSampleSize = i - 1;
                break;
            }
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }
}
