/*
 * Shows an image from the launching intent's data URI in a zoomable view, and offers sharing,
 * navigation and a rating and feedback panel. onCreate loads preferences, may start a native ad,
 * wires the clickable views to onClick and calls initViews, which loads the image and may open a
 * save confirmation dialog. When the application object is available, sharing goes through its ad
 * manager, and the interstitial reports back through onAdClosed or onFailed, both of which end in
 * shareImage. The stored "feedBack" flag and request code 2299 together decide whether the
 * feedback panel or the more-apps ad area is visible.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.image.BitmapUtils;
import app.image.MediaFileHelper;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import common.FontUtils;
import widget.CrashLogger;
import listeners.ShareListener;
import app.ads.MoreAppsAdManager;

/**
 * Handles clicks for every button and rating view through one switch in onClick. As the
 * ShareListener passed to the interstitial, it gets the callback that carries out the share.
 */
public class ShareImageActivity extends Activity implements View.OnClickListener, ShareListener {

    private SubsamplingScaleImageView imageView;
    private Uri imageUri;
    SharedPreferences prefs;
    String fromSource;
    /**
     * The three parallel arrays share one index order: 0 is bad, 1 is good, 2 is excellent. The
     * rating branches in onClick write ratingIcons by these fixed indexes.
     */
    View ratingIcons[] = new View[3];
    RelativeLayout useLayouts[] = new RelativeLayout[3];
    TextView ratingTexts[] = new TextView[3];
    /**
     * One editor is created in onCreate and reused by every feedback tab click, and each of those
     * clicks commits it.
     */
    SharedPreferences.Editor prefsEditor;
    Typeface typeface;
    LinearLayout helpFeedbackLayout;
    LinearLayout instructionsLayout;
    /**
     * Stays null unless the Application instance is a CoverPhotoMakerApplication. Every ad and
     * premium use first checks it against null.
     */
    private CoverPhotoMakerApplication app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The instanceof check stops a ClassCastException when the app runs under another
        // Application class. In that case the ads are skipped and sharing happens directly.
        if (getApplication() instanceof CoverPhotoMakerApplication) {
            app = (CoverPhotoMakerApplication) getApplication();
        }

        if (app != null) {

            MoreAppsAdManager.MoreAppsStyle style = new MoreAppsAdManager.MoreAppsStyle();
            style.textColor = getResources().getColor(R.color.colorTheme);
            style.font = "OPENSANS-SEMIBOLD.ttf";
            style.itemTextColor = getResources().getColor(R.color.colorback);
            style.itemFont = "OPENSANS-SEMIBOLD.ttf";
            // Requests a native more-apps ad into moreAppAd_rel. Whether that container is visible
            // is decided later in this method from the feedBack flag.
            app.adManager.showNative(this, (ViewGroup) findViewById(R.id.moreAppAd_rel), style);

        }

        typeface = FontUtils.getTypeface(this);

        TextView tvTitle = (TextView) findViewById(R.id.txt_toolbar);
        tvTitle.setTypeface(typeface);

        initViews();
        // The bad, good and excellent rows each have a normal and a "_Hide" view. Both views of a
        // row reach the same case in onClick, so they produce the same state.
        findViewById(R.id.lay_good).setOnClickListener(this);
        findViewById(R.id.lay_bad).setOnClickListener(this);
        findViewById(R.id.lay_excellent).setOnClickListener(this);
        findViewById(R.id.lay_good_Hide).setOnClickListener(this);
        findViewById(R.id.lay_bad_Hide).setOnClickListener(this);
        findViewById(R.id.lay_excellent_Hide).setOnClickListener(this);
        ratingIcons[0] = findViewById(R.id.img_b);
        ratingIcons[1] = findViewById(R.id.img_g);
        ratingIcons[2] = findViewById(R.id.img_e);

        ratingTexts[0] = (TextView) findViewById(R.id.txt_b);

