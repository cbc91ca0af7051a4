/*
 * Shows the premium purchase offer. For non-premium users launched with showRewardVideoDialog set,
 * pressing back swaps the offer for a dialog offering a rewarded video. However it closes, the
 * screen returns RESULT_OK with two extras: whether a reward was earned and which dialog type was
 * used. onCreate builds the offer view from the application's billing source, or shows an error
 * dialog when the application is not CoverPhotoMakerApplication, and in both cases builds the
 * reward dialog. The reward flow runs through the dialog listener and this activity's AdCallback
 * methods, which end in finishWithResult.
 */
package com.ixlarel.covermaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.image.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogContent;
import dialog.DialogController;
import dialog.DialogPresenter;

import app.premium.PremiumPresenter;
import app.premium.PremiumPresenterContract;

import listeners.AdCallback;
import res.AppStrings;

public class PremiumActivity extends Activity implements PremiumPresenterContract.PresenterListener, AdCallback {
    private PremiumPresenterContract offerView;
    /**
     * Request code for the report email intent; onActivityResult finishes the screen when this
     * request returns.
     */
    private final int requestCode=4444;
    /**
     * Set only by onRewardEarned and returned as isGetRewarded. It stays false if the screen ends
     * any other way first.
     */
    private boolean rewardGranted;
    private DialogController.DialogActionListener rewardDialogListener;
    private CoverPhotoMakerApplication app=null;
    /**
     * Read from the showRewardVideoDialog extra. When true, back for a non-premium user shows the
     * reward dialog instead of finishing.
     */
    private boolean showRewardVideo;
    /**
     * Defaults to WATERMARK and changes only when the intent carries a RewardVideoDialogType, so
     * it is never null.
     */
    private RewardVideoDialogType rewardDialogType=RewardVideoDialogType.WATERMARK;
    /**
     * Built in onCreate on every launch; hidePremiumView and the dialog listener both use it.
     */
    private DialogController rewardAdHelper=null;

    /**
     * Chooses the reward dialog text and is sent back to the caller. BACKGROUND and STICKER use
     * the same strings.
     */
    public enum RewardVideoDialogType{
        WATERMARK,
        BACKGROUND,
        STICKER
    }

