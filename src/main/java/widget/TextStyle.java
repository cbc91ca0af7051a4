/*
 * Holds the settings of one text item: its text, font, color, position offsets, rotation, rotate
 * and curve progress, shadow, background and opacity, plus four generic fields. The object has no
 * behavior beyond plain setters and getters. Values come back exactly as they were set, with no
 * range checks and nothing derived between fields.
 */
package widget;

import android.graphics.Color;

public class TextStyle {

    /**
     * Floats, unlike the int size and progress fields; both start at 0.
     */
    private float   offsetX = 0.0f;
    private float   offsetY = 0.0f;


    private String fontName = "";
    private String text = "";
    /**
     * Color.BLACK is opaque black, 0xFF000000.
     */
    private int    color = Color.BLACK;
    /**
     * id, width, templateId, rotation, height and order have no initializer, so they start at
     * zero.
     */
    private int    id;
    private String type = "";
    private int    width;
    /**
     * The three rotate-progress values and curveProgress are plain ints, with no range enforced by
     * this class.
     */
    int    xRotateProgress;
    int    yRotateProgress;
    int    zRotateProgress;
    int    curveProgress;
    private int    templateId;
    private float  rotation;
    private int    height;
    private int    order;
    /**
     * Defaults to 100, while backgroundAlpha defaults to 255; the two are stored separately and
     * never derived from each other.
     */
    private int    opacity = 100;
    private int    shadowProgress = 0;
    /**
     * shadowColor and backgroundColor start at 0, which as an ARGB int equals Color.TRANSPARENT.
     */
    private int    shadowColor = 0;
    private int    backgroundColor = 0;
    private int    backgroundAlpha=255;
    /**
     * Defaults to "0" (no background drawable) rather than empty.
     */
    private String backgroundDrawable="0";

    /**
     * fieldFour, fieldTwo and fieldThree start as empty strings; only fieldOne is an int.
     */
    private String fieldFour = "";

    /**
     * Package-private like the rotate-progress and curve fields, so classes in this package can
     * write them without the setters.
     */
    int fieldOne = 0;

    private String fieldTwo = "";
    private String fieldThree = "";







    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundDrawable(String backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setCurveProgress(int curveProgress) {

        this.curveProgress=curveProgress;
    }


    public void setFieldFour(String fieldFour) {
        this.fieldFour = fieldFour;
    }

    public void setFieldOne(int fieldOne) {
        this.fieldOne = fieldOne;
    }

    public void setFieldThree(String fieldThree) {
        this.fieldThree = fieldThree;
    }

    public void setFieldTwo(String fieldTwo) {
        this.fieldTwo = fieldTwo;
    }

    /**
     * The String setters accept null, which then replaces the empty-string default, so getters can
     * return null afterwards.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setHeight(int height) {

        this.height=height;
    }
    public void setOrder(int order) {

        this.order=order;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Stored as given with no clamping; for example, setOpacity(150) later reads back as 150.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Width and height are ints stored as passed; a zero or negative value is not rejected.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setXRotateProgress(int xRotateProgress) {
        this.xRotateProgress = xRotateProgress;
    }

    public void setYRotateProgress(int yRotateProgress) {
        this.yRotateProgress = yRotateProgress;
    }

    public void setZRotateProgress(int zRotateProgress) {

        this.zRotateProgress=zRotateProgress;
    }


    /**
     * Returns 255 until setBackgroundAlpha is called.
     */
    public int getBackgroundAlpha() {

        return backgroundAlpha;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns "0" until setBackgroundDrawable is called.
     */
    public String getBackgroundDrawable() {

        return backgroundDrawable;

    }

    public int getCurveProgress() {
        return curveProgress;
    }

    public String getFieldFour() {
        return fieldFour;
    }

    public int getFieldOne() {


        return fieldOne;
    }

    public String getFieldThree() {

        return fieldThree;
    }

    public String getFieldTwo() {
        return fieldTwo;
    }


    public String getFontName() {
        return fontName;
    }

    public int getHeight() {

        return height;
    }

    public int getOrder() {

        return order;
    }

    /**
     * Returns the float as stored, with no scaling or rounding.
     */
    public float getOffsetX() {

        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }



    /**
     * A float, so fractional angles are kept, unlike the int rotate-progress fields.
     */
    public float getRotation() {

        return rotation;
    }

    public int getShadowColor() {

        return shadowColor;

    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getText() {

        return text;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {

        return width;
    }

    public int getXRotateProgress() {
        return xRotateProgress;
    }

    public int getYRotateProgress() {
        return yRotateProgress;
    }

    public int getZRotateProgress() {
        return zRotateProgress;
    }

    /**
     * Stored as given; values outside 0 to 255 are not rejected.
     */
    public void setBackgroundAlpha(int backgroundAlpha) {

        this.backgroundAlpha = backgroundAlpha;
    }
}
