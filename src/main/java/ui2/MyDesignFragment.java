/*
 * Lists the user's saved designs in a grid and lets each one be reopened or deleted.
 * LoadTemplatesTask reads every template of type USER from the template database off the main
 * thread, then builds the grid adapter and a hint panel on the main thread. It is started from
 * onCreateView and again after each delete. A tap or the Open option starts the poster editor with
 * the template's id, while a long press opens an options dialog whose Delete path removes the
 * database record and then its files. Click handlers index the templates field by grid position,
 * so that list and the adapter must stay in step.
 */
package ui2;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.ImageListAdapter;

import app.image.MediaFileHelper;

import com.bumptech.glide.Glide;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;
import com.ixlarel.covermaker.main.TemplateDatabase;

import java.util.ArrayList;

import common.FontUtils;
import widget.CrashLogger;

public class MyDesignFragment extends Fragment{
    String categoryName;
    private GridView gridView;

    /**
     * Each load task replaces this list rather than filling it, so handlers read whichever list
     * was assigned last.
     */
    private ArrayList<ImageItem> templates = new ArrayList<ImageItem>();
    ProgressBar progressBar;
    /**
     * Screen size in pixels, read in onCreateView. Half the width goes to the adapter: for
     * example, 1080 gives 540.
     */
    int screenWidth,screenHeight;
    private ImageListAdapter adapter;
    Typeface typeface;
    private Animation fadeIn,fadeOut;
    TextView titleText;
    RelativeLayout dialogLayout;
    /**
     * Only the task started in onCreateView is kept here. The reload after a delete is not stored,
     * so the back key and onDestroy cannot cancel that one.
     */
    LoadTemplatesTask loadTask = null;
    public MyDesignFragment() {
    }
    /**
     * Confirms and then performs deletion of the design at position in templates; position must
     * still index that list when Yes is pressed.
     */
    private void showDeleteDialog(final int position){
        final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.back_dialog);
        dialog.setCancelable(true);

        TextView appTitle;
        appTitle=dialog.findViewById(R.id.txtapp);
        appTitle.setTypeface(typeface);
        appTitle.setText(getResources().getString(R.string.delete));

        TextView messageText = dialog.findViewById(R.id.txt2);
        messageText.setTypeface(typeface);
        messageText.setText(getResources().getString(R.string.delete_confirm));

        // Here the view with id btn_yes becomes the No button and btn_no becomes the Yes button;
        // the labels and listeners follow the variables, not the ids.
        Button noBtn = dialog.findViewById(R.id.btn_yes);
        noBtn.setTypeface(typeface);
        noBtn.setText(getResources().getString(R.string.no));
        Button yesBtn = dialog.findViewById(R.id.btn_no);
        yesBtn.setTypeface(typeface);
        yesBtn.setText(getResources().getString(R.string.yes));