        ratingTexts[1] = (TextView) findViewById(R.id.txt_g);
        ratingTexts[2] = (TextView) findViewById(R.id.txt_e);
        useLayouts[0] = (RelativeLayout) findViewById(R.id.lay_UseBad);
        useLayouts[1] = (RelativeLayout) findViewById(R.id.lay_UseGood);
        useLayouts[2] = (RelativeLayout) findViewById(R.id.lay_UseExcellent);
        findViewById(R.id.lay_TabBad).setOnClickListener(this);
        helpFeedbackLayout = (LinearLayout) findViewById(R.id.lay_helpFeedback);
        instructionsLayout = (LinearLayout) findViewById(R.id.lay_instructions);
        // If feedback was given in an earlier session, the panel is hidden and the ad area takes
        // its place. onActivityResult makes the same switch during the current session.
        if (prefs.getBoolean("feedBack", false)) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);
        } else {
            helpFeedbackLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.GONE);
        }
        findViewById(R.id.lay_TabGood).setOnClickListener(this);
        findViewById(R.id.lay_TabExcelent).setOnClickListener(this);

        ((TextView) findViewById(R.id.txt_helpTitle)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_g)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_b)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_e)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_g_h)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_b_h)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_e_h)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt1)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt3)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt4)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt5)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt6)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt7)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt8)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt9)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt11)).setTypeface(typeface);
    }


    public void initViews() {

        imageView = (SubsamplingScaleImageView) findViewById(R.id.image);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share_lay).setOnClickListener(this);
        findViewById(R.id.btn_more_lay).setOnClickListener(this);
        // "from" and the image URI are read only when the intent carries data. Otherwise both keep
        // their previous values.
        if (getIntent() != null && getIntent().getData() != null) {
            fromSource = getIntent().getStringExtra("from");
            imageUri = getIntent().getData();
        }

        imageView.setImage(ImageSource.uri(imageUri));

        // The save confirmation dialog appears only when this screen was opened from
        // PosterActivity. The comparison ignores case; a missing "from" is no PosterActivity.
        if ("PosterActivity".equalsIgnoreCase(fromSource)) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.save_success_picture_dialog);
            dialog.setCancelable(true);
            ((TextView) dialog.findViewById(R.id.heater)).setTypeface(typeface);
            ((TextView) dialog.findViewById(R.id.txt_free)).setTypeface(typeface);
            TextView tvPath = (TextView) dialog.findViewById(R.id.txt_path);
            tvPath.setTypeface(typeface);
            // This is display text built from the Pictures directory constant plus a folder label.
            // It is not a path that was looked up.
            tvPath.setText(Environment.DIRECTORY_PICTURES + " :-> Cover Photo Maker");
            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
            btnOk.setTypeface(typeface);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The animation style is set on the window attributes before show(), so it already
            // applies to the dialog's entrance.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            dialog.show();
        }
    }

    /**
     * Shows the layout whose view id equals id and hides the other two. For example,
     * R.id.lay_UseGood makes index 1 visible and hides 0 and 2. An id that matches none of them
     * hides all three.
     */
    public void selectUseLayout(int id) {
        for (int i = 0; i < useLayouts.length; i++) {
            if (useLayouts[i].getId() == id) {
                useLayouts[i].setVisibility(View.VISIBLE);
            } else {
                useLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same matching as selectUseLayout, but colors the matching label green1 and the
     * others black1. An id that matches no label leaves all three black.
     */
    public void highlightRating(int id) {
        for (int i = 0; i < ratingTexts.length; i++) {
            if (ratingTexts[i].getId() == id) {
                ratingTexts[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            } else {
                ratingTexts[i].setTextColor(ContextCompat.getColor(this, R.color.black1));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Called after finish() so that the slide animation replaces the default closing
                // transition.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;

            case R.id.btn_home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP pops any activities above an existing
                // MainActivity in the task. That instance then receives the intent instead of
                // being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;

            case R.id.btn_more_lay:
                String devName = getResources().getString(R.string.dev_name);

                final String url = "https://play.google.com/store/apps/developer?id=" + devName;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);

                break;

            case R.id.btn_share_lay:
                // With an ad manager present, sharing waits for the interstitial's callback.
                // Without one, it happens at once.
                if (app != null) {
                    app.adManager.showInterstitial(this, this);
                } else {
                    shareImage();
                }

                break;

            // Each rating case hides the instructions and gives the chosen icon its "_2" drawable
            // while the other two get the plain one. It then highlights the matching label and
            // shows the matching use layout.
            case R.id.lay_excellent:
            case R.id.lay_excellent_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingIcons[0].setBackgroundResource(R.drawable.bad);
                ratingIcons[1].setBackgroundResource(R.drawable.good);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent_2);
                highlightRating(R.id.txt_e);
                selectUseLayout(R.id.lay_UseExcellent);
                break;
            case R.id.lay_bad:
            case R.id.lay_bad_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingIcons[0].setBackgroundResource(R.drawable.bad_2);
                ratingIcons[1].setBackgroundResource(R.drawable.good);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent);
                highlightRating(R.id.txt_b);
                selectUseLayout(R.id.lay_UseBad);
                break;
            case R.id.lay_good:
            case R.id.lay_good_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingIcons[0].setBackgroundResource(R.drawable.bad);
                ratingIcons[1].setBackgroundResource(R.drawable.good_2);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent);
                highlightRating(R.id.txt_g);
                selectUseLayout(R.id.lay_UseGood);
                break;

            case R.id.lay_TabBad:
                // commit() writes synchronously, so the flag is already saved before the mail app
                // opens. It stays saved even if no mail app is found.
                prefsEditor.putBoolean("feedBack", true);
                prefsEditor.commit();
                sendFeedbackEmail();
                break;
            case R.id.lay_TabGood:
                prefsEditor.putBoolean("feedBack", true);
                prefsEditor.commit();
                sendFeedbackEmail();
                break;
            case R.id.lay_TabExcelent:
                prefsEditor.putBoolean("feedBack", true);
                prefsEditor.commit();
                final String appPackageName = getPackageName();
                final String storeUrl = "https://play.google.com/store/apps/details?id="
                        + appPackageName;
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse(storeUrl));
                // Shares request code 2299 with the feedback mail, so coming back from the store
                // page also hides the feedback panel. The result code is not checked.
                startActivityForResult(storeIntent, 2299);

                break;

        }
    }

    private void sendFeedbackEmail() {

        // Subject and body go through Uri.encode so that spaces and reserved characters do not
        // break the mailto query. The cc parameter is left empty.
        final String myUriString = "mailto:" + getResources().getString(R.string.developer_mail)
                + "?cc=&subject="
                + Uri.encode(getResources().getString(R.string.app_name) + " V2.6 26")
                + "&body="
                + Uri.encode(getResources().getString(R.string.email_msg));
        Intent emailIntent = new Intent(
                Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(myUriString));
        // ACTION_SENDTO throws ActivityNotFoundException when no app handles mailto. In that case
        // a toast is shown and the exception is logged, no result arrives, and the panel stays
        // visible until the next launch reads the saved flag.
        try {
            startActivityForResult(
                    emailIntent, 2299);
        } catch (ActivityNotFoundException  e) {
            Toast.makeText(ShareImageActivity.this,
                    (getResources()
                            .getString(R.string.email_error)),
                    Toast.LENGTH_SHORT).show();
            CrashLogger.logException(e, "Exception");
        }

    }

    /**
     * The ShareListener callbacks: the image is shared once the ad is closed, or at once when no
     * ad could be shown. The premium flag is false whenever app is null.
     */
    @Override
    public void onAdClosed() {
        shareImage();
    }

    @Override
    public void onFailed() {
        shareImage();
    }

    public void shareImage() {
        // The share text is built as sharetext, a space, app_name, a space, then sharetext1.
        final String shareBody = getResources().getString(R.string.sharetext) + " "+ getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.sharetext1);
        // Passes the image URI, the app name as title, the built body and the IMAGE media type to
        // BitmapUtils.shareFile.
        BitmapUtils.shareFile(this, imageUri, getResources().getString(R.string.app_name), shareBody, (app != null && app.isPremium()), MediaFileHelper.MediaType.IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the feedback mail or store page hides the feedback panel
        if (requestCode == 2299) {
            // Does the same as the feedBack branch in onCreate, so the screen now matches what the
            // next launch will show.
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageView = null;
        typeface = null;
        FontUtils.clearCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner request into ad_container repeats each time the
        // screen returns to the foreground.
        if (app != null)
            app.adManager.showBanner((ViewGroup) findViewById(R.id.ad_container));

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
