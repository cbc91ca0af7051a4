/*
 * A background picker screen that offers backgrounds from a tabbed pager, a colour dialog or the
 * gallery. It turns the chosen background into a bitmap and opens CropActivity with it, then hands
 * the settings back to its caller. Page fragments report a choice through onImageSelected, which
 * stores it in the activity's fields. When asked to, it starts ImageLoadTask, which reads those
 * fields on a worker thread, builds the bitmap and puts it in CropActivity.sharedBitmap. It then
 * starts the crop with request code 4. When that crop returns RESULT_OK, onActivityResult packs
 * the same fields into the result and finishes.
 */
package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import adapters.GradientPagerAdapter;

import app.image.BitmapUtils;
import app.image.DensityUtils;

import listener.DisplayConfig;
import listener.OnResultListener;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.R;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import common.FontUtils;
import ui2.OnImageSelectedListener;

import widget.CrashLogger;
import common.ImageFactory;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements four callback interfaces: tab taps, view clicks, fragment selections and the gallery
 * bitmap result all arrive here as methods on this one instance.
 */
public class SelectImageTwoActivity extends Activity implements
		 MaterialTabListener, View.OnClickListener, OnImageSelectedListener, OnResultListener {

	MaterialTabHost tabHost;
	ViewPager pager;
	
	GradientPagerAdapter pagerAdapter;	
	RelativeLayout coverSizeLayout,otherSizeLayout;
	/**
	 * Filled from the display metrics in onCreate; every generated bitmap is sized against these
	 * values.
	 */
	float screenWidth, screenHeight;
	/**
	 * profile picks the branch in ImageLoadTask: "Color", "Texture" or "Gradient", and any other
	 * value is decoded from backgroundName; onBitmapResult sets "Temp_Path".
	 */
	String ratio,backgroundName = "0", profile = "", selectedName = "";
	ProgressBar progressBar;
	private Typeface bodyFont;
	private Typeface titleFont;
	/**
	 * Starting colour of the colour dialog; onCreate may replace it from the "colorsetpicker"
	 * extra, and each picked colour overwrites it.
	 */
	private int color = Color.parseColor("#4149b6");
	/**
	 * Stays empty until setPickedColor runs, so the result and crop extras carry "" unless a
	 * colour was chosen.
	 */
	String colorHex = "";
	int[] colorArray = null;
	Orientation orientation = null;
	String gradientType = "";
	/**
	 * Percentage of the bitmap's shorter side used as the radial gradient radius.
	 */
	int progressRadius = 0;
	/** CropActivity's flow: "2" brings the crop back here as a result; SelectImageActivity sends "1". */
	String selectedBy = "2";
	private CoverPhotoMakerApplication app = null;

	@Override
	public void onTabUnselected(MaterialTab deselectedTab) {
	}

	@Override
	public void onTabReselected(MaterialTab reselectedTab) {
	}

	@Override
	public void onTabSelected(MaterialTab selectedTab) {
		// pager is null once onDestroy has cleared it.
		if (pager != null)
			pager.setCurrentItem(selectedTab.getPosition(), true);
	}

	private void initTabs() {
		tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
		pager = (ViewPager) this.findViewById(R.id.pager);

		// The adapter is built from the gradient fields, so onCreate reads those extras before it
		// calls initTabs.
		pagerAdapter = new GradientPagerAdapter(this, this.getFragmentManager(),gradientType,colorArray,orientation,progressRadius);
		pagerAdapter.notifyDataSetChanged();
		pager.setAdapter(pagerAdapter);

		// When swiping between pages, select the
		// corresponding tab.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// when user do a swipe the selected tab change
				tabHost.setSelectedNavigationItem(position);
			}
		});

		// One tab per adapter page, titled by getPageTitle. Tab taps move the pager through
		// onTabSelected, and the page listener above moves the tab back, keeping both in step.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tabHost.addTab(tabHost
					.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
		}
	}

	/**
	 * Only records the choice when loadBitmap is false; with true it also starts building the
	 * bitmap from the values just stored.
	 */
	@Override
	public void onImageSelected(String backgroundName, String profile, String selectedName, boolean loadBitmap, Orientation orientation, int[] colorArray, String gradientType, int progressRadius) {
		this.backgroundName = backgroundName;
		this.profile = profile;
		this.selectedName = selectedName;
		
		this.colorArray = colorArray;
		this.orientation = orientation;
		this.gradientType = gradientType;		
		this.progressRadius = progressRadius;
		if (loadBitmap) {
			loadBackground();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes first to BitmapUtils and then to the current page's fragment, before
		// this activity checks for its own crop request.
		BitmapUtils.handleActivityResult(requestCode, resultCode, data);
		// With no child views the pager has no page to forward to, so the adapter is not asked for
		// a fragment.
		if (pager.getChildCount() != 0) {
			if (pagerAdapter.getFragment(pager.getCurrentItem()) != null) {
				pagerAdapter.getFragment(pager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 4 is used by both crop launches, from onPostExecute and from
			// onBitmapResult, so a confirmed crop of either kind ends this screen.
			case 4:
				Bundle bundle = new Bundle();
				bundle.putString("profile", profile);
				bundle.putString("backgroundName", backgroundName);
				bundle.putString("color", colorHex);
				bundle.putString("typeGradient", gradientType);
				bundle.putIntArray("colorArr", colorArray);
				bundle.putSerializable("orintation", orientation);
				bundle.putInt("prog_radious", progressRadius);
				Intent returnIntent = new Intent();
				returnIntent.putExtras(bundle);
				setResult(RESULT_OK, returnIntent);
				finish();
				break;
			}
		}
	}

	

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the custom slide-out transition is
		// applied after the calls to finish.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_bck:
			onBackPressed();
			break;
		// The two size options only swap which layout shows the overlay drawable; no other state
		// changes here.
		case R.id.btn_coverSize:
			coverSizeLayout.setBackgroundResource(R.drawable.overlay);
			otherSizeLayout.setBackgroundResource(R.drawable.trans);
			break;
		case R.id.btn_otherSize:
			coverSizeLayout.setBackgroundResource(R.drawable.trans);
			otherSizeLayout.setBackgroundResource(R.drawable.overlay);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_select_image);
		this.bodyFont = FontUtils.getTextTypeface(this);
		this.titleFont = FontUtils.getTitleTypeface(this);

		Bundle bundle = getIntent().getExtras();		
		// The caller must supply "colorsetpicker"; an empty string keeps the default colour, and
		// any other value is a hex string without "#", e.g. "ff0000" becomes "#ff0000".
		if (!(bundle.getString("colorsetpicker").equals(""))) {
			this.color = Color.parseColor("#" + bundle.getString("colorsetpicker"));
		}

		this.colorArray = bundle.getIntArray("colorArr");
		this.gradientType = bundle.getString("typeGradient");
		ratio = bundle.getString("ratio");
		this.orientation = (Orientation) bundle.get("orintation");
		this.progressRadius = bundle.getInt("prog_radious");
		
		if (getApplication() instanceof CoverPhotoMakerApplication) {
			app = (CoverPhotoMakerApplication) getApplication();
		}
		initTabs();
		coverSizeLayout = (RelativeLayout)findViewById(R.id.btn_coverSize);
		coverSizeLayout.setOnClickListener(this);
		otherSizeLayout = (RelativeLayout)findViewById(R.id.btn_otherSize);
		otherSizeLayout.setOnClickListener(this);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Publishes the screen size through the static DisplayConfig.scales array, index 0 for
		// width and 1 for height.
		DisplayConfig.scales[0] = screenWidth;
		DisplayConfig.scales[1] = screenHeight;
		TextView appNameText = (TextView) findViewById(R.id.txt_appname);
		appNameText.setTypeface(titleFont);
		ImageButton galleryButton = (ImageButton) findViewById(R.id.btn_gallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BitmapUtils.pickImage(SelectImageTwoActivity.this, getResources().getString(R.string.select_picture), SelectImageTwoActivity.this);
			}
		});
		ImageButton btncolor = (ImageButton) findViewById(R.id.btn_color);
		btncolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AmbilWarnaDialog(SelectImageTwoActivity.this, SelectImageTwoActivity.this.color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						setPickedColor(color);
					}
				}).show();
			}
		});

		((TextView) this.findViewById(R.id.txt2)).setTypeface(bodyFont);
		((TextView) this.findViewById(R.id.txt3)).setTypeface(bodyFont);
		((TextView) this.findViewById(R.id.txt4)).setTypeface(bodyFont);
		((TextView) this.findViewById(R.id.txt5)).setTypeface(bodyFont);
		((TextView) this.findViewById(R.id.txt6)).setTypeface(bodyFont);

		ImageButton btnGradient = (ImageButton) findViewById(R.id.btn_gradient);
		btnGradient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps straight to pager page 10 instead of choosing a background.
				pager.setCurrentItem(10);
			}
		});
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops view and adapter references and releases the shared fonts.
		tabHost = null;
		pager = null;
		bodyFont = null;
		titleFont = null;
		pagerAdapter = null;
		coverSizeLayout = null;
		otherSizeLayout = null;
		FontUtils.release();
	}
	
	/**
	 * Runs on a worker thread and reads the activity fields set by onImageSelected. A non-null
	 * bitmap is stored in both pendingBitmap and CropActivity.sharedBitmap and yields true; every
	 * failure yields false.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			Bitmap result;
			if (SelectImageTwoActivity.this.profile.equals("Color")) {
				String hex = SelectImageTwoActivity.this.colorHex;
				// A fixed 600x300 bitmap is filled with the colour and then scaled to the screen.
				// colorHex comes from Integer.toHexString, e.g. opaque blue 0xFF0000FF gives
				// "ff0000ff", which parses as #AARRGGBB.
				result = Bitmap.createBitmap(600, 300, Config.ARGB_8888);
				result.eraseColor(Color.parseColor("#" + hex));
				result = BitmapUtils.scaleBitmapToFit(result,(int) screenWidth,(int) screenHeight);
				pendingBitmap = result;
				if (pendingBitmap != null) {
					CropActivity.sharedBitmap = pendingBitmap;
					return true;
				}
			} else if(SelectImageTwoActivity.this.profile.equals("Texture")){
				pendingBitmap = ImageFactory.loadTexture(SelectImageTwoActivity.this,backgroundName,(int)screenWidth,(int)screenHeight);
				if(pendingBitmap!=null){
					CropActivity.sharedBitmap=pendingBitmap;
					return true;
				}
				
			} else if (SelectImageTwoActivity.this.profile.equals("Gradient")) {
				try {
					// mutate keeps the type and radius changes below on this drawable only.
					GradientDrawable gd = new GradientDrawable(SelectImageTwoActivity.this.orientation, SelectImageTwoActivity.this.colorArray);
					gd.mutate();
					float ratio = 2.0f;
					// The target size comes from ImageFactory.fitDimensions with a 2:1 ratio and
					// the screen size.
					int[] dimensions = ImageFactory.fitDimensions(ratio, 1.0f, screenWidth, screenHeight);
					result = Bitmap.createBitmap(dimensions[0], dimensions[1], Config.ARGB_8888);
					if (SelectImageTwoActivity.this.gradientType.equals("LINEAR")) {
						gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
						pendingBitmap = FontUtils.drawableToBitmap(gd, result.getWidth(), result.getHeight());
					} else {
						gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
						// The radius is based on the shorter side, using integer division. For
						// example, 1080x540 with progressRadius 50 gives 540 * 50 / 100 = 270.
						if (result.getWidth() > result.getHeight()) {
							gd.setGradientRadius((result.getHeight() * SelectImageTwoActivity.this.progressRadius) / 100);
						} else {
							gd.setGradientRadius((result.getWidth() * SelectImageTwoActivity.this.progressRadius) / 100);
						}
						pendingBitmap = FontUtils.drawableToBitmap(gd, result.getWidth(), result.getHeight());
					}
					// result only supplies the width and height; the drawn image is the separate
					// bitmap from drawableToBitmap, so result can be recycled.
					result.recycle();
					if (pendingBitmap != null) {
						CropActivity.sharedBitmap = pendingBitmap;
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashLogger.logException(e, "Exception");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					CrashLogger.logException(e, "Exception");
				}
			} else {
				try {
					// backgroundName is passed to JniUtils.decryptResourceJni and the bytes are
					// decoded. If decodeByteArray returns null, the branch returns false without a
					// toast.
					byte[] decodedByte = JniUtils.decryptResourceJni(SelectImageTwoActivity.this, SelectImageTwoActivity.this.backgroundName);
					result = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
					pendingBitmap = result;
					if (pendingBitmap != null) {
						CropActivity.sharedBitmap = pendingBitmap;
						return true;
					}
				} catch (Error e) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.getResources().getString(R.string.error_pic), Toast.LENGTH_SHORT).show();
						}
					});
					CrashLogger.logException(e, "Exception");
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SelectImageTwoActivity.this, SelectImageTwoActivity.this.getResources().getString(R.string.error_pic), Toast.LENGTH_SHORT).show();
						}
					});
					CrashLogger.logException(e, "Exception");
				}
			}
			// Reached when no branch stored a bitmap.
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The progress bar is hidden whether or not loading succeeded.
			progressBar.setVisibility(View.GONE);
			if (success) {
				// The extras mirror the activity fields so that CropActivity gets the same
				// description of the background that is later returned to the caller.
				Intent intent = new Intent(SelectImageTwoActivity.this, CropActivity.class);
				intent.putExtra("value","image");
				intent.putExtra("backgroundName", SelectImageTwoActivity.this.backgroundName);
				intent.putExtra("profile", SelectImageTwoActivity.this.profile);
				intent.putExtra("hex", SelectImageTwoActivity.this.colorHex);
				intent.putExtra("typeGradient", SelectImageTwoActivity.this.gradientType);
				intent.putExtra("colorArr", SelectImageTwoActivity.this.colorArray);
				intent.putExtra("orintation", SelectImageTwoActivity.this.orientation);
				intent.putExtra("prog_radious", SelectImageTwoActivity.this.progressRadius);
				intent.putExtra("selectedBy", selectedBy);
				intent.putExtra("ratio", ratio);
				startActivityForResult(intent,4);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Shown by onBitmapResult when the gallery returns no bitmap; the button just cancels the
	 * dialog.
	 */
	private void showNoImageDialog() {
		AlertDialog noImgDialog = new AlertDialog.Builder(this,
				android.R.style.Theme_DeviceDefault_Dialog).setMessage(DensityUtils.createTypefaceText(this, Typeface.DEFAULT, R.string.picUpImg))
				.setPositiveButton(DensityUtils.createTypefaceText(this, Typeface.DEFAULT, R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
		WindowManager.LayoutParams wmlp = noImgDialog.getWindow()
				.getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation_;
		noImgDialog.show();
	}

	@Override
	public void onGridScrolled(boolean success) {

	}
	
	/**
	 * Routes a picked colour through onImageSelected with profile "Color", empty backgroundName
	 * and cleared gradient fields, so the colour branch of ImageLoadTask runs at once.
	 */
	private void setPickedColor(int color) {
		this.color = color;
		colorHex = Integer.toHexString(color);
		onImageSelected("", "Color", colorHex, true,null,null, "",0);
	}

	private void loadBackground() {
		// Each call starts a new task, so several quick selections can run several tasks, and each
		// successful one starts a crop.
		new ImageLoadTask().execute(new Void[0]);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner is shown only when the application object is CoverPhotoMakerApplication,
		// which onCreate checks.
		if (app != null) app.adManager.showBanner((ViewGroup) findViewById(R.id.ad_container));
	}
	
	/**
	 * Gallery callback. It skips ImageLoadTask and hands the bitmap straight to CropActivity as
	 * "user_image" with profile "Temp_Path". It sends only profile, selectedBy and ratio, and this
	 * profile is also what onActivityResult returns.
	 */
	@Override
	public void onBitmapResult(Bitmap bitmap) {
		if(bitmap!=null){
			CropActivity.sharedBitmap = bitmap;
			Intent intent = new Intent(this, CropActivity.class);
			this.profile = "Temp_Path";
			intent.putExtra("value","user_image");
			intent.putExtra("profile", this.profile);
			intent.putExtra("selectedBy", selectedBy);
			intent.putExtra("ratio", ratio);
			startActivityForResult(intent,4);
		}else{
			showNoImageDialog();
		}
	}
	
	/**
	 * Static, so it holds the most recently built background across all instances of this
	 * activity; it is written only on the worker thread in ImageLoadTask.
	 */
	public static Bitmap pendingBitmap = null;

}
