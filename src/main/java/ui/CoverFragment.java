/*
 * Shows one sticker category in a grid and hands the chosen sticker to the host activity.
 * onCreateView reads the category from the arguments, picks a FontUtils name array and a color
 * style, and binds them to a StickerAdapter. Taps on indices 0 to 7, or on any index for a premium
 * user, go straight to the listener. Other taps save the index and open PremiumActivity with
 * request code 1111, and onActivityResult delivers the saved sticker if the user came back premium
 * or rewarded. Tearing down the view clears Glide caches and drops the adapter, grid and listener.
 */
package ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;

import java.io.Serializable;

import common.FontUtils;
import widget.CrashLogger;

public class CoverFragment extends Fragment {
    /**
     * Read from the "categoryName" argument; it chooses which FontUtils array fills the grid.
     */
    String categoryName;//name of category
    /**
     * The host activity, cast in onCreateView; every sticker choice leaves the fragment through
     * this reference.
     */
    StickerListener listener;
    /**
     * Holds "colored" or "white" after onCreateView, and is passed unchanged with each chosen
     * sticker.
     */
    String colorStyle;//color style of items
    String[] items = null;//item names of the category

    StickerAdapter adapter;
    GridView gridView;//gridview for displaying items
    Typeface typeface;

    private CoverPhotoMakerApplication app=null;
    /**
     * Copied from the "position" argument, a String that is separate from the grid index used by
     * the click handler.
     */
    String position;
    /**
     * Grid index of the last locked sticker tapped, -1 until one is tapped; onActivityResult reads
     * it after the premium screen returns. Example: a free user taps index 9, 9 is stored, and a
     * later sticker reward delivers items[9].
     */
    private int selectedPosition=-1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 matches the request code used when a locked item opens PremiumActivity; a result
        // without data is ignored.
        if (requestCode == 1111 && data != null) {
            PremiumActivity.RewardVideoDialogType dialogType = null;

            //Get serializable
            Serializable serializable = data.getSerializableExtra("rewardVideoDialogType");
            // instanceof is false for null, so a missing extra leaves dialogType null and only the
            // premium branch can then deliver.
            if (serializable instanceof PremiumActivity.RewardVideoDialogType) {
                dialogType = (PremiumActivity.RewardVideoDialogType) serializable;
            }

            //Check premium user or rewarded user
            if (app != null && app.isPremium()) {

                // Syncs the ad manager with the current premium flag before delivering the
                // sticker the user tried to open.
                app.adManager.setDisabled(app.isPremium());
                // -1 means no locked item was tapped, so there is nothing to deliver.
                if(selectedPosition!=-1){
                    listener.onStickerSelected(items[selectedPosition],colorStyle,"");
                }
            } else if (data.getBooleanExtra("isGetRewarded", false)
                    && dialogType != null) {

                //Rewarded user
                if (dialogType == PremiumActivity.RewardVideoDialogType.STICKER) {
                    // Reached only when the result has isGetRewarded true and the STICKER dialog
                    // type; other reward types deliver nothing.
                    if(selectedPosition!=-1){
                        listener.onStickerSelected(items[selectedPosition],colorStyle,"");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_frag,
                container, false);

        // The arguments must hold a non-null categoryName, since equals is called on it below.
        categoryName = getArguments().getString("categoryName");
        position= getArguments().getString("position");
        typeface = FontUtils.getTypeface(getActivity());

        // app stays null when the application is not of this class, and the lock checks then treat
        // the user as not premium.
        if (getActivity() != null && getActivity().getApplication() instanceof CoverPhotoMakerApplication) {
            app = (CoverPhotoMakerApplication) getActivity().getApplication();
        }


        //initializing color style and  items
        if (categoryName.equals("offer")) {
            // Only sports, white and shape get "white"; every other listed category gets
            // "colored".
            colorStyle = "colored";
            items = FontUtils.offerStickers;

        } else if (categoryName.equals("sale")) {
            colorStyle = "colored";
            items = FontUtils.saleStickers;

        } else if (categoryName.equals("banner")) {
            colorStyle = "colored";
            items = FontUtils.bannerStickers;

        } else if (categoryName.equals("sports")) {
            colorStyle = "white";
            items = FontUtils.sportsStickers;

        } else if (categoryName.equals("ribbon")) {
            colorStyle = "colored";
            items = FontUtils.ribbonStickers;

        } else if (categoryName.equals("birth")) {
            colorStyle = "colored";
            items = FontUtils.birthdayStickers;

        } else if (categoryName.equals("decorat")) {
            colorStyle = "colored";
            items = FontUtils.decorationStickers;

        } else if (categoryName.equals("party")) {
            colorStyle = "colored";
            items = FontUtils.partyStickers;

        } else if (categoryName.equals("music")) {
            colorStyle = "colored";
            items = FontUtils.musicStickers;

        } else if (categoryName.equals("festival")) {
            colorStyle = "colored";
            items = FontUtils.festivalStickers;

        } else if (categoryName.equals("love")) {
            colorStyle = "colored";
            items = FontUtils.loveStickers;

        } else if (categoryName.equals("college")) {
            colorStyle = "colored";
            items = FontUtils.collegeStickers;

        }
        else if (categoryName.equals("circle")) {
            colorStyle = "colored";
            items = FontUtils.circleStickers;

        }
        else if (categoryName.equals("coffee")) {
            colorStyle = "colored";
            items = FontUtils.coffeeStickers;

        }
        else if (categoryName.equals("cares")) {
            colorStyle = "colored";
            items = FontUtils.caresStickers;

        }
        else if (categoryName.equals("nature")) {
            colorStyle = "colored";
            items = FontUtils.natureStickers;

        }
        else if (categoryName.equals("word")) {
            colorStyle = "colored";
            items = FontUtils.wordStickers;

        }
        else if (categoryName.equals("hallow")) {
            colorStyle = "colored";
            items = FontUtils.halloweenStickers;

        }
        else if (categoryName.equals("animal")) {
            colorStyle = "colored";
            items = FontUtils.animalStickers;

        }
        else if (categoryName.equals("cartoon")) {
            colorStyle = "colored";
            items = FontUtils.cartoonStickers;

        }

        else if (categoryName.equals("white")) {
            colorStyle = "white";
            items = FontUtils.whiteStickers;

        } else if (categoryName.equals("shape")) {
            colorStyle = "white";
            items = FontUtils.shapeStickers;

        }


        adapter = new StickerAdapter(getActivity(), items,app);
        // The host activity must implement StickerListener, or this cast throws
        // ClassCastException.
        listener = (StickerListener) getActivity();

        gridView = rootView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // This int position shadows the fragment's String field of the same name.
            @Override public void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {


                // Indices above 7 are locked for non-premium users, and StickerAdapter shows its
                // lock icon with the same test, so the two must change together. Example: index 7
                // is delivered at once, while index 8 opens PremiumActivity.
                if (position>7 && (app==null || !app.isPremium())) {

                    selectedPosition=position;
                    //Locked item: open the premium screen
                    Intent intent = new Intent(getActivity(), PremiumActivity.class);
                    intent.putExtra("showRewardVideoDialog", true);
                    // Sent so the returned result can name the reward type; onActivityResult
                    // accepts only STICKER.
                    intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.STICKER);
                    startActivityForResult(intent, 1111);

                } else {
                    // The category argument is an empty string here, the same as in both delivery
                    // paths of onActivityResult.
                    listener.onStickerSelected(items[position],colorStyle,"");

                }

            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        gridView =null;
        adapter =null;
        listener =null;
        FontUtils.cleanUp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs the Glide call on a background thread, sleeping 100 ms afterwards; an interrupt is
        // only logged. The thread is given the context now, as the fragment may be detached by the
        // time it runs.
        final Context context = getActivity().getApplicationContext();
        new Thread( new Runnable() {
            @Override public void run() {
                try {
                    com.bumptech.glide.Glide.get(context).clearDiskCache();
                    Thread.sleep( 100 );
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    CrashLogger.logException( e,"Exception" );
                }
            }
        } ).start();

        // Glide requires clearMemory on the main thread, unlike clearDiskCache, so this call stays
        // outside the background thread.
        com.bumptech.glide.Glide.get( getActivity()).clearMemory();
        // adapter.holder is the holder StickerAdapter bound last; dropping its thumbnail and the
        // holder releases the fragment's hold on that cell.
        if(adapter.holder!=null){
            com.bumptech.glide.Glide.get(getActivity()).clearMemory();
            adapter.holder.thumbnail=null;
            adapter.holder=null;
        }
        // onCreateView rebuilds all of these, so a new view starts from fresh objects.
        gridView =null;
        adapter =null;
        listener =null;

        colorStyle=null;

        items=null;
        FontUtils.cleanUp();
    }
}
