/*
 * Shows a bitmap handed over through static fields in a crop view, lets the user choose a free or
 * fixed aspect ratio, and on done stores the crop back in the static croppedBitmap. The "value"
 * extra picks the source: "image" and "user_image" read SelectImageTwoActivity.pendingBitmap, and
 * "sticker" reads PosterActivity.stickerBitmap. The result is set as RESULT_OK with no data
 * intent, so a caller must read CropActivityTwo.croppedBitmap itself. When no bitmap is present, a
 * toast is shown and the screen closes.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.crop.CropImageView;

import common.FontUtils;

public class CropActivityTwo extends Activity {
    /**
     * Static and shared across screens: it holds the source image while cropping and is replaced
     * by the cropped image on done. With a "value" that matches no branch, it keeps whatever an
     * earlier use left in it.
     */
    public static Bitmap croppedBitmap;
    RelativeLayout header, rel, footer;
    CropImageView cropImageView;

    Button done, custom, square, ratio1, ratio2, ratio3, ratio4, ratio5, ratio6, ratio7, ratio8,
            ratio9, ratio10, ratio11, ratio12, ratio13, ratio14, ratio15;

    Animation animSlideUp, animSlideDown;
    /**
     * Set from the extras per source in onCreate; a "sticker" crop leaves profile and position
     * untouched.
     */
    String type, profile;
    TextView textView_HeaderText;
    Typeface regularTypeface, boldTypeface;
    String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        header = (RelativeLayout) findViewById(R.id.header);
        rel = (RelativeLayout) findViewById(R.id.rel);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // The footer is hidden here and shown again below only together with its slide-up
        // animation.
        footer.setVisibility(View.INVISIBLE);

        cropImageView = (CropImageView) findViewById(R.id.cropimage);
        done = (Button) findViewById(R.id.done);
        custom = (Button) findViewById(R.id.cutom);
        square = (Button) findViewById(R.id.square);
        ratio1 = (Button) findViewById(R.id.ratio1);
        ratio2 = (Button) findViewById(R.id.ratio2);
        ratio3 = (Button) findViewById(R.id.ratio3);
        ratio4 = (Button) findViewById(R.id.ratio4);
        ratio5 = (Button) findViewById(R.id.ratio5);
        ratio6 = (Button) findViewById(R.id.ratio6);
        ratio7 = (Button) findViewById(R.id.ratio7);
        ratio8 = (Button) findViewById(R.id.ratio8);
        ratio9 = (Button) findViewById(R.id.ratio9);
        ratio10 = (Button) findViewById(R.id.ratio10);
        ratio11 = (Button) findViewById(R.id.ratio11);
        ratio12 = (Button) findViewById(R.id.ratio12);
        ratio13 = (Button) findViewById(R.id.ratio13);
        ratio14 = (Button) findViewById(R.id.ratio14);
        ratio15 = (Button) findViewById(R.id.ratio15);

        textView_HeaderText = (TextView) findViewById(R.id.headertext);


        animSlideUp = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.bottom_up);
        // load the animation
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);

        // Making the footer visible just before starting the animation keeps it from showing in
        // place before it slides up.
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animSlideUp);


        regularTypeface = FontUtils.getRegularTypeface(this);
        boldTypeface = FontUtils.getBoldTypeface(this);
        textView_HeaderText.setTypeface(boldTypeface);
        // Buttons other than custom and square keep the layout's default font.
        custom.setTypeface(regularTypeface, Typeface.BOLD);
        square.setTypeface(regularTypeface, Typeface.BOLD);

        // The "value" extra decides both the type tag and which static bitmap is read.
        if ((getIntent().getExtras().getString("value"))
                .equals("image")) {

            type = "image";
            profile = getIntent().getExtras().getString("profile");
            position = getIntent().getExtras().getString("position");
            // The same pending bitmap serves "image" and "user_image"; they differ only in the
            // type tag.
            croppedBitmap = SelectImageTwoActivity.pendingBitmap;

        } else if ((getIntent().getExtras()
                .getString("value")).equals("sticker")) {

            type = "sticker";
            croppedBitmap = PosterActivity.stickerBitmap;


        } else if ((getIntent().getExtras()
                .getString("value")).equals("user_image")) {

            type = "user_image";
            position = getIntent().getExtras().getString("position");
            profile = getIntent().getExtras().getString("profile");
            croppedBitmap = SelectImageTwoActivity.pendingBitmap;

        }


        // Covers a source with no bitmap set and a "value" that left croppedBitmap null.
        if (croppedBitmap == null) {

            Toast.makeText(this,
                    getResources().getString(R.string.del_error_toast),
                    Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the click listeners below are still
            // attached to a screen that is closing.
            finish();

        } else {
            cropImageView.setImageBitmap(croppedBitmap);
        }


        findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        done.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Checked again at click time because croppedBitmap is static and shared with
                // other screens.
                if (croppedBitmap != null) {
                    // perform crop

                    croppedBitmap = cropImageView.getCroppedImage();

                    // No data intent is attached; RESULT_OK only signals that croppedBitmap now
                    // holds the crop.
                    setResult(RESULT_OK);
                    finish();
                } else {

                    Toast.makeText(CropActivityTwo.this,
                            getResources().getString(R.string.del_error_toast),
                            Toast.LENGTH_SHORT).show();

                    finish();
                }

            }
        });

        custom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Turns the lock off so the crop frame can be resized freely; the last ratio set
                // is not reset.
                cropImageView.setFixedAspectRatio(false);
            }
        });

        square.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Each fixed-ratio button turns the lock on and then sets its pair, so choosing
                // one after custom locks the frame again.
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
            }
        });

        ratio1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                // The buttons mostly come in swapped pairs, such as (1, 2) here and (2, 1) on
                // ratio2; 2:3, 3:4, 3:5, 4:5 and 9:16 are mirrored the same way.
                cropImageView.setAspectRatio(1, 2);
            }
        });

        ratio2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 1);
            }
        });


        ratio3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 3);
            }
        });

        ratio4.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);
            }
        });

        ratio5.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);
            }
        });

        ratio6.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 5);
            }
        });

        ratio7.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
            }
        });

        ratio8.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);
            }
        });

        ratio9.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                // Unlike most pairs, 4:7 has no swapped counterpart among the buttons, and neither
                // do 5:6 and 5:7.
                cropImageView.setAspectRatio(4, 7);
            }
        });

        ratio10.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 3);
            }
        });


        ratio11.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 4);
            }
        });

        ratio12.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);
            }
        });

        ratio13.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 7);
            }
        });


        ratio14.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                // With 16:9 on ratio15, this is the widest pair of swapped values, 9 against 16.
                cropImageView.setAspectRatio(9, 16);
            }
        });


        ratio15.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
            }
        });

    }
}
