/*
 * Exposes string resource ids from the generated R class as constants grouped under one name. Each
 * value is an int id to resolve through a Context, such as getString, or to pass to a setter that
 * takes a resource id; it is not the text itself.
 */
package app.image;

import com.ixlarel.covermaker.R;

/**
 * String resources used by BitmapUtils and DensityUtils.
 */
public final class AppStrings {
    /**
     * Progress and chooser title ids; pass them where an id is accepted, or resolve them first
     * where a CharSequence is needed.
     */
    public static final int progressMessage = R.string.image_progress_message;
    public static final int shareChooserTitle = R.string.image_share_chooser_title;
    /**
     * The label ids from brand through release form one block of plain ids with no order or
     * grouping in code, so add each new label as its own field.
     */
    public static final int labelBrand = R.string.label_brand;
    public static final int labelDevice = R.string.label_device;
    public static final int labelDisplay = R.string.label_display;
    public static final int labelHardware = R.string.label_hardware;
    public static final int labelHost = R.string.label_host;
    public static final int labelId = R.string.label_id;
    public static final int labelManufacturer = R.string.label_manufacturer;
    public static final int labelModel = R.string.label_model;
    public static final int labelProduct = R.string.label_product;
    public static final int labelTags = R.string.label_tags;
    public static final int labelType = R.string.label_type;
    public static final int labelUser = R.string.label_user;
    public static final int labelCpuAbi = R.string.label_cpu_abi;
    public static final int labelSdk = R.string.label_sdk;
    public static final int labelRelease = R.string.label_release;
}
