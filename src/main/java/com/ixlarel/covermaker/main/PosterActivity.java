package com.ixlarel.covermaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapters.CategoryPagerAdapter;
import adapters.DesignDragAdapter;
import adapters.DrawableAdapter;
import adapters.FontAdapter;

import app.image.MediaFileHelper;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;
import com.woxthebox.draglistview.DragListView;

import components.ComponentInfo;
import stickers.StickerView;
import ui.StickerListener;
import ui2.ConvertBitmapTask;
import ui2.ImageItem;
import widget.ArrayIds;
import widget.ColorAdapter;
import widget.CrashLogger;
import widget.TextLayerView;
import widget.TextStyle;

/**
 * The editor. A new design shows CropActivity's cropped background at the chosen ratio; a design
 * opened from My Design (template_id) shows its saved background and layers. Save draws the poster,
 * saves it to Pictures/Cover Photo Maker (watermarked for a user who is neither premium nor rewarded),
 * stores the design for My Design and opens ShareImageActivity.
 */
public class PosterActivity extends Activity implements View.OnClickListener, StickerListener {
    /**
     * The request codes here, PICK_COLOR_REQUEST (1125) and STICKER_CROP_REQUEST (1130) must stay
     * distinct, because onActivityResult tells results apart by code alone.
     */
    private static final int BACKGROUND_REQUEST = 1120;
    private static final int PREMIUM_REQUEST = 1111;

    /**
     * posterBitmap is set just before PickColorImageActivity starts, and stickerBitmap just before
     * CropActivityTwo starts.
     */
    public static Bitmap posterBitmap;
    public static Bitmap stickerBitmap;
    public LayerCallback layerCallback;

    public interface LayerCallback {
        void onLayerChanged(boolean changed);
    }

