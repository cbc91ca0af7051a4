/*
 * Backs a drag-reorderable layer list. Each entry pairs a long id with a layer view, either a
 * StickerView or a TextLayerView. Binding renders a small preview of the layer. For stickers this
 * is the image cropped to its drawn area. For text it is a background swatch in image and a
 * snapshot of the text in editView. The lock icon flips the layer's unlocked flag and reports the
 * change through PosterActivity's layerCallback. The first value of each pair is the id the drag
 * library uses to track items.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import imaging.SampledBitmapDecoder;
import widget.CrashLogger;
import stickers.StickerView;
import widget.TextLayerView;

public class DesignDragAdapter extends DragItemAdapter<Pair<Long, View>, DesignDragAdapter.DragHolder> {

    /**
     * dragHandleId names the view inside each row that starts a drag, and dragEnabled switches
     * dragging on or off. Both are handed to every DragHolder.
     */
    private boolean dragEnabled;
    private int layoutId;
    private int dragHandleId;
    Activity activity;

    public DesignDragAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutId, int dragHandleId, boolean dragEnabled) {
        super();
        this.layoutId = layoutId;
        this.dragHandleId = dragHandleId;
        this.activity = activity;
        this.dragEnabled = dragEnabled;
        // The list becomes mItemList, which bind and getUniqueItemId read by position.
        setItemList(list);
    }

    @Override
    public DragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new DragHolder(view);
    }

    @Override
    public void onBindViewHolder(DragHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final View item = mItemList.get(position).second;

        // A recycled holder still shows another layer's previews; they are cleared first, so a
        // preview that fails below is left empty rather than wrong.
        holder.image.setImageBitmap(null);
        holder.editView.setImageBitmap(null);
        try {

            if (item instanceof StickerView) {
                // Child index 1 of a sticker is taken to be its ImageView. Any other type throws
                // ClassCastException, which the catch below absorbs.
                ImageView imageView = (ImageView) ((StickerView) item).getChildAt(1);
                // A view that has not been laid out has zero width or height. createBitmap then
                // throws, and the preview stays cleared.
                Bitmap b = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                imageView.draw(c);

                float[] values = new float[9];
                imageView.getImageMatrix().getValues(values);
                // Scale from the image matrix times the drawable's intrinsic size gives its drawn
                // size. For example, a 200×100 drawable at scale 1.5 gives 300×150. Centring that
                // in a 400×400 snapshot crops from (50,125). A drawn size larger than the view
                // makes the crop throw.
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];

                Drawable d = imageView.getDrawable();
                int origW = d.getIntrinsicWidth();
                int origH = d.getIntrinsicHeight();
                final int actW = Math.round(origW * scaleX);
                final int actH = Math.round(origH * scaleY);

                // crop the rendered view to the area actually covered by the scaled drawable
                Bitmap newB = Bitmap.createBitmap(b, (b.getWidth() - actW) / 2, (b.getHeight() - actH) / 2, actW, actH);

                holder.image.setImageBitmap(newB);
                holder.image.setRotationY(imageView.getRotationY());
                holder.image.setTag(mItemList.get(position));
                // Alpha is reset because a recycled holder may still carry a faded text-background
                // alpha.
                holder.image.setAlpha(1);
                holder.editView.setImageBitmap(null);
            }

            if (item instanceof TextLayerView) {

                // A non-zero background colour becomes a 150×150 swatch. The 0–255 background
                // alpha is scaled to 0–1, so 128 gives about 0.50.
                if (((TextLayerView) item).getTextInfo().getBackgroundColor() != 0) {
                    Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(((TextLayerView) item).getTextInfo().getBackgroundColor());
                    holder.image.setImageBitmap(bitmap);
                    holder.image.setAlpha(((TextLayerView) item).getTextInfo().getBackgroundAlpha() / 255.0f);
                } else if (!((TextLayerView) item).getTextInfo().getBackgroundDrawable().equals("0")) {
                    holder.image.setImageBitmap(SampledBitmapDecoder.decodeSampledBitmap(activity,
                            activity.getResources().getIdentifier(((TextLayerView) item).getTextInfo().getBackgroundDrawable(), "drawable", activity.getPackageName()), 150, 150));
                    holder.image.setAlpha(((TextLayerView) item).getTextInfo().getBackgroundAlpha() / 255.0f);
                } else {
                    holder.image.setAlpha(1);
                    holder.image.setImageResource(R.drawable.trans);
                }

                // Child index 2 is rendered at its current size, so editView shows the text as it
                // appears on the poster.
                View textView = ((TextLayerView) item).getChildAt(2);

                Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);

                textView.draw(c);
                holder.editView.setImageBitmap(b);

            }
        } catch (Exception e) {
            // Any failure is logged, and binding carries on so that the lock icon is still set.
            e.printStackTrace();
            CrashLogger.logException(e,"Exception");
        }

        // The icon reflects the layer's current unlocked field each time the row is bound.
        if (item instanceof StickerView) {

            if (((StickerView) item).unlocked) {
                holder.lockView.setImageResource(R.drawable.ic_unlock);
            } else {
                holder.lockView.setImageResource(R.drawable.ic_lock);
            }
        }
        if (item instanceof TextLayerView) {

            if (((TextLayerView) item).unlocked) {
                holder.lockView.setImageResource(R.drawable.ic_unlock);
            } else {
                holder.lockView.setImageResource(R.drawable.ic_lock);
            }
        }

        // The field is set from setUnlocked's return value rather than the requested state, and
        // the icon follows the requested state. The activity passed in must be a PosterActivity,
        // or the cast in the callback line fails.
        holder.lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof StickerView) {
                    if (((StickerView) item).unlocked) {
                        ((StickerView) item).unlocked = ((StickerView) item).setUnlocked(false);
                        holder.lockView.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((StickerView) item).unlocked = ((StickerView) item).setUnlocked(true);
                        holder.lockView.setImageResource(R.drawable.ic_unlock);
                    }
                }
                if (item instanceof TextLayerView) {
                    if (((TextLayerView) item).unlocked) {
                        ((TextLayerView) item).unlocked = ((TextLayerView) item).setUnlocked(false);
                        holder.lockView.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((TextLayerView) item).unlocked = ((TextLayerView) item).setUnlocked(true);
                        holder.lockView.setImageResource(R.drawable.ic_unlock);
                    }
                }
                ((PosterActivity) activity).layerCallback.onLayerChanged(false);
            }
        });

    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's first value must be unique in the list for the drag library to tell rows
        // apart.
        return mItemList.get(position).first;
    }


    class DragHolder extends DragItemAdapter.ViewHolder {
        TextView title;
        ImageView image;
        ImageView editView;
        ImageView lockView;

        DragHolder(View itemView) {
            // The handle id and dragEnabled flag go to the library's holder, which wires up
            // dragging for this row.
            super(itemView, dragHandleId, dragEnabled);
            title = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image1);
            editView = itemView.findViewById(R.id.auto_fit_edit_text);
            lockView = itemView.findViewById(R.id.img_lock);

        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        /**
         * Row taps are ignored here; only the lock icon reacts to clicks.
         */
        @Override
        public void onItemClicked(View view) {
        }
    }

}