        // if decline button is clicked, close the custom dialog
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getActivity() != null){

                    ImageItem image = templates.get(position);
                    TemplateDatabase db = TemplateDatabase.create(getActivity());
                    // Sticker paths are collected before deleteTemplate runs, so the list is taken
                    // from the template as it stood before removal.
                    ArrayList<String> stickerList = db.getStickerFilePaths(image.getTemplateId());

                    boolean isDeleted = db.deleteTemplate(image.getTemplateId());
                    db.close();
                    if(isDeleted){
                        int numRefs = db.countTemplatesWithPath(image.getTemplateId(),image.getTemplateFilePath());
                        //delete file only if no other layer is pointing to it
                        if(numRefs == 0) {
                            MediaFileHelper.deleteFile(image.getTemplateFilePath());
                        }
                        // The preview image is deleted without a reference check. Whether that
                        // delete succeeds decides if the grid is refreshed below.
                        boolean isTempDeleted = MediaFileHelper.deleteFile(image.getImagePath());
                        for (int i=0; i< stickerList.size(); i++){
                            // Each sticker path is checked the same way as the template file: a
                            // path with zero remaining references is deleted, and others are kept
                            // for the designs still using them.
                            numRefs = db.countComponentsWithPath(image.getTemplateId(),stickerList.get(i));
                            if(numRefs == 0) {
                                MediaFileHelper.deleteFile(stickerList.get(i));
                            }
                        }
                        // This toast follows the database result only; file deletions may still
                        // have failed.
                        Toast.makeText(getActivity(),getResources().getString(R.string.deleted),Toast.LENGTH_SHORT).show();
                        // If the preview file could not be deleted, the grid is left as it is and
                        // no reload runs.
                        if(isTempDeleted){
                            adapter.remove(image);
                            adapter.notifyDataSetChanged();
                            // A fresh task reloads the list from the database, so positions match
                            // the rebuilt adapter.
                            new LoadTemplatesTask().execute("");
                        }
                    }else {
                        Toast.makeText(getActivity(),getResources().getString(R.string.del_error_toast),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.del_error_toast),Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Offers Open, Delete and Cancel for the long-pressed item.
     */
    private void showOptionsDialog(final int position, View v){
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_dialog);

        TextView textView = dialog.findViewById(R.id.open);
        textView.setTypeface(typeface);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int templateId = templates.get(position).getTemplateId();

                Intent intent = new Intent(getActivity(), PosterActivity.class);
                intent.putExtra("template_id", templateId);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type",categoryName);
                // Started through the activity with request code 1124, so the result reaches the
                // activity, not this fragment.
                getActivity().startActivityForResult(intent,1124);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                dialog.dismiss();
            }
        });

        textView = dialog.findViewById(R.id.delete);
        textView.setTypeface(typeface);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getActivity() != null) {
                    // Only the delete confirmation opens here; nothing is removed until Yes is
                    // pressed in it.
                    showDeleteDialog(position);
                }else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.del_error_toast),Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        textView = dialog.findViewById(R.id.cancel);
        textView.setTypeface(typeface);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations= R.style.DialogAnimation_;
        dialog.show();
    }

    /**
     * Loads the user's templates: shows the progress bar, queries the database off the main
     * thread, then rebuilds the grid and hint on the main thread.
     */
    public class LoadTemplatesTask extends AsyncTask<String,Void, String>
    {
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String...arg0) {
            try {
                // Without an activity there is no context for the database, so templates stays as
                // it was.
                if(getActivity() != null){

                    // A new list, as the grid's adapter still shows the old one until onPostExecute.
                    templates = new ArrayList<ImageItem>();
                    TemplateDatabase db = TemplateDatabase.create(getActivity());
                    templates = db.getTemplatesByType("USER");
                    db.close();
                }
            } catch (Exception | Error e) {
                // Failures are logged and swallowed, so onPostExecute still runs with whatever
                // list was last assigned.
                CrashLogger.logException(e,"Exception");
            }
            return "yes";
        }

        protected void onPostExecute(String result){
            // The view is gone (onDestroyView); the next onCreateView loads the list again.
            if(gridView == null) return;

            progressBar.setVisibility(View.GONE);

            // An empty result leaves the grid's current adapter in place.
            if(templates.size() != 0 ){
                adapter = new ImageListAdapter(getActivity(),templates,screenWidth/2);
                gridView.setAdapter(adapter);
            }



            // show a hint depending on how many designs exist
            if(categoryName.equals("MY_TEMP")){
                // Hint thresholds: 0 designs show the no-designs text, 1 to 4 show the usage
                // instructions, and 5 or more fade the panel out. For example, 3 designs give the
                // instructions.
                if(templates.size() == 0){
                    titleText.setText(getResources().getString(R.string.NoDesigns));
                    dialogLayout.setVisibility(View.VISIBLE);
                    dialogLayout.startAnimation(fadeIn);
                }else if(templates.size() <= 4){
                    titleText.setText(getResources().getString(R.string.DesignOptionsInstruction));
                    dialogLayout.setVisibility(View.VISIBLE);
                    dialogLayout.startAnimation(fadeIn);
                }else {
                    // The fade-out runs only while the panel is visible, so repeated loads with
                    // many designs do not animate again.
                    if(dialogLayout.getVisibility() == View.VISIBLE){
                        dialogLayout.startAnimation(fadeOut);
                        dialogLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_template, container, false);
        // The arguments must carry categoryName; the hint panel appears only when it is MY_TEMP.
        categoryName = getArguments().getString("categoryName");

        gridView = rootView.findViewById(R.id.gridview);
        progressBar = rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        dialogLayout = rootView.findViewById(R.id.lay_dialog);
        titleText=rootView.findViewById(R.id.txt_dialog);
        fadeIn = FontUtils.loadFadeIn(getActivity());
        fadeOut = FontUtils.loadFadeOut(getActivity());
        typeface = FontUtils.getTypeface(getActivity());
        titleText.setTypeface(typeface);

        // Emptied so handlers see no leftover items until the load task assigns the new list.
        templates.clear();
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel size of the default display, used later in onPostExecute when building the
        // adapter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Kept in loadTask so the back key and onDestroy can cancel it.
        loadTask = new LoadTemplatesTask();
        loadTask.execute("");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Position indexes the templates field, which the current adapter was built from.
                int templateId = templates.get(position).getTemplateId();

                Intent intent = new Intent(getActivity(), PosterActivity.class);
                intent.putExtra("template_id", templateId);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type",categoryName);
                getActivity().startActivityForResult(intent, 1124);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionsDialog(position, view);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        // The root view must be focusable and focused to receive the key events handled below.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK ){

                    if(loadTask != null){
                        // cancel(true) also interrupts a running doInBackground, and onPostExecute
                        // is then not called.
                        loadTask.cancel(true);
                    }

                    // Returns false so the back press still goes on to the normal back handling.
                    return false;
                }
                return false;
            }
        } );

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide clears the disk cache only off the main thread and clears memory only on it, hence
        // the split. The thread is given the context now, as the fragment may be detached by the
        // time it runs.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(context).clearDiskCache();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    CrashLogger.logException(e,"Exception");
                }
            }
        }).start();
        Glide.get(getActivity()).clearMemory();

        // Only pending or running tasks are cancelled; a finished task is left as it is.
        if(loadTask != null){

            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.cancel(true);
            }

            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }

        // Drops the view, animation and data references held by the fragment, then clears the font
        // cache.
        gridView = null;
        adapter = null;
        templates.clear();
        progressBar = null;
        typeface = null;
        fadeIn = null;
        fadeOut = null;
        dialogLayout = null;
        FontUtils.clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is the null that onPostExecute tests before touching any view.
        gridView = null;
        adapter = null;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
}
