/*
 * Shows template thumbnails in a RecyclerView. Each path string is handed to a ByteImageView.
 * Items after the ninth show a lock icon unless an app is given and reports premium. Taps and long
 * taps on the thumbnail go to the ClickListener with the holder's layout position. When a holder
 * is recycled, its thumbnail's onDetachedFromWindow is called directly.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.utility.ByteImageView;

import widget.CrashLogger;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    private Context context;
    /**
     * Must be set through setListener before any tap. A null listener causes a
     * NullPointerException, which the handlers below do not catch.
     */
    private ClickListener listener;
    String[] paths;
    private CoverPhotoMakerApplication app;

    public ThumbnailAdapter(Context context, String[] paths, CoverPhotoMakerApplication app) {
        this.context = context;
        this.paths=paths;
        this.app= app;

    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ByteImageView thumbnail;
        public ImageView lock;
        public RelativeLayout root;

        public ThumbnailHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            thumbnail = view.findViewById(R.id.thumbnail_image);
            lock=view.findViewById(R.id.img_lock);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An IndexOutOfBoundsException from the listener is logged, and the whole
                        // list is rebound, so the rows redraw against the current data.
                        listener.onItemClick(getLayoutPosition());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();

                        CrashLogger.logException(e,"Exception");
                        notifyDataSetChanged();
                    }
                }
            });

            thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        listener.onItemLongClick(getLayoutPosition());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();

                        CrashLogger.logException(e,"Exception");
                        notifyDataSetChanged();
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger also
                    // delivers a normal click and onItemClick runs after onItemLongClick.
                    return false;
                }
            });

        }
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_grid_item, parent, false);
        return new ThumbnailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ThumbnailHolder holder, int position) {
        holder.thumbnail.setViewParams(paths[position]);
        // Positions 0 to 8, the first nine items, are never locked. Position 9 shows the lock for
        // a non-premium user.
        if (position>8)
        {

            // A missing app object is treated as non-premium.
            if(app==null || !app.isPremium())
            {
                holder.lock.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.lock.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.lock.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public void onViewRecycled(ThumbnailHolder holder) {

        super.onViewRecycled(holder);
        // The thumbnail's detach handling runs as soon as the holder goes back to the pool, not
        // only when the view leaves the window.
        holder.thumbnail.onDetachedFromWindow();
    }

    public interface ClickListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public void setListener(ClickListener clickListener){
        this.listener = clickListener;
    }
}
