package stickers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.GuidelineImageView;

import app.image.DensityUtils;

/**
 * A sticker layer on the poster. Child 0 is a frame shown while the sticker is touched, child 1
 * the ImageView with the sticker's image. One finger moves it; two fingers resize and rotate it.
 * While it is touched the poster's guides show, with a centre line highlighted when the sticker's
 * centre is on it. A locked sticker (unlocked false) lets touches through.
 */
public class StickerView extends FrameLayout {
    public boolean unlocked = true;
    private final GuidelineImageView guides;
    private final View frame;
    /**
     * lastX and lastY hold the previous event's position in poster coordinates. The start values
     * are taken when a second finger lands.
     */
    private float lastX, lastY, startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    public StickerView(Context context, GuidelineImageView guides) {
        super(context);
        this.guides = guides;
        frame = new View(context);
        frame.setBackgroundResource(R.drawable.sticker_frame);
        frame.setVisibility(INVISIBLE);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Locks (false) or unlocks (true) the sticker; returns the new state. */
    public boolean setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        return unlocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // False lets the touch fall through to the views beneath.
        if (!unlocked) {
            return false;
        }
        // In the poster's coordinates, which the sticker's own moving and turning don't shift.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(getMatrix());
        ev.offsetLocation(getLeft(), getTop());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                frame.setVisibility(VISIBLE);
                guides.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(ev);
                startAngle = angle(ev);
                startRotation = getRotation();
                // The scale maths expects fixed pixel sizes here; MATCH_PARENT and WRAP_CONTENT
                // are negative constants.
                startWidth = getLayoutParams().width;
                startHeight = getLayoutParams().height;
                break;
            case MotionEvent.ACTION_MOVE:
                // startDistance is 0 after a finger lifts, so two fingers do nothing until a new
                // one lands. This also keeps the division off zero.
                if (ev.getPointerCount() > 1 && startDistance > 0) {
                    float scale = distance(ev) / startDistance;
                    // Fingers 100 px apart, now 150: scale 1.5, so 200 by 120 becomes 300 by 180.
                    resize(Math.round(startWidth * scale), Math.round(startHeight * scale));
                    setRotation(startRotation + angle(ev) - startAngle);
                } else if (ev.getPointerCount() == 1) {
                    // The step since the last event; it holds because poster coordinates don't
                    // shift as the sticker moves.
                    setX(getX() + ev.getX() - lastX);
                    setY(getY() + ev.getY() - lastY);
                }
                View poster = (View) getParent();
                // Within 4 dp of the poster's centre line counts as on it.
                int near = DensityUtils.dpToPx(getContext(), 4);
                guides.setHighlights(Math.abs(getX() + getWidth() / 2f - poster.getWidth() / 2f) < near,
                        Math.abs(getY() + getHeight() / 2f - poster.getHeight() / 2f) < near);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                frame.setVisibility(INVISIBLE);
                guides.setVisibility(GONE);
                break;
        }
        // The finger that stays: after the first one lifts, the second becomes the first.
        int stays = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
        // Set on every event, including DOWN, so the first move starts from the touch point.
        lastX = ev.getX(stays);
        lastY = ev.getY(stays);
        ev.recycle();
        return true;
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }

    // A new size about the same centre.
    private void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A 200-wide sticker at x 50 has its centre at 150; resized to 300, x becomes 0.
        float centreX = getX() + params.width / 2f;
        float centreY = getY() + params.height / 2f;
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setX(centreX - width / 2f);
        setY(centreY - height / 2f);
    }
}
