/*
 * Lists drawable resources named by strings, loads each through Glide, and marks at most one as
 * selected. A tap moves the mark by rebinding the old and new rows, then tells the optional
 * OnItemClickListener the tapped position. setSelectedPosition changes the mark from outside
 * without calling the listener. Each position is its own view type and its item id equals the
 * position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlarel.covermaker.R;

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableHolder> {
    String[] names;
    Context context;

    /**
     * -1 means nothing is selected at first.
     */
    int selectedPosition = -1;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DrawableAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public DrawableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_adapter, parent, false);

        DrawableHolder vh = new DrawableHolder(itemView);
        // Focus is turned off on the parent RecyclerView.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);

        return vh;
    }

    @Override
    public void onBindViewHolder(DrawableHolder holder, final int position) {
        // The drawable id is resolved on every bind; 0 comes back when no drawable has that name.
        int source = context.getResources().getIdentifier(names[position], "drawable", context.getPackageName());

        Glide.with(context).load(source).thumbnail(0.1f).dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);

        if(selectedPosition == position){
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are rebound and selectedPosition is updated before the listener runs,
                // so the listener sees the new selection. A null listener is skipped.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(selectedPosition = position);
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, a holder is never rebound at a different position.
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows because the previously marked row is not tracked.
        notifyDataSetChanged();
    }

    public static class DrawableHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedMark;
        public LinearLayout container;

        public DrawableHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.item_image);
            selectedMark = itemView.findViewById(R.id.view_image);
            container = itemView.findViewById(R.id.lay);
        }
    }
}