    private CoverPhotoMakerApplication app = null;
    private View posterHolder;
    private ViewGroup posterArea;
    private ImageView backgroundView;
    private Bitmap backgroundBitmap;
    // The design as TemplateDatabase stores it: profile, background name, colour, ratio, crop.
    private ImageItem design = new ImageItem();
    private String gradientType = "";
    private int[] gradientColors = null;
    private GradientDrawable.Orientation orientation = null;
    private int radius = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        if (getApplication() instanceof CoverPhotoMakerApplication) {
            app = (CoverPhotoMakerApplication) getApplication();
        }
        posterHolder = findViewById(R.id.poster_holder);
        posterArea = findViewById(R.id.poster_area);
        backgroundView = (ImageView) findViewById(R.id.img_background);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_change_bg).setOnClickListener(this);
        initStickers();
        setUpTextPanel();
        initLayers();

        Intent intent = getIntent();
        // A new design comes from the crop path and reads the picker's extras. Otherwise the
        // template_id row is loaded, and its background decoded from tempPath.
        if (intent.getBooleanExtra("loadUserFrame", false)) {
            design.setProfileType(intent.getStringExtra("profile"));
            design.setFrameName(intent.getStringExtra("backgroundName"));
            design.setTempColor(intent.getStringExtra("hex"));
            design.setRatio(intent.getStringExtra("ratio"));
            readGradient(intent);
            takeCrop();
        } else {
            design = TemplateDatabase.create(this).getTemplate(intent.getIntExtra("template_id", 0));
            backgroundBitmap = BitmapFactory.decodeFile(design.getTempPath());
        }
        // If either path yields no background, the activity closes before any layout depends on
        // it.
        if (backgroundBitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showBackground();
        // openDesign runs after showBackground so that its posted layout step runs after
        // fitPoster's.
        if (!intent.getBooleanExtra("loadUserFrame", false)) {
            openDesign();
        }
    }

    private void readGradient(Intent intent) {
        // gradientType keeps its value when the extra is absent. The colours, orientation and
        // radius are replaced every time (null or 0 when absent). These extra keys must match the
        // ones onClick sends to SelectImageTwoActivity.
        if (intent.getStringExtra("typeGradient") != null) {
            gradientType = intent.getStringExtra("typeGradient");
        }
        gradientColors = intent.getIntArrayExtra("colorArr");
        orientation = (GradientDrawable.Orientation) intent.getSerializableExtra("orintation");
        radius = intent.getIntExtra("prog_radious", 0);
    }

    // CropActivity hands the cropped background and its crop geometry over in statics.
    private void takeCrop() {
        // CropActivity must have set these statics before this runs; the new-design path and the
        // background-change path both read them.
        backgroundBitmap = CropActivity.sharedBitmap;
        design.setCustomWidth(CropActivity.cropWidth);
        design.setCustomHeight(CropActivity.cropHeight);
        design.setCustomX(CropActivity.cropX);
        design.setCustomY(CropActivity.cropY);
        design.setCivWidth(CropActivity.imageWidth);
        design.setCivHeight(CropActivity.imageHeight);
    }

    private void showBackground() {
        new ConvertBitmapTask(this, backgroundBitmap, backgroundView, 1).execute();
        // The holder has no size until it is laid out, so fitPoster is posted.
        posterHolder.post(new Runnable() {
            @Override
            public void run() {
                fitPoster();
            }
        });
    }

    /**
     * Sizes the poster to the design's ratio ("w:h" or "w:h:W:H"; the bitmap's own shape when
     * free) inside the holder.
     */
    private void fitPoster() {
        float w = backgroundBitmap.getWidth();
        float h = backgroundBitmap.getHeight();
        // A null ratio becomes "null", which has one part, so the bitmap's shape is kept.
        // "w:h:W:H" is fitted by its w:h. A non-numeric part throws NumberFormatException.
        String[] parts = String.valueOf(design.getRatio()).split(":");
        if (parts.length >= 2) {
            w = Float.parseFloat(parts[0]);
            h = Float.parseFloat(parts[1]);
        }
        float width = posterHolder.getWidth() - posterHolder.getPaddingLeft() - posterHolder.getPaddingRight();
        float height = posterHolder.getHeight() - posterHolder.getPaddingTop() - posterHolder.getPaddingBottom();
        // For example, a 1000 x 800 holder and ratio 16:9 give scale = min(62.5, 88.9) = 62.5, so
        // the poster is 1000 x 562.
        float scale = Math.min(width / w, height / h);
        ViewGroup.LayoutParams params = posterArea.getLayoutParams();
        params.width = (int) (w * scale);
        params.height = (int) (h * scale);
        posterArea.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_change_bg:
                Intent intent = new Intent(this, SelectImageTwoActivity.class);
                // A null colour or ratio is sent as "" rather than null.
                intent.putExtra("colorsetpicker", design.getTempColor() == null ? "" : design.getTempColor());
                intent.putExtra("colorArr", gradientColors);
                intent.putExtra("typeGradient", gradientType);
                intent.putExtra("ratio", design.getRatio() == null ? "" : design.getRatio());
                intent.putExtra("orintation", orientation);
                intent.putExtra("prog_radious", radius);
                startActivityForResult(intent, BACKGROUND_REQUEST);
                break;
            case R.id.btn_save:
                // A premium user saves without a watermark and never sees the premium screen.
                if (app != null && app.isPremium()) {
                    save(false);
                } else {
                    // The paywall, then the offer to watch a video for an image without watermark.
                    Intent premium = new Intent(this, PremiumActivity.class);
                    premium.putExtra("showRewardVideoDialog", true);
                    premium.putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.WATERMARK);
                    startActivityForResult(premium, PREMIUM_REQUEST);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result, but it acts only on STICKER_CROP_REQUEST with RESULT_OK.
        onStickerCropResult(requestCode, resultCode);
        if (requestCode == BACKGROUND_REQUEST && resultCode == RESULT_OK && data != null) {
            design.setProfileType(data.getStringExtra("profile"));
            design.setFrameName(data.getStringExtra("backgroundName"));
            design.setTempColor(data.getStringExtra("color"));
            // The ratio comes from CropActivity's static field, not from the returned intent.
            design.setRatio(CropActivity.savedRatio);
            readGradient(data);
            takeCrop();
            showBackground();
        } else if (requestCode == PICK_COLOR_REQUEST && resultCode == RESULT_OK && data != null) {
            onColorPicked(data);
        } else if (requestCode == PREMIUM_REQUEST) {
            boolean rewarded = data != null && data.getBooleanExtra("isGetRewarded", false);
            save(!rewarded && !(app != null && app.isPremium()));
        }
    }

    // The poster as drawn, with no layer selected, scaled to width x height.
    private Bitmap drawPoster(int width, int height) {
        // The text layer is deselected first so the image shows none selected. Callers that go on
        // editing select the layer again.
        selectText(null);
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        // For example, a 540 x 960 poster view drawn at 1080 x 1920 scales the canvas by 2 on both
        // axes.
        canvas.scale(width / (float) posterArea.getWidth(), height / (float) posterArea.getHeight());
        posterArea.draw(canvas);
        return poster;
    }

    private void save(boolean watermark) {
        // A ratio "w:h:W:H" carries the cover's pixel size: the poster is drawn scaled to W x H.
        String[] parts = String.valueOf(design.getRatio()).split(":");
        int width = parts.length == 4 ? Integer.parseInt(parts[2]) : posterArea.getWidth();
        int height = parts.length == 4 ? Integer.parseInt(parts[3]) : posterArea.getHeight();
        Bitmap poster = drawPoster(width, height);
        // One timestamped name serves the thumbnail, the background, the stickers and the gallery
        // image.
        String name = "Poster_" + System.currentTimeMillis() + ".png";
        try {
            // The design keeps its thumbnail and background under the app's Pictures folder.
            design.setThumbUri(MediaFileHelper.saveImageToAppFiles(this, poster, name, "Thumb"));
            design.setTempPath(imageFile(backgroundBitmap, name, "Background"));
            design.setType("USER");
            storeGradient();
            saveLayers((int) TemplateDatabase.create(this).insertTemplate(design), name);
            // The watermark is drawn on the same bitmap after the thumbnail was saved, and before
            // saveImage recycles it.
            if (watermark) {
                drawWatermark(poster);
            }
            // saveImage recycles the poster bitmap.
            MediaFileHelper.SaveResult result = MediaFileHelper.saveImage(this, poster, name, "Cover Photo Maker");
            if (result.uri == null) {
                // With no uri the exception is logged and a toast shown; ShareImageActivity is not
                // opened.
                throw new Exception(result.message);
            }
            setResult(RESULT_OK);
            Intent intent = new Intent(this, ShareImageActivity.class);
            intent.setData(result.uri);
            intent.putExtra("from", "PosterActivity");
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } catch (Exception e) {
            CrashLogger.logException(e, "Exception");
            Toast.makeText(this, getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();
        }
    }

    // The app's name in the lower right corner.
    private void drawWatermark(Bitmap poster) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        // On a 1080 px wide poster the text is 54 px with a 27 px margin, right-aligned at x =
        // 1053.
        paint.setTextSize(poster.getWidth() / 20f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float margin = paint.getTextSize() / 2;
        new Canvas(poster).drawText(getString(R.string.app_name), poster.getWidth() - margin, poster.getHeight() - margin, paint);
    }

    // ---- Stickers: the category panel, sticker layers, cropping one through CropActivityTwo ----

    private static final int STICKER_CROP_REQUEST = 1130;
    private GuidelineImageView guides;
    // The sticker last added or touched: the one Crop sticker acts on.
    private StickerView currentSticker;

    private void initStickers() {
        guides = (GuidelineImageView) findViewById(R.id.img_guideline);
        final ViewPager pager = (ViewPager) findViewById(R.id.sticker_pager);
        pager.setAdapter(new CategoryPagerAdapter(this, getFragmentManager()));
        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setVisibility(pager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.btn_crop_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 1 of the sticker holds its image. The button is made visible only by
                // addSticker, which also sets currentSticker.
                stickerBitmap = ((BitmapDrawable) ((ImageView) currentSticker.getChildAt(1)).getDrawable()).getBitmap();
                Intent intent = new Intent(PosterActivity.this, CropActivityTwo.class);
                intent.putExtra("value", "sticker");
                startActivityForResult(intent, STICKER_CROP_REQUEST);
            }
        });
    }

    /** A sticker from the panel (or unlocked on the premium screen) becomes a layer in the poster's middle. */
    @Override
    public void onStickerSelected(String filename, String colorStyle, String category) {
        byte[] bytes = JniUtils.decryptResourceJni(this, filename);
        // On a 600 x 900 poster the sticker is 200 wide. Its height follows the image's shape, so
        // the y centring uses the height addSticker set.
        int size = Math.min(posterArea.getWidth(), posterArea.getHeight()) / 3;
        StickerView sticker = addSticker(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), size);
        sticker.setX((posterArea.getWidth() - size) / 2f);
        sticker.setY((posterArea.getHeight() - sticker.getLayoutParams().height) / 2f);
        findViewById(R.id.sticker_pager).setVisibility(View.GONE);
    }

    // A layer above the others (below the guides), size wide in the image's shape; Crop sticker acts on it.
    private StickerView addSticker(Bitmap bitmap, int size) {
        final StickerView sticker = new StickerView(this, guides);
        // Inserting at the guides' index puts the sticker just below them and above every other
        // layer. It is added before showStickerImage, which reads the layout params that addView
        // gives it.
        posterArea.addView(sticker, posterArea.indexOfChild(guides), new RelativeLayout.LayoutParams(size, size));
        showStickerImage(sticker, bitmap);
        sticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Locked stickers don't become current. Returning false leaves the touch to the
                // sticker's own handling.
                if (sticker.unlocked) {
                    currentSticker = sticker;
                }
                return false;
            }
        });
        currentSticker = sticker;
        findViewById(R.id.btn_crop_sticker).setVisibility(View.VISIBLE);
        return sticker;
    }

    // The sticker keeps its width and takes the image's shape.
    private void showStickerImage(StickerView sticker, Bitmap bitmap) {
        ((ImageView) sticker.getChildAt(1)).setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = sticker.getLayoutParams();
        // For example, width 200 and a 400 x 300 image give height 150, in integer arithmetic.
        params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
        sticker.setLayoutParams(params);
    }

    // CropActivityTwo leaves the crop in croppedBitmap; Back (no RESULT_OK) keeps the sticker as it was.
    private void onStickerCropResult(int requestCode, int resultCode) {
        if (requestCode == STICKER_CROP_REQUEST && resultCode == RESULT_OK) {
            // The current sticker takes the cropped image, keeping its width.
            showStickerImage(currentSticker, CropActivityTwo.croppedBitmap);
        }
    }

    // ---- Text layers: the panel adds a layer with the typed text, and sets the selected layer's
    // font, colour (from the swatches or picked from the poster), size and background image.

    private static final int PICK_COLOR_REQUEST = 1125;
    // Asset paths; the first is the default typeface (FontAdapter draws cell 0 in it).
    private static final String[] TEXT_FONTS = {"", "OPENSANS-REGULAR.ttf", "OPENSANS-SEMIBOLD.ttf", "OPENSANS-BOLD.ttf"};
    // Drawable names; "0" is no background (TextStyle's default), shown as no_image.
    private static final String[] TEXT_BACKGROUNDS = {"0", "text_bg1", "text_bg2", "text_bg3"};

    private TextLayerView currentText;
    private FontAdapter fontAdapter;
    private DrawableAdapter textBackgroundAdapter;
    private View[] textTools;

    private void setUpTextPanel() {
        final View textPanel = findViewById(R.id.text_panel);
        final EditText input = (EditText) findViewById(R.id.edit_text_input);
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(textPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.btn_text_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input adds no layer.
                if (input.getText().length() > 0) {
                    addText(input.getText().toString());
                    input.setText("");
                }
            }
        });

        GridView fonts = (GridView) findViewById(R.id.grid_text_fonts);
        fontAdapter = new FontAdapter(this, TEXT_FONTS);
        fonts.setAdapter(fontAdapter);
        fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentText != null) {
                    fontAdapter.setSelectedPosition(position);
                    // The position indexes TEXT_FONTS, so the grid needs one cell per entry.
                    currentText.getTextInfo().setFontName(TEXT_FONTS[position]);
                    currentText.applyTextInfo();
                }
            }
        });

        GridView colors = (GridView) findViewById(R.id.grid_text_colors);
        final String[] colorList = getResources().getStringArray(ArrayIds.colorArray);
        colors.setAdapter(new ColorAdapter(this, colorList));
        colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentText != null) {
                    currentText.getTextInfo().setColor(Color.parseColor(colorList[position]));
                    currentText.applyTextInfo();
                }
            }
        });

        ((SeekBar) findViewById(R.id.seek_text_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The text fills the layer: the layer's width in percent of the poster's, its shape kept.
                if (currentText != null) {
                    TextStyle style = currentText.getTextInfo();
                    // For example, a 1000 px poster, progress 50 and a 600 x 200 layer give 500 x
                    // 166. Progress below 10 is held at 10%.
                    int width = posterArea.getWidth() * Math.max(progress, 10) / 100;
                    currentText.setLayerSize(width, width * style.getHeight() / style.getWidth());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RecyclerView backgrounds = (RecyclerView) findViewById(R.id.recycler_text_bg);
        backgrounds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textBackgroundAdapter = new DrawableAdapter(this, TEXT_BACKGROUNDS);
        textBackgroundAdapter.setOnItemClickListener(new DrawableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (currentText != null) {
                    currentText.getTextInfo().setBackgroundDrawable(TEXT_BACKGROUNDS[position]);
                    currentText.applyTextInfo();
                }
            }
        });
        backgrounds.setAdapter(textBackgroundAdapter);

        textTools = new View[]{fonts, colors, findViewById(R.id.seek_text_size), backgrounds};
        int[] toolButtons = {R.id.btn_text_font, R.id.btn_text_color, R.id.btn_text_size, R.id.btn_text_bg};
        for (int i = 0; i < toolButtons.length; i++) {
            final View tool = textTools[i];
            findViewById(toolButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View other : textTools) {
                        other.setVisibility(other == tool ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        findViewById(R.id.btn_text_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTextColor();
            }
        });
    }

    // A new layer, centred, 60% of the poster's width and a third of that high.
    private void addText(String text) {
        TextStyle style = new TextStyle();
        style.setText(text);
        // On a 1000 x 1500 poster this gives a 600 x 200 layer at (200, 650).
        int width = posterArea.getWidth() * 6 / 10;
        style.setWidth(width);
        style.setHeight(width / 3);
        style.setOffsetX((posterArea.getWidth() - width) / 2f);
        style.setOffsetY((posterArea.getHeight() - width / 3) / 2f);
        addTextLayer(style);
    }

    // A layer shown as its settings have it, on top of the others, and selected.
    private void addTextLayer(TextStyle style) {
        final TextLayerView layer = new TextLayerView(this, style);
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The layer is selected on press only. Returning false lets the layer handle the
                // drag.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    selectText(layer);
                }
                return false;
            }
        });
        // Above the background and the other layers, below the guides.
        posterArea.addView(layer, posterArea.indexOfChild(findViewById(R.id.img_guideline)));
        selectText(layer);
    }

    // Marks the layer the panel edits (none: null, as before drawing the poster).
    private void selectText(TextLayerView layer) {
        if (currentText != null) {
            currentText.setSelected(false);
        }
        currentText = layer;
        if (layer != null) {
            layer.setSelected(true);
            // A font or background not in these lists gives index -1.
            fontAdapter.setSelectedPosition(Arrays.asList(TEXT_FONTS).indexOf(layer.getTextInfo().getFontName()));
            textBackgroundAdapter.setSelectedPosition(Arrays.asList(TEXT_BACKGROUNDS).indexOf(layer.getTextInfo().getBackgroundDrawable()));
        }
    }

    // PickColorImageActivity shows the poster as drawn and returns the colour touched.
    private void pickTextColor() {
        TextLayerView layer = currentText;
        if (layer == null) {
            return;
        }
        posterBitmap = drawPoster(posterArea.getWidth(), posterArea.getHeight());
        // drawPoster deselected the layer, so it is selected again here.
        selectText(layer);
        Intent intent = new Intent(this, PickColorImageActivity.class);
        intent.putExtra("way", "text");
        // The child index identifies the layer when the result returns.
        intent.putExtra("visiPosition", posterArea.indexOfChild(layer));
        intent.putExtra("color", layer.getTextInfo().getColor());
        startActivityForResult(intent, PICK_COLOR_REQUEST);
    }

    private void onColorPicked(Intent data) {
        // A missing index (-1) gives null from getChildAt, which fails the instanceof test, so
        // nothing changes.
        View layer = posterArea.getChildAt(data.getIntExtra("visiPosition", -1));
        if ("text".equals(data.getStringExtra("way")) && layer instanceof TextLayerView) {
            selectText((TextLayerView) layer);
            currentText.getTextInfo().setColor(data.getIntExtra("pixel", 0));
            currentText.applyTextInfo();
        }
    }

    // ---- Saved designs: the template's gradient and layers are stored with it and read back when
    // My Design opens it. A layer's place and size are kept in the background image's pixels, so
    // it comes back at the same spot of the poster whatever size the poster has then.

    // The file each image was saved to or opened from. An image already in a file isn't written
    // again, so a design saved from another shares its files (My Design deletes only unshared ones).
    private final Map<Bitmap, String> imageFiles = new IdentityHashMap<>();

    private String imageFile(Bitmap bitmap, String name, String folder) throws IOException {
        // The map is keyed by bitmap identity, not by contents. A file deleted since it was
        // recorded is written again and the map updated.
        String path = imageFiles.get(bitmap);
        if (path == null || !new File(path).exists()) {
            path = MediaFileHelper.saveImageToAppFiles(this, bitmap, name, folder);
            imageFiles.put(bitmap, path);
        }
        return path;
    }

    // The picker's gradient in the template's free fields (a colour is its tempColor already):
    // type, orientation, radius and its two colours.
    private void storeGradient() {
        design.setShapName(gradientType);
        // The orientation is stored by enum name, which openDesign reads back with valueOf.
        design.setOverlayName(orientation == null ? null : orientation.name());
        design.setSeekValue(String.valueOf(radius));
        // Only the first two colours are stored. openDesign restores them only when the gradient
        // type is non-empty.
        if (gradientColors != null) {
            design.setOverlayOpacity(gradientColors[0]);
            design.setOverlayBlur(gradientColors[1]);
        }
    }

    // Each sticker (its image in the Sticker folder, place, size, rotation, lock in fieldOne) and
    // each text layer (its TextStyle with the template's id and the layer's order).
    private void saveLayers(int templateId, String name) throws IOException {
        TemplateDatabase db = TemplateDatabase.create(this);
        // These are background pixels per poster pixel. For example, a 1080 px wide background on
        // a 540 px poster gives sx = 2, so a sticker at x = 100 that is 200 wide is stored at x =
        // 200, 400 wide.
        float sx = backgroundBitmap.getWidth() / (float) posterArea.getWidth();
        float sy = backgroundBitmap.getHeight() / (float) posterArea.getHeight();
        for (int i = 0; i < posterArea.getChildCount(); i++) {
            View layer = posterArea.getChildAt(i);
            if (layer instanceof StickerView) {
                ComponentInfo info = new ComponentInfo();
                info.setTemplateId(templateId);
                info.setType("STICKER");
                // The order is the child index. Child 0 is the background, so layers start at 1,
                // and openDesign sorts by it.
                info.setOrder(i);
                info.setPosX(layer.getX() * sx);
                info.setPosY(layer.getY() * sy);
                info.setWidth(Math.round(layer.getLayoutParams().width * sx));
                info.setHeight(Math.round(layer.getLayoutParams().height * sy));
                info.setRotation(layer.getRotation());
                // 0 means unlocked and 1 locked; openDesign reads 0 as unlocked.
                info.setFieldOne(((StickerView) layer).unlocked ? 0 : 1);
                Bitmap image = ((BitmapDrawable) ((ImageView) ((StickerView) layer).getChildAt(1)).getDrawable()).getBitmap();
                // For example, "Poster_123.png" at child 3 becomes "Sticker_3_123.png".
                info.setStickerPath(imageFile(image, name.replace("Poster", "Sticker_" + i), "Sticker"));
                db.insertComponent(info);
            } else if (layer instanceof TextLayerView) {
                TextStyle style = ((TextLayerView) layer).getTextInfo();
                style.setTemplateId(templateId);
                style.setOrder(i);
                scaleText(style, sx, sy);
                db.insertText(style);
                // Back to the layer's own place and size.
                ((TextLayerView) layer).getTextInfo();
            }
        }
    }

    // The design opened from My Design (its background is shown already): the gradient for the
    // picker, then the layers in their order, once fitPoster has sized the poster.
    private void openDesign() {
        // The background's file is recorded so that saving again from this design reuses it
        // instead of writing a copy.
        imageFiles.put(backgroundBitmap, design.getTempPath());
        gradientType = design.getShapName() == null ? "" : design.getShapName();
        orientation = design.getOverlayName() == null ? null : GradientDrawable.Orientation.valueOf(design.getOverlayName());
        radius = design.getSeekValue() == null ? 0 : Integer.parseInt(design.getSeekValue());
        if (!gradientType.isEmpty()) {
            gradientColors = new int[]{design.getOverlayOpacity(), design.getOverlayBlur()};
        }
        TemplateDatabase db = TemplateDatabase.create(this);
        final List<Object> layers = new ArrayList<Object>(db.getComponentsByType(design.getTemplateId(), "STICKER"));
        layers.addAll(db.getTexts(design.getTemplateId()));
        // Stickers and texts come from separate tables and are merged here into one list in poster
        // order.
        Collections.sort(layers, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return order(a) - order(b);
            }
        });
        // This is posted after showBackground's fitPoster on the same view, so it runs once
        // fitPoster has set the poster's layout params. It reads those params rather than getWidth
        // and getHeight, because layout may not have happened yet.
        posterHolder.post(new Runnable() {
            @Override
            public void run() {
                // These are poster pixels per stored background pixel, the inverse of saveLayers'
                // scale. That sticker on a 360 px poster comes back at x = 66.7, 133 wide.
                float sx = posterArea.getLayoutParams().width / (float) backgroundBitmap.getWidth();
                float sy = posterArea.getLayoutParams().height / (float) backgroundBitmap.getHeight();
                for (Object layer : layers) {
                    if (layer instanceof ComponentInfo) {
                        ComponentInfo info = (ComponentInfo) layer;
                        Bitmap image = BitmapFactory.decodeFile(info.getStickerPath());
                        // A sticker whose file doesn't decode is skipped.
                        if (image == null) {
                            continue;
                        }
                        imageFiles.put(image, info.getStickerPath());
                        StickerView sticker = addSticker(image, Math.round(info.getWidth() * sx));
                        // addSticker set a height from the image's shape; the stored height
                        // replaces it.
                        sticker.getLayoutParams().height = Math.round(info.getHeight() * sy);
                        sticker.setX(info.getPosX() * sx);
                        sticker.setY(info.getPosY() * sy);
                        sticker.setRotation(info.getRotation());
                        sticker.unlocked = sticker.setUnlocked(info.getFieldOne() == 0);
                    } else {
                        TextStyle style = (TextStyle) layer;
                        scaleText(style, sx, sy);
                        addTextLayer(style);
                    }
                }
                // addTextLayer selects each new layer, so the last one is deselected here to leave
                // none selected.
                selectText(null);
            }
        });
    }

    // A text layer's place (offsetX/Y) and size (width x height) scaled by sx, sy.
    private static void scaleText(TextStyle style, float sx, float sy) {
        style.setOffsetX(style.getOffsetX() * sx);
        style.setOffsetY(style.getOffsetY() * sy);
        style.setWidth(Math.round(style.getWidth() * sx));
        style.setHeight(Math.round(style.getHeight() * sy));
    }

    private static int order(Object layer) {
        // The list holds only ComponentInfo and TextStyle.
        return layer instanceof ComponentInfo ? ((ComponentInfo) layer).getOrder() : ((TextStyle) layer).getOrder();
    }

    // ---- Layers: the poster's sticker and text layers listed top first (adapters/DesignDragAdapter);
    // a row dragged by its handle reorders the layers on the poster, its icon locks the layer.

    private DragListView layerList;

    private void initLayers() {
        layerList = (DragListView) findViewById(R.id.layer_list);
        layerList.setLayoutManager(new LinearLayoutManager(this));
        layerList.setCanDragHorizontally(false);
        layerList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop at the same position changes nothing.
                if (fromPosition != toPosition) {
                    orderLayers();
                }
            }
        });
        // A layer locked or unlocked in the list: its rows show the layers as they are now.
        layerCallback = new LayerCallback() {
            @Override
            public void onLayerChanged(boolean changed) {
                layerList.getAdapter().notifyDataSetChanged();
            }
        };
        findViewById(R.id.btn_layers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layerList.getVisibility() == View.VISIBLE) {
                    layerList.setVisibility(View.GONE);
                } else {
                    showLayers();
                }
            }
        });
    }

    // The layers lie between the background (child 0) and the guides.
    private void showLayers() {
        ArrayList<Pair<Long, View>> layers = new ArrayList<>();
        // The loop runs from just below the guides down to child 1, topmost first. Each row's id
        // is the child index at the time of listing.
        for (int i = posterArea.indexOfChild(guides) - 1; i > 0; i--) {
            layers.add(new Pair<>((long) i, posterArea.getChildAt(i)));
        }
        layerList.setAdapter(new DesignDragAdapter(this, layers, R.layout.layer_list_item, R.id.drag_handle, false), true);
        layerList.setVisibility(View.VISIBLE);
    }

    // The list's order onto the poster, bottom row first; the guides stay above the layers.
    private void orderLayers() {
        List<Pair<Long, View>> layers = layerList.getAdapter().getItemList();
        // Layers are brought forward from the bottom row up, so the top row ends frontmost. The
        // background is never moved and stays child 0.
        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).second.bringToFront();
        }
        // The guides are brought forward last so they stay above every layer.
        guides.bringToFront();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
