/*
 * Supplies grid cells for a sticker category. Each cell loads its named item through Glide and
 * shows a lock icon on indices above 7 unless the user is premium. The lock rule mirrors the click
 * rule in CoverFragment, and the public holder field lets that fragment release the last bound
 * cell.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.JniUtils;
import com.ixlarel.covermaker.utility.CustomSquareImageView;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    String[] items;
    /**
     * Reassigned on every getView call, so it refers only to the most recently bound cell.
     */
    public ViewHolder holder=null;

    private CoverPhotoMakerApplication app=null;

    public StickerAdapter(Context c, String[] files,CoverPhotoMakerApplication app) {
        context = c;
        items = files;
        inflater = LayoutInflater.from(c);
        this.app =app;
    }

    public class ViewHolder {
        public CustomSquareImageView thumbnail;
        public ImageView lock;

    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Loads whatever JniUtils.decryptResourceJni returns for name. thumbnail(0.1f) first shows a
     * copy at a tenth of the size, and no_image fills the view while loading and on failure.
     */
    void loadThumbnail(String name,ImageView thumbnailView){

        com.bumptech.glide.Glide.with(context)
                .load(JniUtils.decryptResourceJni(context,name)).thumbnail(0.1f).dontAnimate().centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(thumbnailView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled view keeps its holder in the tag, which avoids inflating again and repeating
        // the findViewById lookups.
        if (view == null) {

            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_snap, null);

            holder= new ViewHolder();
            holder.thumbnail = view.findViewById(R.id.thumbnail_image);
            holder.lock =  view.findViewById(R.id.img_lock);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        loadThumbnail(items[position],holder.thumbnail);



            // Both branches set visibility because a recycled cell may still show the lock from an
            // earlier position.
            if (position>7 && (app==null || !app.isPremium())) {
                holder.lock.setVisibility(View.VISIBLE);
            }
            else{
                holder.lock.setVisibility(View.GONE);
            }

        return view;
    }
}
