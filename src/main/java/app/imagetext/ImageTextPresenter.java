/*
 * Shows one selectable list item made of a title and an image, loads that image from one of
 * several kinds of source, and restyles the item when a tap checks or unchecks it. The nested
 * Builder gathers sizes in dp, colors, icon names and listeners. The private constructor turns
 * those sizes into pixels, creates an ImageTextView bound to this presenter and pushes the fixed
 * layout into it. bind stores an ImageTextItem and calls refreshView, which picks the first usable
 * image source and starts a LoadTask; the task resolves the source off the main thread and hands
 * the result to the view in onPostExecute. The shared state field, written by refreshView, the
 * task callbacks and onDetachedFromWindow, stops a second load from starting while one is RUNNING.
 */
package app.imagetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.item.ImageTextItem;
import app.res.AnimationRes;
import app.res.DrawableRes;
import thumbnail.DimenUtils;

import com.msl.imagetextmodule.utils.JniUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

 /**
  * Acts as the presenter half of the item. The view calls back into onClick, onLongClick,
  * onCheckClick and the attach and detach hooks, while list code calls bind, refresh and
  * playAnimation.
  */
 public class ImageTextPresenter implements ImageTextContract{
    /**
     * Selects which animation path runs: ONLY_TEXT animates the title during loading, while
     * playAnimation uses the layout animation for ONLY_IMAGE and the action animation for
     * BOTH_IMAGE_TEXT.
     */
    private DisplayMode displayMode;
    /**
     * Pixel size of the loading placeholder. Both stay 0 unless the builder got a non-empty
     * background name and nonzero sizes, and refreshView skips the placeholder while either is 0.
     */
    int dimensionWidth,dimensionHeight;
    private ImageTextViewContract view;
    /**
     * Paired colors: applyCheckedState takes the checked member of each pair when the item is
     * checked and the unchecked member otherwise.
     */
    private int checkedTextColor,uncheckedTextColor,checkedBgColor,
            uncheckedBgColor, checkedStrokeColor, uncheckedStrokeColor;
    /**
     * strokeWidth is kept in dp and converted on every applyCheckedState call, whereas
     * cornerRadius is already converted to pixels by the constructor.
     */
    private int strokeWidth,cornerRadius = 0;
    /**
     * Builder-supplied animation, null by default; every place that starts it first checks the
     * display mode, and playAnimation also checks it for null.
     */
    private Animation animation;

    /**
     * Remembered so that refreshView and playAnimation can reapply the last show or hide request
     * after a rebind; it only takes effect when buttonBitmap is set.
     */
    private boolean buttonVisible = true;

    /**
     * Non-null only when the builder configured a view button; the visibility logic is skipped
     * otherwise.
     */
    private Bitmap buttonBitmap;


    private boolean showCheckIcon;


    /**
     * Lifecycle of the current image load; only RUNNING blocks refreshView from starting another
     * LoadTask.
     */
    public enum State {
        INITIALIZED, RUNNING, CANCELLED, COMPLETE, DETACHED_FROM_WINDOW
    }

    private State state = State.INITIALIZED;



    /**
     * Image source kinds, listed in the same order in which resolveSourceType tries them;
     * NOT_VALID is only the starting value before any source resolves.
     */
    public enum SourceType {
        NOT_VALID, DRAWABLE, BITMAP, URI, SERVER_PATH, LOCAL_PATH, RAW_FOLDER, ASSETS_FOLDER
    }
    /**
     * The most recent load task, created fresh by refreshView and cancelled by
     * onDetachedFromWindow.
     */
    private LoadTask loadTask = null;
    private SourceType sourceType = SourceType.NOT_VALID;
    /**
     * Weak references so this presenter does not keep the listener or the context reachable; each
     * get() may return null, which the click and load paths check.
     */
    private WeakReference<ImageTextContract.ItemClickCallback> listenerRef;
    /**
     * Drawable id of the placeholder, or 0 when no name was given or the name did not resolve; it
     * is passed as the placeholder argument to every view load call.
     */
    private int backgroundRes;
    /**
     * Drawable id shown on load failure, resolved once in the constructor from the builder's image
     * name.
     */
    private int errorImageRes;
    private WeakReference<Context> contextRef;
    /**
     * Icon ids for the check indicator; when the builder's names do not resolve they fall back to
     * the DrawableRes defaults.
     */
    private int uncheckedImageRes,checkedImageRes;
    /**
     * The loading animation started on the placeholder, kept so that playAnimation can cancel it
     * once the real content is ready.
     */
    private Animation currentAnimation;

    /**
     * Copied from the builder only when filters are enabled; otherwise they keep the int default
     * of 0.
     */
    private int checkedFilterColor,uncheckedFilterColor,extraFilterColor;

    /**
     * Taken from the model on each bind; it routes onClick either to the check listener or to the
     * toggle in onItemClick.
     */
    private boolean checkable;
    private boolean colorFilterEnabled;
    /**
     * Passed only to URI loads, together with the model's cache key.
     */
    private boolean cacheEnabled;

    private boolean checked;
    /**
     * Holds the model id from bind and is reported to every listener as the item's position.
     */
    private int position;

    private boolean textAllCaps;
    private boolean cardEnabled = false;
    /**
     * When false, a tap may check an unchecked item but never uncheck it.
     */
    private boolean toggleable;

    /**
     * Optional listeners stay null unless set on the builder, which is why each use checks the
     * reference before calling get().
     */
    private WeakReference<ClickListener> clickListener;
    private WeakReference<ItemRemoveCallback> longClickListener;
    private WeakReference<CheckListener> checkListener;

    /**
     * Copies the whole stream into a byte array, reading at most 1024 bytes per call until read
     * returns -1. An empty stream gives a zero-length array. The input stream is not closed here;
     * every caller closes it after this returns.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while( (len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.flush();
        outStream.close();
        return data;
    }



    /**
     * Rebuilds the item for the current model. It clears the old image, shows or hides the title,
     * and then either starts a background load for the resolved source or, when no source exists,
     * hides the image and lets the title fill the item.
     */
    private void refreshView(){
        view.clearImage();

        // Remembers whether a title was shown so that the no-image branch only stretches and
        // animates a title that exists.
        boolean hasPhotoName = false;
        if (model.getTitle() != null && !model.getTitle().equals("")){
            hasPhotoName = true;
            view.setTitleText(model.getTitle());
        }else{
            view.hideTitle();
        }

        // Besides answering whether any source exists, this call sets sourceType, which LoadTask
        // reads from another thread.
        if (resolveSourceType()) {
            // Prevents overlapping loads: a refresh while a task is RUNNING does nothing more,
            // while COMPLETE, CANCELLED, DETACHED_FROM_WINDOW and INITIALIZED all let a new task
            // start.
            if(state != State.RUNNING){
                state = State.RUNNING;
                // The placeholder and its loading animation appear only when both sizes and the
                // resource id are nonzero. For example, a background name that did not resolve
                // leaves backgroundRes at 0, so no placeholder is shown even though sizes were
                // set.
                if (dimensionWidth != 0 && dimensionHeight != 0 && backgroundRes != 0) {
                    view.setMainImageResourceWithSize(backgroundRes,dimensionWidth,
                            dimensionHeight);
                    currentAnimation = AnimationUtils.
                            loadAnimation(contextRef.get(), AnimationRes.loading);
                    view.startMainImageAnimation(currentAnimation);
                }
                if (displayMode == DisplayMode.ONLY_TEXT){
                    view.startTitleAnimation(animation);
                }
                // A new task is created on every start because an AsyncTask instance can execute
                // only once; the empty-string argument is never read by doInBackground.
                loadTask = new LoadTask();
                loadTask.execute("");
            }
        } else {
            view.hideMainImage();
            if (hasPhotoName){
                view.setTitleMatchParent();
                // In ONLY_IMAGE mode the stretched title is not animated.
                if(animation!= null && (displayMode == DisplayMode.ONLY_TEXT ||
                        displayMode == DisplayMode.BOTH_IMAGE_TEXT)) {
                    view.startTitleAnimation(animation);
                }
            }
            // The button is shown or hidden only when a view-button bitmap was configured.
            if (buttonBitmap != null){
                if(buttonVisible){
                    view.showViewButton();
                }else{
                    view.hideViewButton();
                }
            }
        }
    }

    /**
     * Tries each source in a fixed order, and the first match wins. For example, a model with both
     * a drawable name and an image URL resolves to DRAWABLE and the URL is ignored. Empty strings
     * count as absent, and raw and asset sources also need the context to still be alive. It
     * returns false when nothing matches, and sourceType is then not written.
     */
    private boolean resolveSourceType() {
        boolean canProceed = false ;
        // from drawable resource
        if (model.getDrawableName() != null && !model.getDrawableName().equals("")) {
            sourceType = SourceType.DRAWABLE;
            canProceed = true;
        }
        // from bitmap
        if(!canProceed && model.getBitmap() != null) {
            sourceType = SourceType.BITMAP;
            canProceed = true;
        }
        // from content uri
        if(!canProceed && model.getUri() != null) {
            sourceType = SourceType.URI;
            canProceed = true;
        }
        // from server image
        if(!canProceed && model.getImageUrl() != null && !model.getImageUrl().equals("")) {
            sourceType = SourceType.SERVER_PATH;
            canProceed = true;
        }

        if(!canProceed && model.getLocalPath() != null && !model.getLocalPath().equals("")) {
            sourceType = SourceType.LOCAL_PATH;
            canProceed = true;
        }
        if(!canProceed && model.getRawName() != null && !model.getRawName().equals("") &&
                contextRef.get() != null) {
            sourceType = SourceType.RAW_FOLDER;
            canProceed = true;
        }
        if(!canProceed && model.getAssetPath() != null && !model.getAssetPath().equals("") &&
                contextRef.get() != null) {
            sourceType = SourceType.ASSETS_FOLDER;
            canProceed = true;
        }

        return canProceed;
    }

    /**
     * Resolves the chosen source into one of these result fields on a background thread;
     * onPostExecute then forwards every non-null field to the matching view load method. Only the
     * branch for the current sourceType runs, so a single field is normally set.
     */
    private class LoadTask extends AsyncTask<String, Void, Boolean> {
        byte[] bytes = null;
        Bitmap bitmap = null;
        /**
         * Boxed so that null can mean no usable resource id, which onPostExecute then skips.
         */
        Integer drawableId;
        Integer rawId;
        Uri uri = null;
        String serverPath = null;
        String localPath = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // only a failed read of the chosen source reports false
            boolean listLoaded = true;
            // Cancellation is checked again before every source branch, so a task cancelled on
            // detach stops at the next step and reports false.
            if (loadTask.isCancelled()) {
                return false;
            }
            // An unencrypted drawable is looked up by name. getIdentifier returns 0 for an unknown
            // name, which is turned into null; that leaves nothing to load but still counts as a
            // successful pass.
            if (sourceType == SourceType.DRAWABLE && contextRef.get() != null) {
                if(!model.isEncrypted()) {
                    drawableId = contextRef.get().getResources().getIdentifier(model.getDrawableName(),
                            "drawable", contextRef.get().getPackageName());
                    if (drawableId == 0) {
                        // image not found
                        drawableId = null;
                    }
                } else {
                    // For encrypted drawables the bytes come from JniUtils.a given the context and
                    // the drawable name, and only a non-empty result is kept.
                    byte[] bytes = JniUtils.a(contextRef.get(),model.getDrawableName());
                    if(bytes != null && bytes.length > 0 ) {
                        this.bytes = bytes;
                    }

                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            if (sourceType == SourceType.BITMAP) {
                // The model's bitmap is handed over as is; no decoding is needed.
                this.bitmap = model.getBitmap();
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            // An unencrypted URI is passed to the view to load. An encrypted one is read fully
            // through the content resolver, passed through JniUtils.b, and kept only when the
            // result is non-empty. Any exception on that path makes the task report false, and if
            // the context is gone nothing is set while the pass still reports true.
            if (sourceType == SourceType.URI) {
                if(!model.isEncrypted()) {
                    this.uri = model.getUri();
                } else {
                    if(contextRef.get() != null) {
                        try {
                            InputStream is = contextRef.get().
                                    getContentResolver().openInputStream(model.getUri());
                            byte[] bytes = readStream(is);
                            is.close();
                            if(bytes != null && bytes.length > 0 ) {
                                byte[] decodeBytes = JniUtils.b(bytes);
                                if(decodeBytes != null && decodeBytes.length > 0) {
                                    this.bytes = decodeBytes;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listLoaded = false;
                        }
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            // An unencrypted URL is forwarded unchanged for the view to fetch; the download itself
            // happens in the view, not in this task.
            if (sourceType == SourceType.SERVER_PATH) {
                if(!model.isEncrypted()) {
                    serverPath = model.getImageUrl();
                } else {
                    // An encrypted server path can't be loaded (Glide image have Cache problem so we
                    // can fix in next release), so the load fails.
                    listLoaded = false;
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            // An unencrypted path goes straight to the view. An encrypted file is read with
            // readFile, which returns null instead of throwing on a missing or unreadable file, so
            // that case leaves bytes unset while listLoaded stays true.
            if(sourceType == SourceType.LOCAL_PATH ) {
                if(!model.isEncrypted()) {
                    localPath = model.getLocalPath();
                } else {
                    try {
                        byte[] bytes = readFile(model.getLocalPath());
                        if(bytes != null && bytes.length > 0) {
                            byte[] decodeBytes = JniUtils.b(bytes);
                            if(decodeBytes != null && decodeBytes.length > 0) {
                                this.bytes = decodeBytes;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listLoaded = false;
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            // Works like the drawable branch but looks the name up in the raw resource type;
            // encrypted raw names also go through JniUtils.a.
            if (sourceType == SourceType.RAW_FOLDER && contextRef.get() != null) {
                if(!model.isEncrypted()) {
                    rawId = contextRef.get().getResources().getIdentifier(model.getRawName(),
                            "raw", contextRef.get().getPackageName());
                    if (rawId == 0) {
                        // image not found
                        rawId = null;
                    }
                } else {
                    byte[] bytes = JniUtils.a(contextRef.get(),model.getRawName());
                    if(bytes != null && bytes.length > 0 ) {
                        this.bytes = bytes;
                    }

                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }

            // Unencrypted assets are decoded into a Bitmap right here on the background thread,
            // and a failed decode leaves bitmap null. Encrypted assets are read as bytes and
            // passed through JniUtils.b. An IOException on open or read reports false in both
            // cases.
            if (sourceType == SourceType.ASSETS_FOLDER && contextRef.get() != null) {
                if(!model.isEncrypted()) {
                    try {
                        InputStream ims = contextRef.get().getAssets().open(model.getAssetPath());
                        if(ims != null) {
                            Bitmap temp = BitmapFactory.decodeStream(ims);
                            ims.close();
                            if(temp != null) {
                                bitmap = temp;
                            }
                        }
                    } catch(IOException ex) {
                        ex.printStackTrace();
                        listLoaded = false;
                    }
                } else {
                    try {
                        InputStream ims = contextRef.get().getAssets().open(model.getAssetPath());
                        if(ims != null) {
                            byte[] data = readStream(ims);
                            ims.close();
                            if(data != null && data.length > 0 ) {
                                byte[] decodeBytes = JniUtils.b(data);
                                if(decodeBytes != null && decodeBytes.length > 0) {
                                    this.bytes = decodeBytes;
                                }
                            }
                        }
                    } catch(IOException ex) {
                        ex.printStackTrace();
                        listLoaded = false;
                    }
                }
            }
            return listLoaded;
        }

        /**
         * Runs on the main thread after doInBackground. When the context is gone or loading
         * reported false, no image call is made, so the item keeps whatever placeholder
         * refreshView set.
         */
        @Override
        protected void onPostExecute(Boolean loaded) {
            // The task has ended, loaded or not, so the next refresh may start a new one.
            state = State.COMPLETE;
            if (contextRef.get() != null) {
                if(loaded) {
                    if (drawableId != null) {
                        // backgroundRes and errorImageRes may be 0 when they were never configured
                        // or did not resolve; they are passed through unchanged to every load
                        // call.
                        view.loadMainImageFromResource(drawableId, backgroundRes, errorImageRes);
                    }
                    if (bitmap != null) {
                        view.loadImageFromBitmap(bitmap, backgroundRes, errorImageRes);
                    }
                    if (uri != null) {
                        view.loadImageFromUri(uri, backgroundRes, errorImageRes,cacheEnabled,
                                model.getCacheKey());
                    }
                    if (serverPath != null) {
                        view.loadImageFromUrl(serverPath, backgroundRes, errorImageRes);
                    }
                    if (localPath != null) {
                        view.loadImageFromString(localPath, backgroundRes, errorImageRes);
                    }
                    if (rawId != null) {
                        // Raw ids go through reloadImageFromResource rather than the drawable
                        // loader used for drawableId.
                        view.reloadImageFromResource(rawId, backgroundRes, errorImageRes);
                    }
                    if (bytes != null) {
                        view.loadImageFromByteArray(bytes,backgroundRes,errorImageRes);
                    }
                }
            }
        }

        /**
         * Marks the load as cancelled. onDetachedFromWindow also calls this directly, and then
         * overwrites the state with DETACHED_FROM_WINDOW.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            state = State.CANCELLED;
        }
    }

    /**
     * Sizes the buffer from File.length cast to int and fills it with one read call. A missing
     * file raises FileNotFoundException from the stream constructor, and that error or any other
     * IOException is printed and gives null instead of an array.
     */
    private byte[] readFile(String filePath) {
        File file = new File(filePath);
        int length = (int) file.length();

        byte[] bytes = new byte[length];
        try {
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
            reader.read(bytes, 0, bytes.length);
            reader.close();
            return bytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Controls which animation hooks run; the builder defaults to ONLY_IMAGE unless setAnimation
     * supplies another mode.
     */
    public enum DisplayMode {
        ONLY_IMAGE, ONLY_TEXT, BOTH_IMAGE_TEXT
    }

    /**
     * Flips checked unless the item is already checked and not toggleable, then reports the
     * resulting state to the item callback. For example, with toggleable false and checked true,
     * the state stays true and selectItem(position, true) is still called. Nothing happens, not
     * even the toggle, when the callback has been collected.
     */
    private void onItemClick(){
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + position);
        if (listenerRef.get() != null) {
            if(!checked || toggleable) {
                checked = !checked;
                applyCheckedState(checked);
            }
            listenerRef.get().selectItem(position, checked);
        }
    }

    /**
     * Rebuilds the item background from the shared itemBackground shape with either the checked or
     * the unchecked stroke, fill and text color. mutate() gives this item its own drawable state,
     * so setting its stroke and color does not change other items that use the same resource. The
     * cast requires that resource to be a GradientDrawable.
     */
    public void applyCheckedState(boolean isChecked) {
        checked = isChecked;
        if (isChecked) {
            if (view != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) contextRef.get().getResources().
                        getDrawable(DrawableRes.itemBackground).mutate();
                // The stroke width is converted from dp here on every call, while the corner
                // radius was converted once in the constructor.
                gradientDrawable.setStroke(DimenUtils.dpToPx(contextRef.get(), strokeWidth),
                        checkedStrokeColor);
                gradientDrawable.setColor(checkedBgColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                view.setViewBackgroundDrawable(gradientDrawable);
                view.setTextColor(checkedTextColor);
                // The check icon is swapped only when check icons are enabled, and the color
                // filter only when filter colors were set on the builder.
                if (showCheckIcon) {
                    view.setCheckedImage(checkedImageRes);
                }
                if(colorFilterEnabled) {
                    view.setCheckedImageColorFilter(checkedFilterColor);
                }
            }
        } else {
            if (view != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) contextRef.get().getResources().
                        getDrawable(DrawableRes.itemBackground).mutate();
                gradientDrawable.setStroke(DimenUtils.dpToPx(contextRef.get(), strokeWidth),
                        uncheckedStrokeColor);
                gradientDrawable.setColor(uncheckedBgColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                view.setViewBackgroundDrawable(gradientDrawable);
                view.setTextColor(uncheckedTextColor);
                if (showCheckIcon) {
                    view.setUnCheckedImage(uncheckedImageRes);
                }
                if(colorFilterEnabled) {
                    view.setUnCheckedImageColorFilter(uncheckedFilterColor);
                }
            }
        }
    }

    /**
     * Records the choice so that later refreshView and playAnimation calls keep the button hidden.
     */
    @Override
    public void hideButton() {
        buttonVisible = false;
        if(view != null) {
            view.hideViewButton();
        }
    }

    @Override
    public void showButton() {
        buttonVisible = true;
        if(view != null) {
            view.showViewButton();
        }
    }

    /**
     * Follows the same toggle rule as onItemClick but reports through the click listener's
     * setItemSelectionState. Without a live click listener the state is not changed at all.
     */
    @Override
    public void onCheckClick() {
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + position);
        if (clickListener != null && clickListener.get() != null) {
            if(!checked || toggleable) {
                checked = !checked;
                applyCheckedState(checked);
            }
            clickListener.get().setItemSelectionState(position, checked);
        }
    }

    /**
     * Asks the long-click listener to remove this item; without one, a long press is handled like
     * a plain item click, including the toggle.
     */
    @Override
    public void onLongClick() {
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + position);
        if (longClickListener != null && longClickListener.get() != null) {
            longClickListener.get().onItemRemoveRequest(position);
        }else{
            onItemClick();
        }
    }

    /**
     * A checkable item only tells the check listener which position was clicked and does not
     * toggle here; a non-checkable item toggles through onItemClick.
     */
    @Override
    public void onClick() {
        if(checkable) {
            if(checkListener != null && checkListener.get() != null) {
                checkListener.get().notifyItemClicked(position);
            }
        } else {
            onItemClick();
        }
    }

    /**
     * Cancels any load with interruption and runs onCancelled at once, so the state passes through
     * CANCELLED and ends as DETACHED_FROM_WINDOW. Because that state is not RUNNING, the next
     * refresh starts a fresh load.
     */
    @Override
    public void onDetachedFromWindow() {
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask.onCancelled();
        }
        state = State.DETACHED_FROM_WINDOW;
    }

    @Override
    public void onViewAttached() {
        // attaching or detaching the view is no tap, so the click listener isn't told
    }

    /**
     * Stops the loading animation and resets the main image before any content animation starts.
     * With isAnimate true and an animation set, ONLY_IMAGE runs the layout animation and
     * BOTH_IMAGE_TEXT the action animation, while ONLY_TEXT runs neither here. The view button's
     * visibility is reapplied afterwards.
     */
    @Override
    public void playAnimation(boolean isAnimate){
        if (view != null && currentAnimation != null) {
            currentAnimation.cancel();
            view.resetMainImage();
        }

        if(animation != null && isAnimate) {
            if (displayMode == DisplayMode.ONLY_IMAGE) {
                view.startLayoutAnimation(animation);
            }
            if (displayMode == DisplayMode.BOTH_IMAGE_TEXT) {
                view.startActionAnimation(animation);
            }
        }
        if (buttonBitmap != null){
            if(buttonVisible){
                view.showViewButton();
            }else{
                view.hideViewButton();
            }
        }
    }

    @Override
    public void onViewDetached() {
        // attaching or detaching the view is no tap, so the click listener isn't told
    }

    /**
     * Null until bind is called; refreshView reads it directly, so bind must come before refresh.
     */
    private ImageTextItem model = null;
    @Override
    public void bind(ImageTextItem model){
        this.position = model.getId();
        this.checked = model.isSelected();
        this.model = model;
        this.checkable = model.isCheckable();
        refreshView();
        applyCheckedState(checked);
        if(checkable) {
            view.showActionImage();
        } else {
            view.hideActionImage();
        }
    }

    /**
     * Fails with a RuntimeException when the context or the item callback is missing. It then
     * copies the builder's settings and configures the view. Every size is converted from dp to
     * pixels except MATCH_PARENT (-1) and WRAP_CONTENT (-2), which are passed through unchanged;
     * for example, a height of MATCH_PARENT reaches setViewDimensionHeight as -1.
     */
    private ImageTextPresenter(Builder builder){
        if (builder.context == null){
            throw new RuntimeException("context cannot be null");
        }

        if (builder.listener == null) {
            throw new RuntimeException("imageTextListener cannot be null");
        }

        this.contextRef = new WeakReference<>(builder.context);
        this.listenerRef = new WeakReference<>(builder.listener);
        if(builder.clickListener != null) {
            this.clickListener = new WeakReference<>(builder.clickListener);
        }

        if(builder.longClickListener != null) {
            this.longClickListener = new WeakReference<>(builder.longClickListener);
        }

        if(builder.checkListener != null) {
            this.checkListener = new WeakReference<>(builder.checkListener);
        }

        // The view is created here and given this presenter, and every later step in the
        // constructor configures it.
        this.view = new ImageTextView(contextRef.get(),this);
        this.checkedTextColor = builder.checkedTextColor;
        this.uncheckedTextColor = builder.uncheckedTextColor;
        this.checkedBgColor = builder.checkedBgColor;
        this.uncheckedBgColor = builder.uncheckedBgColor;
        this.strokeWidth = builder.strokeWidth;
        this.checkedStrokeColor = builder.checkedStrokeColor;
        this.uncheckedStrokeColor = builder.uncheckedStrokeColor;
        this.textAllCaps = builder.textAllCaps;
        this.showCheckIcon = builder.checkedIconEnabled;
        this.toggleable = builder.toggleable;
        this.displayMode = builder.displayMode;
        this.buttonBitmap = builder.buttonBitmap;
        this.animation = builder.animation;
        this.cacheEnabled = builder.cacheEnabled;
        this.cornerRadius = DimenUtils.dpToPx(contextRef.get(),builder.cornerRadius);
        this.cardEnabled = builder.cardEnabled;

        // filterEnabled is only true after setFilterColors, which also sets the boxed colors, so
        // unboxing them here does not meet null. Both the view button and the extra image get the
        // checked filter color.
        if(builder.filterEnabled != null && builder.filterEnabled) {
            this.colorFilterEnabled = builder.filterEnabled;
            this.checkedFilterColor = builder.checkedFilterColor;
            this.uncheckedFilterColor = builder.uncheckedFilterColor;
            this.extraFilterColor = builder.extraFilterColor;
            view.setViewButtonColorFilter(checkedFilterColor);
            view.setExtraImageColorFilter(checkedFilterColor);
        }

        this.view.setTextSize(builder.textSize);
        this.view.setTextViewGravity(builder.textGravity);
        if (builder.height == ViewGroup.LayoutParams.MATCH_PARENT || builder.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            this.view.setViewDimensionHeight(builder.height);
        }else {
            this.view.setViewDimensionHeight(DimenUtils.dpToPx(contextRef.get(), builder.height));
        }
        if (builder.width == ViewGroup.LayoutParams.MATCH_PARENT || builder.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            this.view.setViewDimensionWidth(builder.width);
        }else {
            this.view.setViewDimensionWidth(DimenUtils.dpToPx(contextRef.get(), builder.width));
        }
        this.view.setViewPadding(DimenUtils.dpToPx(contextRef.get(), builder.padding));
        this.view.setViewMargin(DimenUtils.dpToPx(contextRef.get(), builder.margin));
        this.view.setImageScaleType(builder.scaleType);
        // With the builder defaults both button sizes are WRAP_CONTENT (-2), which is nonzero, so
        // supplying a bitmap through setViewButton is enough to configure the button.
        if (builder.buttonWidth != 0 && builder.buttonHeight != 0 && builder.buttonBitmap != null) {
            int buttonWidth;
            if(builder.buttonWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.buttonWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                buttonWidth = builder.buttonWidth;
            }else{
                buttonWidth = DimenUtils.dpToPx(contextRef.get(),builder.buttonWidth);
            }
            int buttonHeight;
            if(builder.buttonHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.buttonHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
                buttonHeight = builder.buttonHeight;
            }else{
                buttonHeight = DimenUtils.dpToPx(contextRef.get(),builder.buttonHeight);
            }
            this.view.setViewButtonSize(buttonWidth, buttonHeight,
                    DimenUtils.dpToPx(contextRef.get(),builder.buttonPadding));
            this.view.setViewButtonBitmap(builder.buttonBitmap);
            // A button position of -1, the builder default, means placement by gravity alone; any
            // other value is applied as a layout rule together with the gravity.
            if (builder.buttonPosition != -1) {
                this.view.setViewButtonRules(builder.buttonGravity, builder.buttonPosition);
            }else{
                this.view.setViewButtonGravity(builder.buttonGravity);
            }
        }

        // The error image id stays 0 when the name is empty or unknown.
        if (builder.imageName != null && !builder.imageName.equals("")
                && contextRef.get() != null){
            this.errorImageRes = contextRef.get().
                    getResources().getIdentifier(builder.imageName, "drawable",
                            contextRef.get().getPackageName());
        }

        // The placeholder is configured only when a non-empty background name and two nonzero
        // sizes were given; otherwise dimensionWidth, dimensionHeight and backgroundRes all stay
        // 0.
        if (builder.backgroundWidth != 0 && builder.backgroundHeight != 0 &&
                builder.backgroundName != null && !builder.backgroundName.equals("")){
            if(builder.backgroundWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.backgroundWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                dimensionWidth = builder.backgroundWidth;
            }else{
                dimensionWidth = DimenUtils.
                        dpToPx(contextRef.get(),builder.backgroundWidth);
            }

            if(builder.backgroundHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.backgroundHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
                dimensionHeight = builder.backgroundHeight;
            }else{
                dimensionHeight = DimenUtils.
                        dpToPx(contextRef.get(),builder.backgroundHeight);
            }

            if (contextRef.get() != null){
                backgroundRes = contextRef.get().getResources().getIdentifier
                        (builder.backgroundName, "drawable",
                            contextRef.get().getPackageName());
            }
        }

        this.view.setTextAllCaps(textAllCaps);

        // The font is loaded from the assets folder by the given path, and an empty path keeps the
        // view's default typeface.
        if (builder.textFont != null && !builder.textFont.equals("")){
            this.view.setTextFont(Typeface.createFromAsset(contextRef.get().
                    getAssets(),builder.textFont));
        }

        // Card mode wraps the image and reuses the already converted corner radius for the card.
        if(cardEnabled) {
            this.view.wrapImageInCard();
            this.view.setCardCornerRadius(cornerRadius);
        }

        // The extra bitmap is shown through the checked-image slot with its own size, gravity and
        // scale, and only when both sizes are nonzero.
        if (builder.extraWidth != 0 && builder.extraHeight != 0 && builder.extraBitmap != null) {

            int extraWidth;
            if(builder.extraWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.extraWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                extraWidth = builder.extraWidth;
            }else{
                extraWidth = DimenUtils.dpToPx(contextRef.get(),builder.extraWidth);
            }

            int extraHeight;
            if(builder.extraHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.extraHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
                extraHeight = builder.extraHeight;
            }else{
                extraHeight = DimenUtils.dpToPx(contextRef.get(),builder.extraHeight);
            }
            this.view.setCheckedImageBitmap(builder.extraBitmap,
                    extraWidth, extraHeight, builder.extraGravity,builder.extraScale);
        }

        // When check icons are enabled and both icon sizes are nonzero, the icon names are
        // resolved and any name that gives 0 falls back to the DrawableRes default icon. The
        // secondary image is shown whenever icons are enabled, even if the sizes were 0 and the
        // ids stayed 0.
        if (showCheckIcon) {
            if (builder.checkedIconWidth != 0 && builder.checkedIconHeight != 0) {
                int checkedIconWidth;
                if(builder.checkedIconWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.checkedIconWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                    checkedIconWidth = builder.checkedIconWidth;
                }else{
                    checkedIconWidth = DimenUtils.dpToPx(contextRef.get(),builder.checkedIconWidth);
                }
                int checkedIconHeight;
                if(builder.checkedIconHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.checkedIconHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
                    checkedIconHeight = builder.checkedIconHeight;
                }else{
                    checkedIconHeight = DimenUtils.dpToPx(contextRef.get(),builder.checkedIconHeight);
                }
                this.view.setCheckedImageLayout(checkedIconWidth, checkedIconHeight,
                        DimenUtils.dpToPx(contextRef.get(),builder.checkedIconMargin),
                        builder.checkedIconGravity);
                if (builder.checkedIconName != null && !builder.checkedIconName.equals("")) {
                    checkedImageRes = contextRef.get().getResources().getIdentifier
                            (builder.checkedIconName, "drawable",
                            contextRef.get().getPackageName());
                }
                if (builder.uncheckedIconName != null && !builder.uncheckedIconName.equals("")) {
                    uncheckedImageRes = contextRef.get().getResources().getIdentifier
                            (builder.uncheckedIconName, "drawable",
                            contextRef.get().getPackageName());
                }
                if(checkedImageRes == 0) {
                    checkedImageRes = DrawableRes.checkedIcon;
                }

                if(uncheckedImageRes == 0) {
                    uncheckedImageRes = DrawableRes.uncheckedIcon;
                }
            }
            this.view.showSecondaryImage();
        }

        // The extra image needs its enabled flag as well as a bitmap and nonzero sizes. A margin
        // of -1 places it by gravity alone; any other margin is applied as a layout rule.
        if (builder.extraEnabled && builder.imageWidth != 0 && builder.imageHeight != 0 &&
                builder.extraImageBitmap != null) {
            int imageWidth;
            if(builder.imageWidth == ViewGroup.LayoutParams.MATCH_PARENT || builder.imageWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                imageWidth = builder.imageWidth;
            }else{
                imageWidth = DimenUtils.dpToPx(contextRef.get(),builder.imageWidth);
            }
            int imageHeight;
            if(builder.imageHeight == ViewGroup.LayoutParams.MATCH_PARENT || builder.imageHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
                imageHeight = builder.imageHeight;
            }else{
                imageHeight = DimenUtils.dpToPx(contextRef.get(),builder.imageHeight);
            }
            this.view.setExtraImageBitmap(builder.extraImageBitmap,imageWidth,imageHeight,
                    builder.extraImageScale);
            if(builder.extraImageMargin != -1) {
                this.view.setExtraImageRules(builder.extraImageGravityValue,
                        builder.extraImageMargin);
            } else {
                this.view.setExtraImageGravity(builder.extraImageGravityValue);
            }
            this.view.showExtraImage();
        }

    }

     /**
      * Starts a fluent configuration; the context is checked only when build creates the
      * presenter.
      */
     public static final Builder builder(Context context){
        return new Builder(context);
    }

    /**
     * Collects item settings, with sizes in dp or the MATCH_PARENT and WRAP_CONTENT constants.
     * Every setter returns this builder for chaining, and build must be given a non-null item
     * callback.
     */
    public static final class Builder{
        private int textSize = 12;
        private int textGravity = 14;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int padding = 0;
        private int uncheckedTextColor = Color.BLACK;
        private int checkedTextColor = Color.BLACK;
        private int uncheckedBgColor = Color.TRANSPARENT;
        private int checkedBgColor = Color.TRANSPARENT;
        private int uncheckedStrokeColor = Color.WHITE;
        private int checkedStrokeColor = Color.WHITE;
        private int strokeWidth = 0;
        private String textFont = "";
        private boolean textAllCaps = false;

        //checked image
        private boolean checkedIconEnabled = false;
        private String checkedIconName = "";
        private String uncheckedIconName = "";
        private int checkedIconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int checkedIconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int checkedIconGravity = RelativeLayout.ALIGN_PARENT_RIGHT;
        private int checkedIconMargin = 5;

        // toggle member
        private boolean toggleable = true;
        //margin
        private int margin= 0;

        private int cornerRadius = 0;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

        // component for View button
        private int buttonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int buttonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int buttonPadding = 5;
        private Bitmap buttonBitmap = null;
        private int buttonGravity = RelativeLayout.ALIGN_PARENT_LEFT;
        private int buttonPosition = -1;

        private Animation animation = null;

        private String imageName = "";
        private ImageTextContract.ClickListener clickListener = null;
        private ImageTextContract.ItemRemoveCallback longClickListener = null;
        private ImageTextContract.CheckListener checkListener = null;
        private String backgroundName = "";
        private int backgroundWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int backgroundHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        private DisplayMode displayMode = DisplayMode.ONLY_IMAGE;

        // extraview member
        private Bitmap extraBitmap = null;
        private int extraWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int extraHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int extraGravity = RelativeLayout.CENTER_IN_PARENT;
        private float extraScale = 1f;
        private boolean extraEnabled = false;

        // image
        private Bitmap extraImageBitmap = null;
        private int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int extraImageGravityValue = RelativeLayout.CENTER_IN_PARENT;
        private int extraImageMargin = -1;
        private float extraImageScale = 1f;

        /**
         * Boxed and null until setFilterColors runs, the same setter that turns filterEnabled on.
         */
        private Integer checkedFilterColor, uncheckedFilterColor, extraFilterColor;
        private Boolean filterEnabled = false;

        private boolean cacheEnabled = false;

        private boolean cardEnabled = false;

       private final Context context;



        /**
         * The item callback, set only by build and then required by the presenter constructor.
         */
        private ImageTextContract.ItemClickCallback listener;



        private Builder(Context context){
            this.context = context;
        }



        /**
         * Stores the callback and constructs the presenter, which throws if the callback or the
         * context is null.
         */
        public ImageTextPresenter build(ImageTextContract.ItemClickCallback listener){
            this.listener = listener;
            return new ImageTextPresenter(this);
        }


        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextGravity(int textGravity){
            this.textGravity = textGravity;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setPadding(int padding){
            this.padding = padding;
            return this;
        }


        public Builder setTextColors(int uncheckedTextColor, int checkedTextColor){
            this.uncheckedTextColor = uncheckedTextColor;
            this.checkedTextColor = checkedTextColor;
            return this;
        }

        public Builder setBackgroundColors(int uncheckedBgColor, int checkedBgColor){
            this.uncheckedBgColor = uncheckedBgColor;
            this.checkedBgColor = checkedBgColor;
            return this;
        }


        public Builder setStrokeColors(int uncheckedStrokeColor,
                                       int checkedStrokeColor, int strokeWidth){
            this.uncheckedStrokeColor = uncheckedStrokeColor;
            this.checkedStrokeColor = checkedStrokeColor;
            this.strokeWidth = strokeWidth;

            return this;
        }

        public Builder setTextFont(String textFont){
            this.textFont = textFont;

            return this;
        }

        /**
         * Enables the check indicator with optional icon names. Empty or unknown names fall back
         * to the default icons, and width or height 0 skips the icon layout.
         */
        public Builder setCheckIcon(boolean enabled, String checkedImageName,
                                    String uncheckedIconName,
                                    int width, int height, int margin, int gravity){
            this.checkedIconEnabled= enabled;
            this.checkedIconName = checkedImageName;
            this.uncheckedIconName = uncheckedIconName;
            this.checkedIconWidth = width;
            this.checkedIconHeight = height;
            this.checkedIconMargin =  margin;
            this.checkedIconGravity = gravity;
            return this;
        }

        public Builder setTextAllCaps(boolean textAllCaps) {
            this.textAllCaps = textAllCaps;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }


        /**
         * Configures the view button. A null bitmap or a 0 size leaves the button unconfigured,
         * and position -1 means placement by gravity only.
         */
        public Builder setViewButton(int width, int height, int padding, Bitmap bitmap, int gravity, int position){
            this.buttonWidth = width;
            this.buttonHeight = height;
            this.buttonPadding = padding;
            this.buttonBitmap = bitmap;
            this.buttonGravity = gravity;
            this.buttonPosition = position;
            return this;
        }

        /**
         * Sets the animation and the display mode together, so choosing an animation also decides
         * where it plays.
         */
        public Builder setAnimation(Animation animation,DisplayMode displayMode){
            this.animation = animation;
            this.displayMode = displayMode;
            return this;
        }


        public Builder setImageName(String imageName){
            this.imageName = imageName;
            return this;
        }

        public Builder setClickListener(ImageTextContract.ClickListener clickListener){
            this.clickListener = clickListener;
            return this;
        }

        public Builder setLongClickListener(ImageTextContract.ItemRemoveCallback longClickListener) {
            this.longClickListener = longClickListener;
            return this;
        }

        public Builder setCheckListener(ImageTextContract.CheckListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        /**
         * The placeholder shown while loading; an empty name or a 0 size disables it.
         */
        public Builder setBackgroundDrawable(String backgroundName, int backgroundWidth, int backgroundHeight){
            this.backgroundName = backgroundName;
            this.backgroundWidth = backgroundWidth;
            this.backgroundHeight = backgroundHeight;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Passing false makes a checked item stay checked on further taps.
         */
        public Builder setToggleable(boolean toggleable){
            this.toggleable = toggleable;
            return this;
        }

        public Builder setExtraBitmap(Bitmap bitmap, int width, int height, int gravity,
                                      float scale) {
            this.extraBitmap = bitmap;
            this.extraWidth = width;
            this.extraHeight = height;
            this.extraGravity = gravity;
            this.extraScale = scale;
            return this;
        }

        /**
         * A margin of -1 places the image by gravity alone; the image is shown only when enabled
         * is true, the bitmap is non-null and both sizes are nonzero.
         */
        public Builder setExtraImage(boolean enabled, Bitmap bitmap, int width, int height,
                                     int gravity,int margin, float scale) {
            this.extraEnabled = enabled;
            this.extraImageBitmap = bitmap;
            this.imageWidth = width;
            this.imageHeight = height;
            this.extraImageGravityValue = gravity;
            this.extraImageMargin = margin;
            this.extraImageScale = scale;
            return this;
        }

        /**
         * Enables filters and sets all three colors at once, which keeps the boxed color fields
         * non-null whenever filterEnabled is true.
         */
        public Builder setFilterColors(int checkedFilterColor, int uncheckedFilterColor,
                                       int extraFilterColor) {
            this.filterEnabled = true;
            this.checkedFilterColor = checkedFilterColor;
            this.uncheckedFilterColor = uncheckedFilterColor;
            this.extraFilterColor = extraFilterColor;
            return this;
        }

        /**
         * The cache flag is passed only to URI loads.
         */
        public Builder enableCache() {
            this.cacheEnabled = true;
            return this;
        }


    }



    /**
     * Rebuilds the item from the model stored by bind and may start a new load, unless one is
     * already RUNNING.
     */
    @Override
    public void refresh() {
        refreshView();
    }

    /**
     * Returns the model id stored by the last bind, or 0 before any bind.
     */
    @Override
    public int getId() {
        return position;
    }

    /**
     * Returns the view created in the constructor, cast to View for use in layouts.
     */
    @Override
    public View getView() {
        return (View)this.view;
    }
}
