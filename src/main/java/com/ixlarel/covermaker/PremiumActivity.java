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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogContent;
import dialog.DialogController;
import dialog.DialogPresenter;

import app.premium.PremiumPresenter;
import app.premium.PremiumPresenterContract;

import callback.AdCallback;

public class PremiumActivity extends Activity implements PremiumPresenterContract.PresenterListener, AdCallback {
    private PremiumPresenterContract offerView;
    /**
     * This code tags only the report-email request. Its result is what ends the activity after a
     * report.
     */
    private final int requestCode=4444;
    private boolean rewardGranted;
    private DialogController.DialogActionListener paywallListener;
    /**
     * This stays null if the Application is some other class. In that case no offer view is built
     * and the error dialog is shown instead.
     */
    private CoverPhotoMakerApplication app=null;
    private boolean showRewardVideo;
    private RewardVideoDialogType rewardDialogType=RewardVideoDialogType.WATERMARK;
    private DialogController rewardAdHelper=null;

    public enum RewardVideoDialogType{
        WATERMARK,
        BACKGROUND,
        STICKER
    }

    /**
     * The result is always RESULT_OK. Callers must read "isGetRewarded" to learn whether a reward
     * was earned, and "rewardVideoDialogType" to know which dialog it was for. offerView is null
     * when no app was found, hence the null check.
     */
    private void finishWithResult(){
        if(offerView!=null){
            offerView.release();
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isGetRewarded", rewardGranted);
        resultIntent.putExtra("rewardVideoDialogType", rewardDialogType);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    /**
     * The dialog is not cancelable, so only its two buttons close it. The OK button finishes
     * directly. The report button finishes through onActivityResult once the mail app returns.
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
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));// only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_mail)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" V2.6 26");
                intent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.purchase_report_message) + "\n\n" +

                                errorCode+"\n\n" +getResources().getString(R.string.do_not_edit_info)+"\n" + DensityUtils.getDeviceInfo(PremiumActivity.this)




                );


                // If no activity can handle the intent, the exception is caught here.
                // onActivityResult then never fires for this request.
                try
                {
                    startActivityForResult(intent,requestCode);

                }
                catch (ActivityNotFoundException e)
                {e.printStackTrace();

                }

            }
        });




        // getWindow() can return null, so the background is made transparent only when a window
        // exists.
        if(dialog.getWindow() !=null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
    /**
     * The offer view is hidden and the reward dialog shown in its place. This relies on onCreate
     * having built rewardAdHelper.
     */
    private void hidePremiumView(){

        findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
        rewardAdHelper.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only the report-email request finishes the activity. Other request codes pass through.
        if(requestCode==this.requestCode){
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        if(app!=null){

            // This updates the ad manager with the current premium state, so a purchase made on
            // this screen turns ads off.
            app.adManager.setDisabled(app.isPremium());
        }
        // The reward dialog is offered only to non-premium users, and only when the caller asked
        // for it. In every other case the activity finishes.
        if(app!=null && !app.isPremium() && showRewardVideo){
            hidePremiumView();
        }else{
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024 , 1024);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_premium);

        // Portrait is locked only below API 26. On newer versions the orientation is left as
        // declared elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Missing extras keep the defaults: no reward dialog, and the WATERMARK type. A value of
        // the wrong type is also ignored.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            showRewardVideo=getIntent().getBooleanExtra("showRewardVideoDialog",false);
            Object objectType = getIntent().getSerializableExtra("rewardVideoDialogType");
            if (objectType instanceof RewardVideoDialogType) {
                rewardDialogType=(RewardVideoDialogType)objectType;
            }
        }
        if(getApplication() instanceof CoverPhotoMakerApplication){
            app=(CoverPhotoMakerApplication)getApplication();
        }
        // These labels go to onSkusLoaded in this order: txt_1, txt_3, txt_2.
        List<String> inApppLabels=new ArrayList<>();
        Resources resources=getResources();
        inApppLabels.add(getResources().getString(R.string.txt_1));
        inApppLabels.add(getResources().getString(R.string.txt_3));
        inApppLabels.add(getResources().getString(R.string.txt_2));
        // The offer view needs the application's billing source. Without it, the error dialog
        // reports code 4444.
        if(app!=null) {
            PremiumPresenter premiumBuilderContract=PremiumPresenter.create(this, this, app.billingDataSource)
                    .setMonthlySku(resources.getString(R.string.sku_premium_monthly_subs))//monthly subscription sku
                    .setYearlySku(resources.getString(R.string.sku_premium_yearly_subs))
                    .setDeveloperMail(resources.getString(R.string.developer_mail))
                    .setYearPriceTextColor(resources.getColor(R.color.yellow))//standard year price text color
                    .setFeaturesTypeface("OPENSANS-SEMIBOLD.ttf")//premium features typeface
                    .setRestoreButtonTypeface("OPENSANS-SEMIBOLD.ttf")//premium restore button typeface

                    .setThemeColor(resources.getColor(R.color.colorGreen))//premium theme color
                    .setThemeColor(resources.getColor(R.color.white))//premium theme color

                    .setBackgroundScaleType(ImageView.ScaleType.CENTER_CROP)//premium bg image scale type

                    .setRestoreButtonColor(resources.getColor(R.color.white))//premium restore button color

                    .setRestoreButtonTextColor(resources.getColor(R.color.colorBlack))//premium restore button text color
                    .setRestoreButtonTextSize(18)//premium restore button text size
                    .setCloseButtonIcon("ic_close")//close button icon drawable name

                    .setCloseButtonSize(30,30)//close button icon height width in dp

                    .setCloseButtonMargins(10,0,0,0)//close button icon margins left top right bottom in dp
                    .setCloseButtonScale(0)//close button scaling ratio
                    .setMainButtonBackgroundColor(resources.getColor(R.color.white))//premium main button background



                    .setTitleText(resources.getString(R.string.inapp_tittle))//premium offer main text

                    .setTitleTextColor(resources.getColor(R.color.colorBlack))//premium offer main text color
                    .setTitleTextSize(18)//premium offer main text size
                    .setBulletIcon("dot")//premium points list drawable icon
                    .setFeatureTextColor(resources.getColor(R.color.colorBlack))//premium text color
                    .setFeatureTextSize(16)//premium text size
                    .setFeatureLineSpacing(3)//premium text line spacing
                    .setPanelMarginLeft(0)//premium main panel  margin left
                    .setPanelMarginTop(2)//premium main panel  margin top
                    .setPanelMarginRight(0)//premium main panel  margin right
                    .setPanelMarginBottom(0)//premium main panel  margin bottom

                    .setYearPriceStrikeColor(resources.getColor(R.color.colorBlack))//strike line color year price
                    .setOfferBanner("offer_banner")//offer banner drawable name


                    .setDiscountBadgeTextColor(resources.getColor(R.color.colorBlack))//text color premium discount badge
                    .setDiscountBadgeShadowColor(resources.getColor(R.color.white))//text shadow color premium discount badge
                    .setDiscountBadgeShadowDxColor(resources.getColor(R.color.white))//text shadow dx color premium discount badge
                    .setDiscountBadgeShadowDyColor(resources.getColor(R.color.white))//text shadow dy color premium discount badge

                    .setShowFreeTrialBadge(true)//show and hide free trial badge
                    .setTrialBadgeShadowColor(resources.getColor(R.color.colorBlack))//text shadow color premium free trial badge
                    .setTrialBadgeShadowDxColor(resources.getColor(R.color.white))//text shadow dx color premium free trial badge
                    .setTrialBadgeShadowDyColor(Color.GRAY)//text shadow dy color premium free trial badge
                    .setTrialBadgeColor(resources.getColor(R.color.colorBlack))//color premium free trial badge
                    .setCustomTypeface(null)//no custom typeface
                    .setDialogButtonTextColor(resources.getColor(R.color.white))//premium dialog button text color
                    .setDialogButtonBackground("round_solid_bg_yellow_border")//premium dialog button bg drawable
                    .setDialogButtonTextSize(35)//premium dialog button text size
                    .setDialogButtonMargins(5,5,5,5)//dialog premium button margins

                    .setDialogTitleColor(resources.getColor(R.color.colorBlack))//title color
                    .setDialogTitleTextSize(18)//title text size
                    .setDialogBackground("round_solid_bg_yellow_border")//premium dialog bg drawable
                    .setDialogTextColor(resources.getColor(R.color.yellow))//premium dialog text color
                    .setDialogTextSize(20)//premium dialog main text size
                    .setDialogTextStrokeColor(resources.getColor(R.color.colorBlack))//stroke dialog main text color
                    .setDialogTextPadding(15);//padding dialog main text in dp

            offerView =premiumBuilderContract
                    .build();
            offerView.onSkusLoaded(inApppLabels);
            RelativeLayout container = findViewById(R.id.premiumViewContainer);
            container.addView(offerView.getView());//Show your view by calling offerView.getView()

        }else{
            String errorCode="ERROR CODE:4444";
            showErrorDialog(getResources().getString(R.string.error),getResources().getString(R.string.purchase_report_message),errorCode);
        }
        // The dialog is built even when app is null. In that case onDone only dismisses it,
        // because there is no ad manager.
        rewardAdHelper= DialogPresenter.createBuilder(PremiumActivity.this, paywallListener = new DialogController.DialogActionListener() {
            @Override
            public void onCancel() {
                if(rewardAdHelper!=null) {
                    rewardAdHelper.dismiss();
                }
                finishWithResult();
            }

            @Override
            public void onDone() {
                if(rewardAdHelper!=null) {
                    rewardAdHelper.dismiss();
                }
                if(app!=null) {

                    // This activity is the ad callback. onRewarded sets the flag and onAdClosed
                    // finishes, so the result carries true only if the reward arrives before the
                    // close.
                    app.adManager.showRewarded(PremiumActivity.this, true, PremiumActivity.this);
                }
            }
        }).setTitleTypeface("OPENSANS-SEMIBOLD.ttf")//watermark title typeface
                .setDescriptionTypeface("OPENSANS-SEMIBOLD.ttf")//watermark description typeface
                .setDescriptionTextColor(getResources().getColor(R.color.black))//watermark desp text color
                .setDescriptionMarginLeft(0)//watermark desp margin left
                .setDescriptionTextSize(20)//watermark desp text size
                .setTitleTextColor(getResources().getColor(R.color.colorPrimary))//watermark title text color
                .setTitleMarginLeft(0)//watermark title margin left
                .setMessageTextColor(getResources().getColor(R.color.black))//watermark message text color
                .setPurchaseButtonTextSize(18)//watermark purchase btn text size
                .setPurchaseButtonTextColor(getResources().getColor(R.color.white))//watermark purchase btn text color
                .setWatchButtonTextColor(getResources().getColor(R.color.black))//watermark watch now btn text color
                .setWatchButtonTextSize(16)//watermark watch now btn text size
                .setPurchaseButtonBackground("round_solid_bg_yellow_border")//watermark purchase btn bg
                .setWatchButtonBackground("round_solid_bg_yellow_border")//watermark watch now btn bg
                .setButtonMargins(DensityUtils.dpToPx(PremiumActivity.this,10),DensityUtils.dpToPx(PremiumActivity.this,5),DensityUtils.dpToPx(PremiumActivity.this,10),DensityUtils.dpToPx(PremiumActivity.this,5))//watermark buttons margins
                .setDialogTitleMarginLeft(DensityUtils.dpToPx(PremiumActivity.this,30))//watermark dialog tittle text margin left
                .build();

        DialogContent watermarkContent=new DialogContent();
        // BACKGROUND and STICKER share the same strings. Only WATERMARK has its own title and
        // description.
        if(rewardDialogType==RewardVideoDialogType.BACKGROUND) {
            watermarkContent.setTitle(getString(R.string.useart));
            watermarkContent.setDescription(getString(R.string.useart_msg));
            watermarkContent.setCancelText(getString(R.string.no_thanks));
            watermarkContent.setDoneText(getResources().getString(R.string.watchnow));
        }else if(rewardDialogType==RewardVideoDialogType.WATERMARK){
            watermarkContent.setTitle(getString(R.string.remove_watermark));
            watermarkContent.setDescription(getString(R.string.remove_watermark_vid_msg));
            watermarkContent.setCancelText(getString(R.string.no_thanks));
            watermarkContent.setDoneText(getResources().getString(R.string.watchnow));

        }else if(rewardDialogType==RewardVideoDialogType.STICKER){
            watermarkContent.setTitle(getString(R.string.useart));
            watermarkContent.setDescription(getString(R.string.useart_msg));
            watermarkContent.setCancelText(getString(R.string.no_thanks));
            watermarkContent.setDoneText(getResources().getString(R.string.watchnow));
        }

        // The content is set after build() and must be in place before hidePremiumView shows the
        // dialog.
        rewardAdHelper.setContent(watermarkContent);

    }

    @Override
    protected void onDestroy() {
        if(offerView !=null){
            offerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCloseClicked() {
        // The close button takes the back-press path, so it gets the same reward-dialog or finish
        // decision.
        onBackPressed();
    }

    @Override
    public void onRewarded() {
        rewardGranted=true;
    }

    @Override
    public void onAdClosed() {
        finishWithResult();
    }

    @Override
    public void onAdFailed(String str) {

    }

    @Override
    public void onAdLoaded() {

    }
}
