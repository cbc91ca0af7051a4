package widget;

/**
 * Plain holder for the settings of one text layer; setters store values without checks.
 */
public class TextStyle {

    private float   offsetX = 0.0f;
    private float   offsetY = 0.0f;


    private String text = "";
    private String hint = "";
    /**
     * Default color is opaque black in ARGB.
     */
    private int    color = 0xFF000000;
    private int    strokeWidth;
    private String fontPath = "";
    private int    maxLines;
    int    paddingLeft;
    int    paddingTop;
    int    paddingRight;
    int    marginBottom;
    private int    gravity;
    private float  letterSpacing;
    private int    lineSpacing;
    private int    lineCount;
    /**
     * Defaults to 100, while alpha defaults to 255; the two are stored separately and never
     * derived from each other.
     */
    private int    opacity = 100;
    private int    rotation = 0;
    private int    scale = 0;
    private int    angle = 0;
    private int    alpha=255;
    /**
     * Font name defaults to "0" rather than empty, so a check for empty never sees an unset font.
     */
    private String fontName="0";

    private String label = "";

    /**
     * Package-private like the padding and margin fields, so classes in this package can write
     * them without the setters.
     */
    int depth = 0;

    private String prefix = "";
    private String suffix = "";







    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setMarginBottom(int marginBottom) {

        this.marginBottom=marginBottom;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLineSpacing(int lineSpacing) {

        this.lineSpacing=lineSpacing;
    }
    public void setLineCount(int lineCount) {

        this.lineCount=lineCount;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {

        this.paddingRight=paddingRight;
    }


    public int getAlpha() {

        return alpha;
    }


    public int getAngle() {
        return angle;
    }

    public String getFontName() {

        return fontName;

    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public String getLabel() {
        return label;
    }

    public int getDepth() {


        return depth;
    }

    public String getSuffix() {

        return suffix;
    }

    public String getPrefix() {
        return prefix;
    }


    public String getText() {
        return text;
    }

    public int getLineSpacing() {

        return lineSpacing;
    }

    public int getLineCount() {

        return lineCount;
    }

    public float getOffsetX() {

        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }



    public float getLetterSpacing() {

        return letterSpacing;
    }

    public int getScale() {

        return scale;

    }

    public int getRotation() {
        return rotation;
    }

    public int getGravity() {
        return gravity;
    }

    public String getHint() {

        return hint;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getColor() {
        return color;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getMaxLines() {

        return maxLines;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setAlpha(int alpha) {

        this.alpha = alpha;
    }
}