    /**
     * Always reports RESULT_OK, so callers must read isGetRewarded to tell a reward from a plain
     * close. The offer view is released before the result is set.
     */
    private void finishWithResult(){
        if(offerView!=null){
            offerView.onDestroy();
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isGetRewarded", rewardGranted);
        resultIntent.putExtra("rewardVideoDialogType", rewardDialogType);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    /**
     * Not cancelable, so the user must press one of its two buttons. The first ends the screen;
     * the second opens an email draft carrying the error code and device info.
     */
    private void showErrorDialog(String heading,String msg,String errorCode){
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exitalert_dialog);
        TextView header=dialog.findViewById(R.id.header_text);
        header.setText(heading);
        TextView message=dialog.findViewById(R.id.msg);
        message.setText(msg);
        Button okButton = (Button) dialog.findViewById(R.id.yes);
        okButton.setText(getResources().getString(R.string.no1));
        okButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                finishWithResult();

            }
        });




        Button no = (Button) dialog.findViewById(R.id.no);
        no.setText(getResources().getString(R.string.report));
        no.setVisibility(View.VISIBLE);
        no.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the
                // address, subject and body go in as extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));// only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_mail)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" V2.6 26");
                intent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.purchase_report_message) + "\n\n" +

                                errorCode+"\n\n" +getResources().getString(R.string.do_not_edit_info)+"\n" + DensityUtils.getDeviceInfo(PremiumActivity.this)




                );


                try
                {
                    // Started for a result so that returning from the email app reaches
                    // onActivityResult and finishes the screen. If no app handles the intent, the
                    // exception is only printed.
                    startActivityForResult(intent,requestCode);

                }
                catch (ActivityNotFoundException e)
                {e.printStackTrace();

                }

            }
        });




        // getWindow can return null, so it is checked before the background is made transparent.
        if(dialog.getWindow() !=null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
    /**
     * Swaps the offer for the reward dialog. rewardAdHelper is assigned in onCreate, so this may
     * only run after onCreate.
     */
    private void hidePremiumView(){

        findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
        rewardAdHelper.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only the report email request ends the screen; other results are ignored here.
        if(requestCode==this.requestCode){
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        if(app!=null){

            // Passes the live premium state to the ad manager's setDisabled before either branch
            // below.
            app.adManager.setDisabled(app.isPremium());
        }
        // Example: a user who is not premium, launched with showRewardVideo true, gets the reward
        // dialog. A premium user, or a launch without the extra, finishes at once. With app null
        // the screen always finishes.
        if(app!=null && !app.isPremium() && showRewardVideo){
            hidePremiumView();
        }else{
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature is called before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_premium);

        // Portrait is requested only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(getIntent()!=null && getIntent().getExtras()!=null){
            showRewardVideo=getIntent().getBooleanExtra("showRewardVideoDialog",false);
            Object objectType = getIntent().getSerializableExtra("rewardVideoDialogType");
            // The instanceof check also rejects a missing (null) extra, which keeps the WATERMARK
            // default.
            if (objectType instanceof RewardVideoDialogType) {
                rewardDialogType=(RewardVideoDialogType)objectType;
            }
        }
        // app stays null if the application is another class, and that case takes the error branch
        // below.
        if(getApplication() instanceof CoverPhotoMakerApplication){
            app=(CoverPhotoMakerApplication)getApplication();
        }
        // The labels reach onSkusLoaded in this order: txt_1, txt_3, txt_2.
        List<String> inAppLabels=new ArrayList<>();
        Resources resources=getResources();
        inAppLabels.add(getResources().getString(R.string.txt_1));
        inAppLabels.add(getResources().getString(R.string.txt_3));
        inAppLabels.add(getResources().getString(R.string.txt_2));
        if(app!=null) {
            PremiumPresenter.PremiumPresenterBuilder premiumBuilderContract=PremiumPresenter.create(this, this, app.billingDataSource)
                    .setMonthlySku(resources.getString(R.string.sku_premium_monthly_subs))//monthly subscription sku
                    .setYearlySku(resources.getString(R.string.sku_premium_yearly_subs))
                    .setDeveloperEmail(resources.getString(R.string.developer_mail))
                    .setCommonFont("OPENSANS-SEMIBOLD.ttf")//premium features typeface

                    .setAccentColor(resources.getColor(R.color.colorGreen))//premium theme color
                    .setAccentColor(resources.getColor(R.color.white))//premium theme color

                    .setScaleType(ImageView.ScaleType.CENTER_CROP)//premium bg image scale type

                    .setRestoreTextColor(resources.getColor(R.color.colorBlack))//premium restore button text color
                    .setCloseIcon("ic_close")//close button icon drawable name

                    .setPaddingXY(30,30)//close button icon height width in dp

                    .setMargins(0,0,10,0)//close button icon margins right top left bottom in dp



                    .setFeaturesHeaderText(resources.getString(R.string.inapp_tittle))//premium offer main text

                    .setFeaturesHeaderColor(resources.getColor(R.color.colorBlack))//premium offer main text color
                    .setFeaturesHeaderSize(18)//premium offer main text size
                    .setDotDrawable("dot")//premium points list drawable icon
                    .setTextColor(resources.getColor(R.color.colorBlack))//premium text color
                    .setConfigTextSize(16)//premium text size
                    .setConfigPaddingLeft(0)//premium main panel  margin left
                    .setConfigPaddingTop(2)//premium main panel  margin top
                    .setConfigPaddingRight(0)//premium main panel  margin right
                    .setConfigPaddingBottom(0)//premium main panel  margin bottom

                    .setOfferBannerDrawable("offer_banner")//offer banner drawable name


                    .setOfferTextColor(resources.getColor(R.color.colorBlack))//text color premium discount badge

                    .setDialogCustomFont(null)//no custom typeface
                    .setDialogButtonSize(35)//premium dialog button text size
                    .setButtonPadding(5,5,5,5)//dialog premium button margins

                    .setDialogTitleColor(resources.getColor(R.color.colorBlack))//title color
                    .setDialogTitleSize(18)//title text size
                    .setDialogPrimaryColor(resources.getColor(R.color.yellow))//premium dialog text color
                    .setDialogTextSize(20);//premium dialog main text size

            offerView =premiumBuilderContract
                    .build();
            offerView.onSkusLoaded(inAppLabels);
            RelativeLayout container = findViewById(R.id.premiumViewContainer);
            // The presenter's view is attached to premiumViewContainer, which is the same
            // container hidePremiumView later hides.
            container.addView(offerView.getView());//Show your view by calling offerView.getView()

        }else{
            // Without the application's billing source no offer can be built, so the error dialog
            // is shown instead. The reward dialog below is still built.
            String errorCode="ERROR CODE:4444";
            showErrorDialog(getResources().getString(R.string.error),getResources().getString(R.string.purchase_report_message),errorCode);
        }
        // The listener is stored in rewardDialogListener and created before rewardAdHelper is
        // assigned, which is why its callbacks check rewardAdHelper for null.
        rewardAdHelper= DialogPresenter.createBuilder(PremiumActivity.this, rewardDialogListener = new DialogController.DialogActionListener() {
            @Override
            public void onCancel() {
                if(rewardAdHelper!=null) {
                    rewardAdHelper.dismiss();
                }
                // Declining the video finishes without touching rewardGranted, so the result
                // reports no reward unless one was already earned.
                finishWithResult();
            }

            @Override
            public void onDone() {
                if(rewardAdHelper!=null) {
                    rewardAdHelper.dismiss();
                }
                // With app null, dismissing the dialog is all that happens here.
                if(app!=null) {

                    // This activity is the ad callback. onRewardEarned sets the flag and onAdClosed
                    // finishes, so the result carries true only if the reward arrives before the
                    // close.
                    app.adManager.showRewarded(PremiumActivity.this, true, PremiumActivity.this);
                }
            }
        }).setTitleFontPath("OPENSANS-SEMIBOLD.ttf")//watermark title typeface
                .setTextFontPath("OPENSANS-SEMIBOLD.ttf")//watermark description typeface
                .setTextColor(getResources().getColor(R.color.black))//watermark desp text color
                .setTextSize(20)//watermark desp text size
                .setTitleTextColor(getResources().getColor(R.color.colorPrimary))//watermark title text color
                .setButtonTextColor(getResources().getColor(R.color.black))//watermark watch now btn text color
                .setButtonTextSize(16)//watermark watch now btn text size
                .setCancelBtnBackgroundResource("round_solid_bg_yellow_border")//watermark purchase btn bg
                .setButtonBackgroundResource("round_solid_bg_yellow_border")//watermark watch now btn bg
                .setMargins(DensityUtils.dpToPx(PremiumActivity.this,10),DensityUtils.dpToPx(PremiumActivity.this,5),DensityUtils.dpToPx(PremiumActivity.this,10),DensityUtils.dpToPx(PremiumActivity.this,5))//watermark buttons margins
                .build();

        DialogContent rewardDialogContent=new DialogContent();
        // Exactly one branch matches, because rewardDialogType is never null and the enum has
        // three values.
        if(rewardDialogType==RewardVideoDialogType.BACKGROUND) {
            rewardDialogContent.setTitle(getString(R.string.useart));
            rewardDialogContent.setDescription(getString(R.string.useart_msg));
            rewardDialogContent.setCancelText(getString(R.string.no_thanks));
            rewardDialogContent.setDoneText(getResources().getString(R.string.watchnow));
        }else if(rewardDialogType==RewardVideoDialogType.WATERMARK){
            rewardDialogContent.setTitle(getString(R.string.remove_watermark));
            rewardDialogContent.setDescription(getString(R.string.remove_watermark_vid_msg));
            rewardDialogContent.setCancelText(getString(R.string.no_thanks));
            rewardDialogContent.setDoneText(getResources().getString(R.string.watchnow));

        }else if(rewardDialogType==RewardVideoDialogType.STICKER){
            rewardDialogContent.setTitle(getString(R.string.useart));
            rewardDialogContent.setDescription(getString(R.string.useart_msg));
            rewardDialogContent.setCancelText(getString(R.string.no_thanks));
            rewardDialogContent.setDoneText(getResources().getString(R.string.watchnow));
        }

        // Content is attached after the dialog is built and before hidePremiumView can show it.
        rewardAdHelper.setContent(rewardDialogContent);

    }

    @Override
    protected void onDestroy() {
        // Releases the offer view whenever the activity is destroyed, including destruction
        // started by the system.
        if(offerView !=null){
            offerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClose() {
        // Closing the offer view behaves exactly like pressing back, including the switch to the
        // reward dialog.
        onBackPressed();
    }

    @Override
    public void onRewardEarned() {
        // Only records the reward; the screen finishes later, in onAdClosed.
        rewardGranted=true;
    }

    @Override
    public void onAdClosed() {
        // The result carries whatever rewardGranted holds at this moment.
        finishWithResult();
    }

    @Override
    public void onAdFailed(String str) {

    }

    @Override
    public void onAdShown() {

    }

    /**
     * No rewarded ad could be had: the user is told, and the screen ends as after a closed ad.
     */
    @Override
    public void onFailed() {
        Toast.makeText(this, AppStrings.noAdMessage, Toast.LENGTH_SHORT).show();
        // rewardGranted is left unchanged, so the result reports a reward only if onRewardEarned
        // ran earlier.
        finishWithResult();
    }
}
