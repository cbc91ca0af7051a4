/*
 * Lists images from a "Cover Photo Maker" media query in a grid, filled on a background thread
 * while a non-cancelable progress dialog is shown. Closing that dialog is what attaches the
 * adapter and switches between the grid and the empty-state text. A tap, or "open" in the
 * long-press menu, stores selectedPosition and either asks the application's ad manager for an
 * interstitial, whose ShareListener callbacks onAdClosed and onFailed then open
 * ShareImageActivity, or opens it directly when the application is not CoverPhotoMakerApplication.
 * Delete asks for confirmation, then MediaFileHelper.deleteUri reports back through
 * deleteListener, which removes the entry at selectedPosition.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.MediaFileHelper;

import app.callback.DeleteCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.R;

import common.FontUtils;

import widget.CrashLogger;

import listeners.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class SavedHistoryActivity extends Activity implements ShareListener {
    TextView noImageText;
    Context context;
    /**
     * Starts empty and is replaced as a whole by the background query; the adapter reads it live,
     * so removals show after notifyDataSetChanged.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Shared by taps, the options menu, the ad callbacks and delete success; -1 means nothing
     * chosen, and openShareActivity does nothing then.
     */
    private int selectedPosition = -1;
    ThumbnailAdapter adapter;
    Bitmap previewBitmap;
    int screenWidth;

    TextView titleText;
    Typeface typeface;
    private DeleteCallback deleteListener;

    /**
     * Stays null unless the application object is CoverPhotoMakerApplication; a null value skips
     * ads and opens the share screen directly.
     */
    private CoverPhotoMakerApplication app = null;

    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved_history);


        if (getApplication() instanceof CoverPhotoMakerApplication) {
            app = (CoverPhotoMakerApplication) getApplication();
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Kept only to size thumbnails, at half this width each.
        screenWidth = outMetrics.widthPixels;


        noImageText = (TextView) findViewById(R.id.no_image);
        emptyTextLayout = (RelativeLayout) findViewById(R.id.rel_text);
        typeface = FontUtils.getRegularTypeface(this);
        TextView savedPictures = (TextView) findViewById(R.id.SavedPictures);
        Typeface boldTypeface = FontUtils.getBoldTypeface(this);

        noImageText.setTypeface(typeface);
        savedPictures.setTypeface(boldTypeface);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });

        findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Home differs from back only by setting RESULT_OK, which lets the caller tell the
                // two apart.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });

        gridView = (GridView) findViewById(R.id.gridView);


        loadImages();

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectedPosition = position;
                if (app != null) {
                    // This activity is passed as the ShareListener, so the share screen opens from
                    // onAdClosed or onFailed, not from here.
                    app.adManager.showInterstitial(SavedHistoryActivity.this, SavedHistoryActivity.this);
                } else {
                    openShareActivity();
                }

                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);

            }
        });


        gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press so it does not also count as a tap.
                showOptionsDialog(position);
                return true;
            }
        });

        deleteListener = new DeleteCallback() {
            @Override
            public void onSuccess() {
                // Removes selectedPosition, not the position given to showDeleteDialog; the two
                // agree because showOptionsDialog sets selectedPosition before the delete dialog
                // can open.
                imageUris.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }

            // On failure the list and grid are left unchanged.
            @Override
            public void onFailure(String errorMessage) {

            }
        };
    }

    private void showOptionsDialog(final int position) {
        // Stored here so both "open" and a later delete success act on this item.
        selectedPosition = position;

        final Dialog dialog = new Dialog(SavedHistoryActivity.this);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.options_dialog);

        TextView open = (TextView) dialog
                .findViewById(R.id.open);
        open.setTypeface(typeface);
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null) {
                    // Same path as a grid tap, working from the selectedPosition set when the menu
                    // opened.
                    app.adManager.showInterstitial(SavedHistoryActivity.this, SavedHistoryActivity.this);
                } else {
                    openShareActivity();
                }

                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
                dialog.dismiss();
            }
        });

        TextView delete = (TextView) dialog
                .findViewById(R.id.delete);
        delete.setTypeface(typeface);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
                dialog.dismiss();

            }
        });

        TextView cancel = (TextView) dialog
                .findViewById(R.id.cancel);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The window animation is set before show so the dialog opens with it.
        window.getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

    }

    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        dialog.setContentView(R.layout.back_dialog);
        dialog.setCancelable(true);

        TextView txtapp = (TextView) dialog.findViewById(R.id.txtapp);
        txtapp.setTypeface(typeface);
        txtapp.setText(getResources().getString(R.string.delete));
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typeface);
        txt2.setText(getResources().getString(R.string.delete_confirm));

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setTypeface(typeface);
        // Labels and ids are crossed: btn_yes shows the "no" text and only dismisses, while btn_no
        // shows "yes" and runs the delete.
        btn_yes.setText(getResources().getString(R.string.no));

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setTypeface(typeface);
        btn_no.setText(getResources().getString(R.string.yes));

        btn_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion may finish asynchronously. The list and grid are updated only through
                // deleteListener.onSuccess.
                MediaFileHelper.deleteUri(SavedHistoryActivity.this, imageUris.get(position), deleteListener);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onAdClosed() {
        openShareActivity();
    }

    @Override
    public void onFailed() {
        openShareActivity();
    }

    public void openShareActivity() {
        if (selectedPosition != -1) {
            Intent i = new Intent(
                    SavedHistoryActivity.this,
                    ShareImageActivity.class);
            // The chosen image is passed as the intent data, with "from" naming this screen.
            Uri imageUri = imageUris.get(selectedPosition);
            i.setData(imageUri);
            i.putExtra("from", "SavedHistoryActivity");
            startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to MediaFileHelper unfiltered; which request codes it acts on is
        // decided there.
        MediaFileHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes without a result, unlike the home button.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Assigned in onCreate together with the other views, though it is declared down here.
     */
    RelativeLayout emptyTextLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleText = null;
        noImageText = null;
        context = null;
        // Until loadImages has assigned imageUris, and after a failed load, the list is empty.
        imageUris.clear();
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        adapter = null;
        emptyTextLayout = null;
        gridView = null;
        typeface = null;
        // FontUtils.release is called here, after this screen has dropped its own typeface
        // reference.
        FontUtils.release();
    }

    private void loadImages() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both lower- and upper-case spellings are listed, so the extension match is
                    // given every case these files use here.
                    String[] fileExtensions = {"jpg", "png", "jpeg", "JPG", "PNG", "JPEG"};
                    // DATE_DESC puts the newest image first, so grid position 0 is the most recent
                    // file.
                    imageUris = MediaFileHelper.queryImageUris(SavedHistoryActivity.this, "Cover Photo Maker", fileExtensions, MediaFileHelper.SortOrder.DATE_DESC);


                    context = SavedHistoryActivity.this;
                    // The adapter is built on this worker thread but only attached to the grid
                    // from the dismiss listener on the UI thread.
                    adapter = new ThumbnailAdapter(context);

                    // Keeps the progress dialog up for one more second after the query finishes.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    CrashLogger.logException(e, "Exception");
                }
                // dismiss is also reached on exceptions, so the dismiss listener always runs. After
                // a failed listing imageUris is still empty and the empty-state text shows. A screen
                // destroyed meanwhile (turned) has lost the dialog's window and its grid, so its
                // dialog is left alone.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

        }).start();


        // Set after the thread starts, yet always in time: the dismiss is posted to the UI thread,
        // which cannot run it until loadImages has returned.
        progressDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the query threw before the adapter was created, adapter is still null here
                // and the grid gets no adapter.
                gridView.setAdapter(adapter);
                if (imageUris.size() == 0) {
                    emptyTextLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyTextLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Reads the outer imageUris and screenWidth directly rather than holding a copy of the list.
     */
    class ThumbnailAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public ThumbnailAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return imageUris.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the Uri; callers elsewhere use position to index
            // imageUris.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailHolder holder;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // once per row view.
            if (convertView == null) {
                holder = new ThumbnailHolder();
                convertView = inflater.inflate(R.layout.picker_default_thumbnail,
                        null);
                holder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.thumbnail_image);
                convertView.setTag(holder);
            } else {
                holder = (ThumbnailHolder) convertView.getTag();
            }


            // Integer division: a 1080-pixel-wide screen gives 540-pixel-high thumbnails, and 1081
            // gives 540 too.
            holder.thumbnail.getLayoutParams().height = screenWidth / 2;
            // The thumbnail's view id is set to its grid position each time the row is bound.
            holder.thumbnail.setId(position);

            // With both the disk and memory caches off, every bind decodes again from the Uri; the
            // placeholder shows while loading and img_error if loading fails.
            Glide.with(context).load(imageUris.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_error)
                    .into(holder.thumbnail);

            return convertView;
        }
    }

    class ThumbnailHolder {
        ImageView thumbnail;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, not only on first creation.
        if (app != null) {
            app.adManager.showBanner((ViewGroup) findViewById(R.id.ad_container));
        }
    }
}
