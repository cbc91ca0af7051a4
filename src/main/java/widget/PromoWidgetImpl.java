/*
 * Builds a full-screen black FrameLayout for an in-house interstitial and routes its two controls
 * to the PromoView presenter. A tap on the image calls openStore, and the close button calls
 * onClose. The only other entry point, showImage, loads the ad picture into the image view.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlarel.covermaker.R;

import moreapps.ads.PromoView;

/**
 * The ad's image over the whole screen with a close button. A tap on the image opens the ad
 * (presenter.openStore), the button closes it (presenter.onClose).
 */
public class PromoWidgetImpl extends FrameLayout implements PromoWidget {
    private final ImageView imageView;

    public PromoWidgetImpl(Context context, PromoView presenter) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        // Making the root clickable lets it consume taps on the black area around a fit-centred
        // image, so those taps do not reach the views underneath it.
        setClickable(true);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> presenter.openStore());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(context);
        closeButton.setText(R.string.ad_close);
        closeButton.setOnClickListener(v -> presenter.onClose());
        // The close button is added after the image, so it draws on top of it in the top end
        // corner.
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void showImage(String url) {
        // Glide loads the picture asynchronously, so the image view stays empty until the load
        // finishes.
        Glide.with(getContext()).load(url).into(imageView);
    }
}
