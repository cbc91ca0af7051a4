/*
 * Shows one category's background images as a three-column grid and reports the chosen image to
 * the hosting activity, together with the gradient settings passed in through the arguments. The
 * first nine items are free. A later item goes to the host only for premium users; otherwise the
 * fragment opens the premium screen, remembers the item in pendingPosition, and completes the
 * choice in onActivityResult once premium or a background reward comes back. Leaving the view
 * clears Glide's caches and the font cache.
 */
package ui2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ThumbnailAdapter;

import com.bumptech.glide.Glide;
import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;

import java.io.Serializable;

import common.FontUtils;
import widget.CrashLogger;

public class GradientCategoryFragment extends Fragment {
    OnImageSelectedListener listener;
    String categoryName;
    private RecyclerView recyclerView;
    /**
     * Gradient defaults, kept when the arguments carry an empty typeGradient. All four values go
     * unchanged into every onImageSelected call.
     */
    int colors[] = {Color.parseColor("#ffb400"), Color.parseColor("#f50c0c")};
    GradientDrawable.Orientation orientation = null;
    String typeGradient = "";
    Typeface typeface;
    private int radius = 0;
    ThumbnailAdapter adapter;
    String[] backgroundIds = null;
    private CoverPhotoMakerApplication app = null;
    /**
     * -1 means no item is waiting for a premium or reward result.
     */
    private int pendingPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of request 1111, started from the grid click below, are handled here.
        if (requestCode != 1111 || data == null) return;

        Serializable serializable = data.getSerializableExtra("rewardVideoDialogType");
        PremiumActivity.RewardVideoDialogType dialogType = (serializable instanceof PremiumActivity.RewardVideoDialogType) ?
                (PremiumActivity.RewardVideoDialogType) serializable : null;

        // A premium result also turns ads off before the waiting item is delivered. Premium is
        // checked before the reward flag.
        if (app != null && app.isPremium()) {
            app.adManager.setDisabled(app.isPremium());
            if (pendingPosition != -1) {
                listener.onImageSelected(backgroundIds[pendingPosition], categoryName, "", true, orientation, colors, typeGradient, radius);
            }
        } else if (data.getBooleanExtra("isGetRewarded", false)) {
            // A reward counts only when it was granted for the BACKGROUND dialog type, matching
            // the extra sent with the request.
            if (dialogType != null && dialogType == PremiumActivity.RewardVideoDialogType.BACKGROUND) {
                if (pendingPosition != -1) {
                    listener.onImageSelected(backgroundIds[pendingPosition], categoryName, "", true, orientation, colors, typeGradient, radius);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_backgund, container, false);

        categoryName = getArguments().getString("categoryName");

        if (getArguments() != null) {
            // The gradient keys are read only when typeGradient is non-empty, so an empty value
            // keeps the field defaults. The callers must send the keys spelled exactly as here,
            // including orintation and prog_radious.
            if (!getArguments().getString("typeGradient").equals("")) {
                typeGradient = getArguments().getString("typeGradient");
                colors = getArguments().getIntArray("colorArr");
                orientation = (GradientDrawable.Orientation) getArguments().get("orintation");
                radius = getArguments().getInt("prog_radious");
            }
        }

        if (getActivity() != null && getActivity().getApplication() instanceof CoverPhotoMakerApplication) {
            app = (CoverPhotoMakerApplication) getActivity().getApplication();
        }

        // This cast throws ClassCastException unless the host activity implements
        // OnImageSelectedListener.
        listener = (OnImageSelectedListener) getActivity();
        typeface = FontUtils.getTypeface(getActivity());

        recyclerView = rootView.findViewById(R.id.gridview);
         GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Category names are matched exactly and case-sensitively against these ten names.
        if (categoryName.equals("Abstract"))
            backgroundIds = FontUtils.abstractBackgrounds;
        else if (categoryName.equals("Zig Zag"))
            backgroundIds = FontUtils.zigZagBackgrounds;
        else if (categoryName.equals("Creative Design"))
            backgroundIds = FontUtils.creativeDesignBackgrounds;
        else if (categoryName.equals("Dot"))
            backgroundIds = FontUtils.dotBackgrounds;
        else if (categoryName.equals("Wood"))
            backgroundIds = FontUtils.woodBackgrounds;
        else if (categoryName.equals("Water color"))
            backgroundIds = FontUtils.waterColorBackgrounds;
        else if (categoryName.equals("Blur"))
            backgroundIds = FontUtils.blurBackgrounds;
        else if (categoryName.equals("Nature"))
            backgroundIds = FontUtils.natureBackgrounds;
        else if (categoryName.equals("Black and white"))
            backgroundIds = FontUtils.blackAndWhiteBackgrounds;
        else if (categoryName.equals("Texture"))
            backgroundIds = FontUtils.textureBackgrounds;

        // No adapter is built for an empty array; setAdapter below then receives null and the grid
        // stays empty.
        if (backgroundIds.length != 0)
            adapter = new ThumbnailAdapter(getActivity(), backgroundIds,app);

        if (adapter != null) {
            adapter.setListener(new ThumbnailAdapter.ClickListener() {
                @Override
                public void onItemClick(int position) {
                    // items after the first nine need premium or a rewarded video
                    if (position>8){
                        if (app != null && app.isPremium()) {
                            listener.onImageSelected(backgroundIds[position], categoryName, "", true, orientation, colors, typeGradient, radius);
                        }else {
                            // For example, position 9 is the tenth item: without premium it is
                            // stored here and the premium screen opens with the background reward
                            // dialog, while position 8 goes straight to the host.
                            pendingPosition = position;
                            Intent intent = new Intent(getActivity(),PremiumActivity.class);
                            intent.putExtra("showRewardVideoDialog", true);
                            intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.BACKGROUND);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult under 1111.
                            startActivityForResult(intent,1111);
                        }
                    }else {
                        listener.onImageSelected(backgroundIds[position], categoryName, "", true, orientation, colors, typeGradient, radius);
                    }

                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
        }

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Called on every scroll-state change, idle included, and always with true.
                listener.onGridScrolled(true);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the grid and adapter references when the fragment itself ends.
        recyclerView = null;
        adapter = null;
        FontUtils.clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide clears the disk cache only off the main thread and clears memory only on it, hence
        // the split below. The thread is given the context now, as the fragment may be detached by
        // the time it runs.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(context).clearDiskCache();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    CrashLogger.logException(e,"Exception");
                }
            }
        }).start();
        Glide.get(getActivity()).clearMemory();
        // After this the array is gone, so a grid position can no longer be resolved to an id
        // until onCreateView picks the category again.
        backgroundIds = null;
        FontUtils.clearCache();
    }
}
