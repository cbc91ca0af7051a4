/*
 * Shows a bitmap handed over through the static sharedBitmap field in a crop view, lets the user
 * lock an aspect ratio or pixel size, and passes the result on through the same static fields.
 * onCreate reads the intent extras and branches on selectedBy: with "1" the Done button starts
 * PosterActivity, and with any other value it returns RESULT_OK to the caller. onRatioSelected and
 * onSizeSelected lock the crop aspect. For the Color and Texture profiles they also rebuild
 * sharedBitmap as a plain or tiled canvas, with cropping switched off.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.image.DensityUtils;

import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.crop.CropImageView;

import common.FontUtils;

import common.ImageFactory;

import widget.CrashLogger;

import ui.CategoryListener;
import ui.CropPreviewFragment;

public class CropActivity extends Activity implements CategoryListener {
    /**
     * Both the input and the output image: the caller sets it before this screen opens, and Done
     * replaces it with the cropped image.
     */
    public static Bitmap sharedBitmap;
    /**
     * Copied from ratio only on the Done path for a selectedBy other than "1", so the caller can
     * read the ratio that was used.
     */
    public static String savedRatio = "";

    /**
     * Crop rectangle as reported by the crop view, left static for the next screen; the Color and
     * Texture profiles set it to the whole bitmap at origin 0,0.
     */
    public static float cropWidth, cropHeight, cropX, cropY;
    /**
     * Size of the bitmap before cropping, recorded before Done replaces sharedBitmap.
     */
    public static float imageWidth, imageHeight;
    CropImageView cropView;

    RelativeLayout rootLayout, header, imageContainer;
    TextView headerText, sizeText;
    Button otherSizeButton;
    private Animation showAnimation, hideAnimation;
    Typeface regularTypeface, headerTypeface;
    String profile, hexColor;
    String backgroundName;
    float screenWidth, cropAreaHeight;

    /**
     * Gradient extras, read only when selectedBy is "1" and value is "image", and passed on
     * unchanged to PosterActivity.
     */
    String gradientType = "";
    int gradientColors[] = null;
    GradientDrawable.Orientation gradientOrientation = null;
    int gradientRadius = 0;

    CropPreviewFragment imageFragment = null;
    /**
     * Set once a ratio or size is in place; onBackPressed uses it to decide whether Back only
     * hides the picker.
     */
    boolean ratioChosen = false;
    /**
     * Holds "w:h", or "w:h:width:height" after a pixel size is chosen, or is empty for free style
     * or when no ratio was passed in.
     */
    String ratio = "";
    String selectedBy;
    boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cropbg);
        header = findViewById(R.id.header);
        rootLayout = findViewById(R.id.rel);
        cropView = findViewById(R.id.cropimage);
        headerText = findViewById(R.id.headertext);
        sizeText = findViewById(R.id.txtSize);
        imageContainer = findViewById(R.id.image_container);
        otherSizeButton = findViewById(R.id.othersizebtn);
        showAnimation = FontUtils.getShowAnimation(this);
        hideAnimation = FontUtils.getHideAnimation(this);

        regularTypeface = FontUtils.getRegularTypeface(this);
        headerTypeface = FontUtils.getHeaderTypeface(this);
        headerText.setTypeface(headerTypeface);
        sizeText.setTypeface(regularTypeface);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        cropAreaHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Height left for the crop area is the display height minus 56dp in pixels, e.g. 1920 px
        // minus 168 px at density 3 gives 1752.
        cropAreaHeight -= DensityUtils.dpToPx(this, 56);
        // The extras bundle and these strings must be present; the "1" branch never reads a ratio
        // extra, so ratio stays empty there.
        selectedBy = getIntent().getExtras().getString("selectedBy");
        if (selectedBy.equals("1")) {
            // The gradient extras are read only for value "image"; otherwise they keep their
            // defaults of empty string, null, null and 0.
            if (getIntent().getExtras().getString("value").equals("image")) {
                gradientColors = getIntent().getExtras().getIntArray("colorArr");
                gradientType = getIntent().getExtras().getString("typeGradient");
                gradientOrientation = (GradientDrawable.Orientation) getIntent().getExtras().get("orintation");
                gradientRadius = getIntent().getExtras().getInt("prog_radious");
            }
            backgroundName = getIntent().getExtras().getString("backgroundName");
            profile = getIntent().getExtras().getString("profile");
            hexColor = getIntent().getExtras().getString("hex");
        } else {
            ratio = getIntent().getExtras().getString("ratio");
            backgroundName = getIntent().getExtras().getString("backgroundName");
            profile = getIntent().getExtras().getString("profile");
            hexColor = getIntent().getExtras().getString("hex");
        }
        // With no bitmap there is nothing to crop, so the screen closes, and the return skips the
        // rest of the setup.
        if (sharedBitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        cropView.setImageBitmap(sharedBitmap);
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Done records the crop rectangle, swaps in the cropped bitmap and then either opens
        // PosterActivity or returns to the caller, depending on selectedBy.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedBitmap != null) {
                    if (selectedBy.equals("1")) {
                        // Color and Texture canvases are not cropped (cropping is disabled further
                        // down), so the whole bitmap counts as the crop rectangle.
                        if (profile.equals("Color") || profile.equals("Texture")) {
                            cropWidth = sharedBitmap.getWidth();
                            cropHeight = sharedBitmap.getHeight();
                            cropX = 0;
                            cropY = 0;
                            imageWidth = sharedBitmap.getWidth();
                            imageHeight = sharedBitmap.getHeight();
                        } else {
                            cropWidth = cropView.getActualCropWidth();
                            cropHeight = cropView.getActualCropHeight();
                            cropX = cropView.getActualCropX();
                            cropY = cropView.getActualCropY();
                            imageWidth = sharedBitmap.getWidth();
                            imageHeight = sharedBitmap.getHeight();
                        }
                        // The crop rectangle and the uncropped size must be captured first,
                        // because this line replaces sharedBitmap with the cropped image.
                        sharedBitmap = cropView.getCroppedImage();
                        Intent intent = new Intent(CropActivity.this, PosterActivity.class);
                        intent.putExtra("profile", profile);
                        intent.putExtra("backgroundName", backgroundName);
                        intent.putExtra("ratio", ratio);
                        intent.putExtra("loadUserFrame", true);
                        intent.putExtra("hex", hexColor);
                        intent.putExtra("typeGradient", gradientType);
                        intent.putExtra("colorArr", gradientColors);
                        intent.putExtra("orintation", gradientOrientation);
                        intent.putExtra("prog_radious", gradientRadius);
                        startActivity(intent);
                        finish();
                    } else {
                        // Both Exception and Error are caught, so a failure while cropping, an
                        // out-of-memory Error included, shows the toast and closes the screen
                        // instead of crashing.
                        try {
                            savedRatio = ratio;
                            if (profile.equals("Color") || profile.equals("Texture")) {
                                cropWidth = sharedBitmap.getWidth();
                                cropHeight = sharedBitmap.getHeight();
                                cropX = 0;
                                cropY = 0;
                                imageWidth = sharedBitmap.getWidth();
                                imageHeight = sharedBitmap.getHeight();
                            } else {
                                cropWidth = cropView.getActualCropWidth();
                                cropHeight = cropView.getActualCropHeight();
                                cropX = cropView.getActualCropX();
                                cropY = cropView.getActualCropY();
                                imageWidth = sharedBitmap.getWidth();
                                imageHeight = sharedBitmap.getHeight();
                            }
                            sharedBitmap = cropView.getCroppedImage();
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception |Error e) {
                            e.printStackTrace();
                            CrashLogger.logException(e, "Exception");
                            Toast.makeText(CropActivity.this, getResources().getString(R.string.picUpImg),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(CropActivity.this,
                            getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // Consumes every touch on the picker container, so touches on it are not passed to the
        // views behind it.
        imageContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The preview fragment receives the profile and the available height before it is placed
        // in imageContainer; a failure is only logged, and the crop screen still opens.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            imageFragment = new CropPreviewFragment();
            Bundle args = new Bundle();
            args.putString("profile", profile);
            imageFragment.setArguments(args);
            imageFragment.setAvailableHeight(cropAreaHeight);
            fragmentTransaction.replace(R.id.image_container, imageFragment, "fragment").commit();
        } catch (Exception e) {
            CrashLogger.logException(e, "Exception");
        }
        // With selectedBy "1" or an empty ratio the picker is shown at once; post delays the
        // animation until the container has been laid out.
        if (selectedBy.equals("1")) {
            imageContainer.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        imageContainer.startAnimation(showAnimation);
                        imageContainer.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CrashLogger.logException(ex, "Exception");
                    }
                }
            });
        } else {
            // A ratio passed in counts as already chosen, so Back will only hide the picker.
            ratioChosen = true;
            if (!ratio.equals("")) {
                try {
                    // For example "16:9:1280:720" locks the crop to 16:9 and shows the size
                    // 1280*720, while "4:3" shows the ratio itself; parse errors are logged and
                    // leave the crop unlocked.
                    String[] splitStr = ratio.split(":");
                    int ratw = Integer.parseInt(splitStr[0]);
                    int rath = Integer.parseInt(splitStr[1]);
                    if (splitStr.length > 2) {
                        int w = Integer.parseInt(splitStr[2]);
                        int h = Integer.parseInt(splitStr[3]);
                        sizeText.setText(getResources().getString(R.string.size) + " - " + w + "*" + h);
                    } else {
                        sizeText.setText(getResources().getString(R.string.ratio) + " - " + ratio);
                    }
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(ratw, rath);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CrashLogger.logException(e, "Exception");
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    CrashLogger.logException(e, "Exception");
                }
            } else {
                imageContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        imageContainer.startAnimation(showAnimation);
                        imageContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        // Reopens the picker so that another ratio or size can be chosen.
        otherSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageContainer.startAnimation(showAnimation);
                imageContainer.setVisibility(View.VISIBLE);
            }
        });
        // Color and Texture have no picture to crop, so the canvas is generated from the ratio. A
        // two-part ratio goes to onRatioSelected and a four-part one goes to onSizeSelected with
        // its pixel size. An empty ratio splits into one part and falls back to 1:1. A three-part
        // ratio matches no branch.
        if (profile.equals("Color") || profile.equals("Texture")) {
            cropView.setCropEnabled(false);
            String[] dimensions = ratio.split(":");
            if (dimensions.length == 2) {
                onRatioSelected(ratio);
            } else if (dimensions.length == 4) {
                onSizeSelected(dimensions[2] + ":" + dimensions[3]);
            } else if (dimensions.length == 1) {
                ratio = "1:1";
                onRatioSelected(ratio);
            }
        }
    }

    /**
     * Takes "width:height" in pixels, reduces it by the greatest common divisor to lock the crop
     * aspect, and stores both forms in ratio. For "1280:720" the gcd is 80, so the crop is locked
     * to 16:9 and ratio becomes "16:9:1280:720". The picker is then hidden and, for Color or
     * Texture, sharedBitmap is replaced by a new canvas.
     */
    @Override
    public void onSizeSelected(String size) {
        String[] split = size.split(":");
        int w = Integer.parseInt(split[0]);
        int h = Integer.parseInt(split[1]);
        int gcd = gcd(w, h);
        int ratioWidth = w / gcd;
        int ratioHeight = h / gcd;
        ratio = ratioWidth + ":" + ratioHeight;
        ratio += ":" + w + ":" + h;
        sizeText.setText(getResources().getString(R.string.size) + " - " + w + "*" + h);
        ratioChosen = true;
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(ratioWidth, ratioHeight);
        imageContainer.startAnimation(hideAnimation);
        imageContainer.setVisibility(View.GONE);
        if (profile.equals("Color") || profile.equals("Texture")) {
            if (profile.equals("Color")) {
                // The canvas size comes from ImageFactory.getResizeDimensions using the chosen
                // size and the screen area; hexColor is held without the leading '#', which is
                // added here.
                int dim[] = ImageFactory.getResizeDimensions(w, h, screenWidth, cropAreaHeight);
                Bitmap canvasBitmap =
                        Bitmap.createBitmap(dim[0], dim[1], Bitmap.Config.ARGB_8888);
                canvasBitmap.eraseColor(Color.parseColor("#" + hexColor));
                sharedBitmap = canvasBitmap;
                cropView.setImageBitmap(sharedBitmap);
            } else if (profile.equals("Texture")) {
                // The compound assignment truncates the halved value back to int: a 1080 px wide
                // screen gives 756, then 378.
                int tileWidth = (int) (screenWidth * 0.7);
                tileWidth *= 0.5;
                int dim[] = ImageFactory.getResizeDimensions(w, h, screenWidth, cropAreaHeight);
                Bitmap canvasBitmap = Bitmap.createBitmap(dim[0], dim[1], Bitmap.Config.ARGB_8888);
                sharedBitmap = FontUtils.createTextureBitmap(CropActivity.this, backgroundName, canvasBitmap, tileWidth);
                cropView.setImageBitmap(sharedBitmap);
            }
        }
    }

    /**
     * Takes "w:h" or "freeStyle". A ratio locks the crop aspect and, for Color or Texture,
     * regenerates the canvas. freeStyle unlocks the aspect and clears ratio. Either way the choice
     * counts as made and the picker is hidden.
     */
    @Override
    public void onRatioSelected(String choice) {
        if (!choice.equals("freeStyle")) {
            String[] split = choice.split(":");
            // Stores the ratio without the pixel-size suffix that onSizeSelected adds.
            ratio = choice;
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            sizeText.setText(getResources().getString(R.string.ratio) + " - " + ratio);
            if (profile.equals("Color") || profile.equals("Texture")) {
                if (profile.equals("Color")) {
                    // Unlike onSizeSelected, the ratio terms themselves, such as 16 and 9, are
                    // passed as the width and height here.
                    int dim[] = ImageFactory.getResizeDimensions(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                            screenWidth, cropAreaHeight);
                    Bitmap canvasBitmap =
                            Bitmap.createBitmap(dim[0], dim[1], Bitmap.Config.ARGB_8888);
                    canvasBitmap.eraseColor(Color.parseColor("#" + hexColor));
                    sharedBitmap = canvasBitmap;
                    cropView.setImageBitmap(sharedBitmap);
                } else if (profile.equals("Texture")) {
                    int tileWidth = (int) (screenWidth * 0.7);
                    tileWidth *= 0.5;
                    int dim[] =
                            ImageFactory.getResizeDimensions(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                                    screenWidth, cropAreaHeight);
                    Bitmap canvasBitmap = Bitmap.createBitmap(dim[0], dim[1], Bitmap.Config.ARGB_8888);
                    sharedBitmap = FontUtils.createTextureBitmap(CropActivity.this, backgroundName, canvasBitmap, tileWidth);
                    cropView.setImageBitmap(sharedBitmap);
                }
            }
        } else {
            ratio = "";
            cropView.setFixedAspectRatio(false);
            sizeText.setText(getResources().getString(R.string.freeStyle));
        }
        ratioChosen = true;
        imageContainer.startAnimation(hideAnimation);
        imageContainer.setVisibility(View.GONE);
    }

    /**
     * Forwards every result to the preview fragment; any exception, such as one from a null
     * fragment, is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            imageFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashLogger.logException(ex, "Exception");
        }
    }

    /**
     * If a ratio is already chosen, Back only closes an open picker. Otherwise it recycles and
     * clears the shared bitmap and releases FontUtils before leaving, so the caller cannot use
     * sharedBitmap after Back.
     */
    @Override
    public void onBackPressed() {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            if (ratioChosen) {
                imageContainer.startAnimation(hideAnimation);
                imageContainer.setVisibility(View.GONE);
            } else {
                if (sharedBitmap != null) {
                    sharedBitmap.recycle();
                    sharedBitmap = null;
                }
                FontUtils.release();
                super.onBackPressed();
            }
        } else {
            if (sharedBitmap != null) {
                sharedBitmap.recycle();
                sharedBitmap = null;
            }
            FontUtils.release();
            super.onBackPressed();
        }
    }

    /**
     * Detaches the bitmap from the crop view and drops the view, typeface and animation
     * references. sharedBitmap is left untouched, because the Done paths hand it on to the next
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cropView != null) {
            cropView.setImageBitmap(null);
            cropView = null;
        }
        header = null;
        rootLayout = null;

        headerText = null;
        regularTypeface = null;
        headerTypeface = null;

        showAnimation = null;
        hideAnimation = null;

        imageFragment = null;
        FontUtils.release();
    }

    /**
     * Each resume resets the crop view so that it fills its parent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cropView != null) {
            RelativeLayout.LayoutParams cropViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            cropView.setLayoutParams(cropViewLayoutParams);
        }
    }

    /**
     * Euclid's algorithm. It returns a when b is 0, so gcd(0,0) is 0 and the divisions in
     * onSizeSelected would throw.
     */
    private int gcd(int a, int b) {
        if (b == 0) return a;
        return gcd(b, a % b);
    }
}
