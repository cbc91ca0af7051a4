/*
 * Shows PosterActivity.posterBitmap and lets the user touch or drag over it to sample a pixel
 * color, which is previewed live in a swatch view. Done returns the color as "pixel", together
 * with the "way" and "visiPosition" extras passed back unchanged from the start intent. Back
 * closes the screen without setting a result, so the caller gets RESULT_CANCELED. Touch positions
 * are view coordinates and are given to getPixel without going through the ImageView's scaling.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;

import app.image.DensityUtils;

import widget.CrashLogger;

import com.ixlarel.covermaker.R;

public class PickColorImageActivity extends Activity
{
    /**
     * The initial WHITE is replaced in onCreate by the "color" extra, which defaults to 0, fully
     * transparent, when the extra is absent.
     */
    int pickedColor = Color.WHITE, visibilityPosition = 0;
    /**
     * The latest touch position in the image view's own coordinates, rewritten on each down and
     * move.
     */
    float touchX, touchY;

    /**
     * Read from the start intent and returned untouched on done.
     */
    String way;
    float canvasHeight;
  int footerHeight;
    float screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_color);

        way = getIntent().getStringExtra("way");
        visibilityPosition = getIntent().getIntExtra("visiPosition", 0);

        pickedColor = getIntent().getIntExtra("color", 0);


        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;

        footerHeight = DensityUtils.dpToPx(this, 55.0F);
        // The display height less the 55dp footer, which DensityUtils converts to pixels.
        canvasHeight = outMetrics.heightPixels - footerHeight;


        final ImageView imageView_pickColor = (ImageView) findViewById(R.id.img_base);
        // The image view and getPixel both read the same static posterBitmap, so both see the
        // bitmap as it is at that moment.
        imageView_pickColor.setImageBitmap(PosterActivity.posterBitmap);


        final ImageView imageView_done = (ImageView) findViewById(R.id.img_done);

        ImageView imageView_back = (ImageView) findViewById(R.id.img_back);

        final ImageView imgPutColor = (ImageView) findViewById(R.id.img_putcolor);
        // The swatch starts with the incoming color, so done without any touch returns it
        // unchanged.
        imgPutColor.setBackgroundColor(pickedColor);

        // picks the poster pixel under the finger and previews it
        imageView_pickColor.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Casting to int truncates toward zero: a touch at x = -0.5 samples column
                        // 0, while x = -1.2 becomes -1 and takes the catch path.
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            // getPixel throws IllegalArgumentException when the touch lies outside
                            // the bitmap. That case is caught, and the last picked color stays.
                            pickedColor = PosterActivity.posterBitmap.getPixel((int) touchX, (int) touchY);
                            imgPutColor.setBackgroundColor(pickedColor);

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            // The preview and pickedColor both keep the last valid color.
                            CrashLogger.logException(e, "Exception");

                        }


                        break;

                    // Repeats the down handling so the swatch follows the finger while it drags.
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            pickedColor = PosterActivity.posterBitmap.getPixel((int) touchX, (int) touchY);
                            imgPutColor.setBackgroundColor(pickedColor);

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            CrashLogger.logException(e, "Exception");

                        }

                        break;
                    // Nothing happens on lift; the color from the last down or move event is the
                    // one kept.
                    case MotionEvent.ACTION_UP:


                        break;
                }

                // Consuming ACTION_DOWN is what makes Android deliver the later MOVE and UP events
                // to this listener.
                return true;
            }
        });


        imageView_done.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();

                // The result keys match the extra names read in onCreate, except that the color
                // goes out as "pixel" rather than "color".
                bundle.putInt("pixel", pickedColor);
                bundle.putString("way", way);
                bundle.putInt("visiPosition", visibilityPosition);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                finish();


            }
        });

        imageView_back.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Leaves through the normal back path, which finishes without calling setResult.
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
