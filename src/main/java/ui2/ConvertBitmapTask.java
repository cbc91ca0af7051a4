/*
 * Runs a default image filter over a bitmap on a background thread while a modal progress dialog
 * blocks the activity, then puts the result into an image view. onPreExecute shows the dialog,
 * doInBackground replaces the bitmap field with the filtered copy, and onPostExecute dismisses the
 * dialog and shows or hides the view. The bitmap field is the state passed between these steps.
 */
package ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;

import common.ImageCompressor;
import filter.FilterSettings;
import filter.ImageFilter;
import widget.CrashLogger;

public class ConvertBitmapTask extends AsyncTask<String, Void, String> {

    Bitmap bitmap;
    Activity activity;
    ImageView imageView;
    int visibility;
    private ProgressDialog progressDialog;

    public ConvertBitmapTask(PosterActivity posterActivity, Bitmap bitmap, ImageView imageView,int visibility){
        this.activity=posterActivity;
        this.bitmap=bitmap;
        this.imageView=imageView;
        this.visibility=visibility;
    }

    /**
     * On any exception or Error the input bitmap is returned unfiltered, so the view still
     * receives an image.
     */
    private Bitmap applyFilter(Activity act, Bitmap bitmap) {
        try {
            ImageFilter imageFilter = new ImageFilter(act);
            FilterSettings filterSettings = new FilterSettings();
            imageFilter.setFilter(filterSettings);

            ImageCompressor imageCompressor = new ImageCompressor(filterSettings);
            // Runs after setFilter and before refresh, on the same settings object the filter was
            // given.
            imageCompressor.adjust(100);

            imageFilter.refresh();
            bitmap = imageFilter.getFilteredBitmap(bitmap);
        } catch (Exception | Error e) {
            e.printStackTrace();
            CrashLogger.logException(e,"Exception");
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();

        // Any nonzero flag shows the view and zero hides it: for example, 1 gives VISIBLE and 0
        // gives GONE.
        if(visibility!=0)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    protected String doInBackground(String...arg0) {
        bitmap=applyFilter(activity,bitmap);
        // The returned string is a fixed marker; onPostExecute reads the bitmap field instead.
        return "yes";
    }
}
