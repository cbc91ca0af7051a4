/*
 * Holds the values of one sticker layer as plain fields. Each setter stores its argument unchanged
 * and each getter returns the stored value, with no checks, copying or derived values, so whatever
 * range or null a caller writes is what a later reader gets back. Fields that are never set keep
 * Java's defaults: 0 for the numbers and null for the strings.
 */
package components;

/**
 * One sticker layer of a saved design: a row of the COMPONENT_INFO table.
 */
public class ComponentInfo {
    private int id;
    private int templateId;
    /**
     * The position is kept as floats while width and height are whole ints, so fractional offsets
     * survive a set and get but fractional sizes cannot be stored.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    /**
     * Two separate angles, each a float stored exactly as given; nothing here ties either one to
     * the three rotate-progress ints below.
     */
    private float rotation;
    private float yRotation;
    /**
     * resId and stickerPath are independent strings, and either may be null; nothing here decides
     * which one a reader should use.
     */
    private String resId;
    private String type;
    /**
     * Stored as given: duplicates or gaps between layers are not checked or renumbered here.
     */
    private int order;
    /**
     * Colour, opacity, scale and hue are bare ints with no range enforced, so a caller must keep
     * them within whatever range it expects.
     */
    private int stickerColor;
    private int stickerOpacity;
    private int xRotateProgress;
    private int yRotateProgress;
    private int zRotateProgress;
    private int stickerScale;
    private String stickerPath;
    private String colorType;
    private int stickerHue;
    /**
     * fieldOne is an int while fieldTwo to fieldFour are strings; all four are kept as set and
     * given no meaning here.
     */
    private int fieldOne;
    private String fieldTwo;
    private String fieldThree;
    private String fieldFour;

    public void setId(int id) {
        this.id = id;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getPosY() {
        return posY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Not wrapped to any range, so a value of 370 stays 370.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setYRotation(float yRotation) {
        this.yRotation = yRotation;
    }

    public float getYRotation() {
        return yRotation;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return resId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setStickerColor(int stickerColor) {
        this.stickerColor = stickerColor;
    }

    public int getStickerColor() {
        return stickerColor;
    }

    public void setStickerOpacity(int stickerOpacity) {
        this.stickerOpacity = stickerOpacity;
    }

    public int getStickerOpacity() {
        return stickerOpacity;
    }

    public void setXRotateProgress(int xRotateProgress) {
        this.xRotateProgress = xRotateProgress;
    }

    public int getXRotateProgress() {
        return xRotateProgress;
    }

    public void setYRotateProgress(int yRotateProgress) {
        this.yRotateProgress = yRotateProgress;
    }

    public int getYRotateProgress() {
        return yRotateProgress;
    }

    public void setZRotateProgress(int zRotateProgress) {
        this.zRotateProgress = zRotateProgress;
    }

    public int getZRotateProgress() {
        return zRotateProgress;
    }

    public void setStickerScale(int stickerScale) {
        this.stickerScale = stickerScale;
    }

    public int getStickerScale() {
        return stickerScale;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setStickerHue(int stickerHue) {
        this.stickerHue = stickerHue;
    }

    public int getStickerHue() {
        return stickerHue;
    }

    public void setFieldOne(int fieldOne) {
        this.fieldOne = fieldOne;
    }

    public int getFieldOne() {
        return fieldOne;
    }

    public void setFieldTwo(String fieldTwo) {
        this.fieldTwo = fieldTwo;
    }

    public String getFieldTwo() {
        return fieldTwo;
    }

    public void setFieldThree(String fieldThree) {
        this.fieldThree = fieldThree;
    }

    public String getFieldThree() {
        return fieldThree;
    }

    public void setFieldFour(String fieldFour) {
        this.fieldFour = fieldFour;
    }

    public String getFieldFour() {
        return fieldFour;
    }
}
