package widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlarel.covermaker.R;

/**
 * A text layer on the poster: child 0 the background, 1 the frame, 2 the text, 3 the handle (the
 * frame and handle show while the layer is selected). A finger on the layer moves it; on the handle
 * it resizes and rotates it about its centre. The text is sized to fill the layer.
 * Its settings are a TextStyle: the font is an asset path ("" the default), the background a
 * drawable ("0" none) or a colour (0 none) with an alpha of 0..255, offsetX/offsetY the position on
 * the poster.
 */
public class TextLayerView extends RelativeLayout {
    public boolean unlocked = true;
    private final TextStyle textInfo;
    private final ImageView background, handle;
    private final TextView text;
    private final int handleSize;
    private boolean resizing;
    private float downX, downY, centreX, centreY, startX, startY, startWidth, startHeight, startRotation, startDistance, startAngle;

    public TextLayerView(Context context, TextStyle textInfo) {
        super(context);
        this.textInfo = textInfo;
        // 24 dp in pixels: 72 px at density 3.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View frame = new View(context);
        frame.setBackgroundResource(R.drawable.text_frame);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setIncludeFontPadding(false);
        // Half a handle on every side keeps the text off the handle; place subtracts a whole
        // handle from width and height to match.
        text.setPadding(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handle = new ImageView(context);
        handle.setImageResource(R.drawable.text_handle);
        LayoutParams params = new LayoutParams(handleSize, handleSize);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(handle, params);
        applyTextInfo();
    }

    /** The layer's settings, with its place, size and rotation as they are now. */
    public TextStyle getTextInfo() {
        // Refreshes the stored style from the view and returns that same object, so changes to it
        // reach this layer's next applyTextInfo.
        textInfo.setOffsetX(getX());
        textInfo.setOffsetY(getY());
        textInfo.setWidth(getLayoutParams().width);
        textInfo.setHeight(getLayoutParams().height);
        textInfo.setRotation(getRotation());
        return textInfo;
    }

    /** Shows the layer as its TextStyle has it. */
    public void applyTextInfo() {
        text.setText(textInfo.getText());
        text.setTextColor(textInfo.getColor());
        // An asset path that doesn't exist makes createFromAsset throw.
        text.setTypeface(textInfo.getFontName().isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), textInfo.getFontName()));
        background.setBackgroundColor(textInfo.getBackgroundColor());
        background.setImageDrawable(null);
        // A drawable is shown only when the colour is 0. A name that isn't found gives id 0, which
        // shows nothing.
        if (textInfo.getBackgroundColor() == 0 && !textInfo.getBackgroundDrawable().equals("0")) {
            background.setImageResource(getResources().getIdentifier(textInfo.getBackgroundDrawable(), "drawable", getContext().getPackageName()));
        }
        // 0..255 becomes 0..1, so 128 gives about 0.5.
        background.setAlpha(textInfo.getBackgroundAlpha() / 255f);
        setRotation(textInfo.getRotation());
        place(textInfo.getOffsetX(), textInfo.getOffsetY(), textInfo.getWidth(), textInfo.getHeight());
    }

    /** Resizes the layer about its centre. */
    public void setLayerSize(int width, int height) {
        // Width 200 to 100 at x 50 moves x to 100, keeping the centre at 150.
        place(getX() + (getLayoutParams().width - width) / 2f, getY() + (getLayoutParams().height - height) / 2f, width, height);
    }

    private void place(float x, float y, int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
        setX(x);
        setY(y);
        // The largest text size whose widest line and all lines fit inside the padding.
        Paint paint = new Paint(text.getPaint());
        // Measured at 100 px, then scaled, since text width grows in step with size.
        paint.setTextSize(100);
        String[] lines = textInfo.getText().split("\n");
        // Starts at 1 so empty text doesn't divide by zero.
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        // Width 224 with a 24 px handle, and a widest line of 400 at size 100: 100 * 200 / 400 =
        // 50 px. Each line takes 1.2 times the size in height.
        float size = Math.min(100 * (width - handleSize) / widest, (height - handleSize) / (lines.length * 1.2f));
        // At least 1 px, even when the layer is no bigger than the handle.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, size));
    }

    /** Returns the new state; a locked layer ignores touches and shows no handle. */
    public boolean setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        handle.setVisibility(unlocked ? VISIBLE : INVISIBLE);
        return unlocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!unlocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] parentAt = new int[2];
                ((View) getParent()).getLocationOnScreen(parentAt);
                // Screen coordinates, to compare with getRawX and getRawY.
                centreX = parentAt[0] + getX() + getWidth() / 2f;
                centreY = parentAt[1] + getY() + getHeight() / 2f;
                // In the layer's own coordinates: any touch right of and below the handle's
                // top-left corner resizes.
                resizing = event.getX() >= handle.getLeft() && event.getY() >= handle.getTop();
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                startWidth = getWidth();
                startHeight = getHeight();
                startRotation = getRotation();
                startDistance = (float) Math.hypot(downX - centreX, downY - centreY);
                startAngle = angle(downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // Measured from the centre: a finger 100 px out at the start and 150 now gives
                    // scale 1.5.
                    float scale = (float) Math.hypot(event.getRawX() - centreX, event.getRawY() - centreY) / startDistance;
                    int width = (int) (startWidth * scale), height = (int) (startHeight * scale);
                    place(startX + (startWidth - width) / 2f, startY + (startHeight - height) / 2f, width, height);
                    setRotation(startRotation + angle(event.getRawX(), event.getRawY()) - startAngle);
                } else {
                    // Raw coordinates, because event coordinates move with the layer and would
                    // cancel the drag.
                    setX(startX + event.getRawX() - downX);
                    setY(startY + event.getRawY() - downY);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
    }
}
