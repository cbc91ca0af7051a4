/*
 * Shows a list of drawable resources, looked up by name, and marks at most one of them as
 * selected. Each bind resolves the name to a resource id and loads it through Glide. The selected
 * index lives in selectedPosition. A tap moves the selection by rebinding only the old row and the
 * new row. setSelectedPosition instead rebinds every row. Each position reports its own view type,
 * so a holder is only reused for the position it was created for.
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

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
    String[] names;
    Context context;

    /**
     * Starting at 500, no row shows the mark unless the list holds at least 501 names.
     */
    int selectedPosition = 500;

    public BackgroundAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_adapterbg, parent, false);

        BackgroundHolder vh = new BackgroundHolder(itemView);
        // The parent's id is overwritten with the position-based viewType, and focus is
        // disabled.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);

        return vh;
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, final int position) {
        // The drawable id is resolved on every bind; getIdentifier returns 0 when no drawable has
        // that name.
        int source = context.getResources().getIdentifier(names[position], "drawable", context.getPackageName());
        // Unlike DrawableAdapter, this also applies centerCrop() before the placeholders.
        Glide.with(context).load(source).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);

        if(selectedPosition == position){
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first call rebinds the previously selected row, which then hides its mark.
                // The assignment inside the second call updates the selection before the tapped
                // row is rebound to show its mark.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(selectedPosition = position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the positions, so they follow the index, not the name.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never rebinds
        // a holder made for one position at another position.
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is used because the previously marked row is not tracked here.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's image, selection mark and clickable container so binding avoids repeated
     * lookups.
     */
    public static class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedMark;
        public LinearLayout container;

        public BackgroundHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.item_image);
            selectedMark = itemView.findViewById(R.id.view_image);
            container = itemView.findViewById(R.id.lay);
        }
    }
}
