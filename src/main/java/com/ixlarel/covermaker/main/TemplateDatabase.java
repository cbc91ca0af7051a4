/*
 * Stores cover templates in a local SQLite database made of three tables: TEMPLATES holds one row
 * per template, while COMPONENT_INFO and TEXT_INFO hold sticker and text layers linked to a
 * template by TEMPLATE_ID. Callers get an instance through create, which sets the file path before
 * the constructor hands it to SQLiteOpenHelper. Insert methods map model getters to columns by
 * name, but most read methods map columns back by position, so the column order in onCreate must
 * stay in step with those indexes. The path-item queries return stored DCIM and Pictures paths
 * keyed by row id, and the three update*Path methods rewrite one such path by the same id.
 */
package com.ixlarel.covermaker.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import components.ComponentInfo;
import ui2.ImageItem;
import widget.CrashLogger;
import widget.TextStyle;

public class TemplateDatabase extends SQLiteOpenHelper {
    /**
     * Static and shared by every instance. create fills it in before calling the constructor,
     * because the path must reach super and Java allows no statement ahead of a super call.
     * Calling the constructor directly before create has ever run passes the initial value
     * instead.
     */
    private static String dbPath = "";
    /**
     * Kept so the path-item queries can read the app's package name and exclude paths that contain
     * it.
     */
    Context context;

    public TemplateDatabase(Context context) {
        // Schema version 2. Opening a file stored at version 1 makes SQLiteOpenHelper call
        // onUpgrade with oldVersion 1 before any query runs.
        super(context, dbPath, null, 2);
        this.context = context;
    }

    public static TemplateDatabase create(Context context) {
        // getDatabasePath resolves the name to an absolute file inside the app's private database
        // directory, so every instance made through create opens the same file.
        dbPath = context.getDatabasePath("COVERPHOTOMAKER_DB").getPath();
        return new TemplateDatabase(context);
    }

    /**
     * Renumbers user-made templates of the ten listed profile types. It strips a frame name down
     * to its digits, adds one, puts the new number back in place of the old digits and then
     * removes all whitespace. For example "Frame 7" gives digitsOnly "7" and bumpedValue 8, so the
     * name becomes "Frame 8" and then "Frame8". It runs on the db passed in by onUpgrade rather
     * than opening its own. The result is false on every path, and onUpgrade does not read it.
     */
    public boolean bumpFrameNames(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT TEMPLATE_ID, FRAME_NAME FROM TEMPLATES WHERE TYPE = 'USER' AND PROFILE_TYPE IN ('Abstract','Zig Zag','Creative Design','Dot','Wood','Water color','Blur','Nature','Black and white','Texture')", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String frameName = cursor.getString(1);
                // Keeps only the characters 0 to 9, so a name with no digits yields an empty
                // string.
                String digitsOnly = frameName.replaceAll("[^0-9]", "");
                try {
                    // parseInt throws NumberFormatException for an empty string and for digit runs
                    // beyond the int range. The catch below handles both per row, so the loop
                    // carries on with the next template.
                    int numericValue = Integer.parseInt(digitsOnly);
                    int bumpedValue = numericValue + 1;
                    // parseInt of digits alone is never negative, so this only fails when the
                    // increment wraps. For example, "2147483647" plus one becomes
                    // Integer.MIN_VALUE, and that row is left unchanged.
                    if (bumpedValue > 0) {
                        String newName = frameName.replaceAll(digitsOnly, String.valueOf(bumpedValue)).replaceAll("\\s+", "");
                        // The new name is bound as a parameter. The id comes from the integer
                        // TEMPLATE_ID column, so it is always a plain number in the SQL text.
                        db.execSQL("UPDATE TEMPLATES SET FRAME_NAME =?  WHERE TEMPLATE_ID = " + id + " ;", new Object[]{newName});
                    }
                } catch (NumberFormatException e) {
                    // Logged and skipped, so one unparsable frame name does not stop the rest of
                    // the migration.
                    CrashLogger.logException(e, "Exception");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Removes a template together with its component and text rows, all matched on the same id.
     * The child tables declare TEMPLATE_ID as TEXT, so ids stored there through ContentValues are
     * held as text and match the quoted '5'-style literal. The three deletes run without a
     * surrounding transaction, so an exception after the first leaves the earlier deletes applied
     * and returns false.
     */
    public boolean deleteTemplate(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM TEMPLATES WHERE TEMPLATE_ID='" + id + "'");
            db.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + id + "'");
            db.execSQL("DELETE FROM TEXT_INFO WHERE TEMPLATE_ID='" + id + "'");
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e, "Exception");
            return false;
        }
    }

    /**
     * Collects sticker paths that contain "DCIM", or that contain "Pictures" but not the app's
     * package name. Each becomes a TemplatePathItem whose id is COMP_ID, the key that
     * updateStickerPath expects. For example "/storage/emulated/0/Pictures/a.png" is returned,
     * while a Pictures path containing the package name is not. SQLite LIKE ignores ASCII case by
     * default.
     */
    public ArrayList<TemplatePathItem> getStickerPathItems() {
        ArrayList<TemplatePathItem> templateList = new ArrayList<>();
        String selectQuery = "SELECT COMP_ID ,STKR_PATH  FROM COMPONENT_INFO WHERE STKR_PATH LIKE '%DCIM%' OR (STKR_PATH LIKE '%Pictures%' AND STKR_PATH NOT LIKE '%" + context.getPackageName() + "%')";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TemplatePathItem item = new TemplatePathItem();
                // Columns are looked up by name here, because this query selects only two columns
                // and so the positions used by the SELECT * readers do not apply.
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("COMP_ID")));
                item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("STKR_PATH")));
                item.setSource(TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH);
                templateList.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        if (cursor != null) {
            cursor.close();
        }
        Log.e("templateList size is", "" + templateList.size());
        return templateList;
    }

    /**
     * Returns every component of one template whose TYPE equals the given string, in the order
     * SQLite returns them. Cursor indexes 0 to 23 follow the COMPONENT_INFO column order in
     * onCreate, from COMP_ID to FIELD_FOUR. Adding or reordering a column there shifts every index
     * below. No match yields an empty list, not null.
     */
    public ArrayList<ComponentInfo> getComponentsByType(int templateId, String type) {
        ArrayList<ComponentInfo> componentInfoList = new ArrayList<>();
        String selectQuery = "SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + templateId + "' AND TYPE = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                ComponentInfo componentInfo = new ComponentInfo();
                // Every non-key column is declared TEXT, so getInt and getFloat rely on SQLite
                // converting the stored text to a number when reading.
                componentInfo.setId(cursor.getInt(0));
                componentInfo.setTemplateId(cursor.getInt(1));
                componentInfo.setPosX(cursor.getFloat(2));
                componentInfo.setPosY(cursor.getFloat(3));
                componentInfo.setWidth(cursor.getInt(4));
                componentInfo.setHeight(cursor.getInt(5));
                componentInfo.setRotation(cursor.getFloat(6));
                componentInfo.setYRotation(cursor.getFloat(7));
                componentInfo.setResId(cursor.getString(8));
                componentInfo.setType(cursor.getString(9));
                componentInfo.setOrder(cursor.getInt(10));
                componentInfo.setStickerColor(cursor.getInt(11));
                componentInfo.setStickerOpacity(cursor.getInt(12));
                componentInfo.setXRotateProgress(cursor.getInt(13));
                componentInfo.setYRotateProgress(cursor.getInt(14));
                componentInfo.setZRotateProgress(cursor.getInt(15));
                componentInfo.setStickerScale(cursor.getInt(16));
                componentInfo.setStickerPath(cursor.getString(17));
                componentInfo.setColorType(cursor.getString(18));
                componentInfo.setStickerHue(cursor.getInt(19));
                componentInfo.setFieldOne(cursor.getInt(20));
                componentInfo.setFieldTwo(cursor.getString(21));
                componentInfo.setFieldThree(cursor.getString(22));
                componentInfo.setFieldFour(cursor.getString(23));
                componentInfoList.add(componentInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return componentInfoList;
    }

    /**
     * Counts component rows in templates other than id whose STKR_PATH starts with path. The "%"
     * appended to the bound value makes it a prefix match, so "/a/b.png" also matches
     * "/a/b.png.bak". Any "%" or "_" already inside path acts as a wildcard too. COUNT(TYPE) skips
     * rows whose TYPE is NULL.
     */
    public int countComponentsWithPath(int id, String path) {
        String selectQuery = "select COUNT(TYPE) from COMPONENT_INFO where STKR_PATH LIKE ? and TEMPLATE_ID!=" + id + ";";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{path + "%"});
        // An aggregate query returns exactly one row, so this branch normally produces the count.
        // The 0 below only covers a null or empty cursor.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Returns the STKR_PATH values, read at index 17, of one template's STICKER components. Rows
     * with a NULL path are excluded as well as empty ones, because NULL != '' evaluates to NULL in
     * SQLite.
     */
    public ArrayList<String> getStickerFilePaths(int templateId) {
        ArrayList<String> stickerPaths = new ArrayList<>();
        String selectQuery = "SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + templateId + "' AND TYPE = 'STICKER' AND STKR_PATH != ''";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                stickerPaths.add(cursor.getString(17));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return stickerPaths;
    }

    /**
     * Same prefix count as countComponentsWithPath, but on TEMPLATES.TEMP_PATH. It excludes the
     * template whose id is given.
     */
    public int countTemplatesWithPath(int id, String path) {
        String selectQuery = "select COUNT(TYPE) from TEMPLATES where TEMP_PATH LIKE ? and TEMPLATE_ID!=" + id + ";";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{path + "%"});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Looks up a single template by primary key, so the loop body runs at most once. An unknown id
     * returns a new ImageItem with its default field values rather than null, so callers cannot
     * tell a missing row by a null check.
     */
    public ImageItem getTemplate(int templateId) {
        ImageItem templateItem = new ImageItem();
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TEMPLATE_ID = " + templateId + ";";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                // Indexes 0 to 18 follow the TEMPLATES column order in onCreate.
                // getTemplatesByType uses the same mapping, so a change to either must be made in
                // both.
                templateItem.setId(cursor.getInt(0));
                templateItem.setThumbUri(cursor.getString(1));
                templateItem.setFrameName(cursor.getString(2));
                templateItem.setRatio(cursor.getString(3));
                templateItem.setProfileType(cursor.getString(4));
                templateItem.setSeekValue(cursor.getString(5));
                templateItem.setType(cursor.getString(6));
                templateItem.setTempPath(cursor.getString(7));
                templateItem.setTempColor(cursor.getString(8));
                templateItem.setOverlayName(cursor.getString(9));
                templateItem.setOverlayOpacity(cursor.getInt(10));
                templateItem.setOverlayBlur(cursor.getInt(11));
                templateItem.setShapName(cursor.getString(12));
                templateItem.setCustomWidth(cursor.getFloat(13));
                templateItem.setCustomHeight(cursor.getFloat(14));
                templateItem.setCustomX(cursor.getFloat(15));
                templateItem.setCustomY(cursor.getFloat(16));
                templateItem.setCivWidth(cursor.getFloat(17));
                templateItem.setCivHeight(cursor.getFloat(18));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return templateItem;
    }

    /**
     * Same DCIM and Pictures filter as getStickerPathItems, applied to TEMP_PATH. The items carry
     * TEMPLATE_ID, which is the key updateTemplatePath expects.
     */
    public ArrayList<TemplatePathItem> getTemplatePathItems() {
        ArrayList<TemplatePathItem> templateList = new ArrayList<>();
        String selectQuery = "SELECT TEMPLATE_ID ,TEMP_PATH  FROM TEMPLATES WHERE TEMP_PATH LIKE '%DCIM%' OR (TEMP_PATH LIKE '%Pictures%' AND TEMP_PATH NOT LIKE '%" + context.getPackageName() + "%')";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TemplatePathItem templateItem = new TemplatePathItem();
                templateItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
                templateItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow("TEMP_PATH")));
                templateItem.setSource(TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH);
                templateList.add(templateItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        Log.e("templateList size is", "" + templateList.size());
        return templateList;
    }

    /**
     * Returns every template with the given TYPE, highest TEMPLATE_ID first. Ids assigned on
     * insert grow over time, so the most recently inserted templates come first. No match yields
     * an empty list.
     */
    public ArrayList<ImageItem> getTemplatesByType(String type) {
        ArrayList<ImageItem> templateList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM TEMPLATES WHERE TYPE=? ORDER BY TEMPLATE_ID DESC;";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                ImageItem templateItem = new ImageItem();
                templateItem.setId(cursor.getInt(0));
                templateItem.setThumbUri(cursor.getString(1));
                templateItem.setFrameName(cursor.getString(2));
                templateItem.setRatio(cursor.getString(3));
                templateItem.setProfileType(cursor.getString(4));
                templateItem.setSeekValue(cursor.getString(5));
                templateItem.setType(cursor.getString(6));
                templateItem.setTempPath(cursor.getString(7));
                templateItem.setTempColor(cursor.getString(8));
                templateItem.setOverlayName(cursor.getString(9));
                templateItem.setOverlayOpacity(cursor.getInt(10));
                templateItem.setOverlayBlur(cursor.getInt(11));
                templateItem.setShapName(cursor.getString(12));
                // The custom size and position columns are read as floats, here as in getTemplate.
                templateItem.setCustomWidth(cursor.getFloat(13));
                templateItem.setCustomHeight(cursor.getFloat(14));
                templateItem.setCustomX(cursor.getFloat(15));
                templateItem.setCustomY(cursor.getFloat(16));
                templateItem.setCivWidth(cursor.getFloat(17));
                templateItem.setCivHeight(cursor.getFloat(18));
                templateList.add(templateItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        Log.e("templateList size is", "" + templateList.size());
        return templateList;
    }

    /**
     * Same DCIM and Pictures filter, applied to THUMB_URI. Its items carry TEMPLATE_ID, which is
     * the key updateThumbPath expects.
     */
    public ArrayList<TemplatePathItem> getThumbPathItems() {
        ArrayList<TemplatePathItem> templateList = new ArrayList<>();
        String selectQuery = "SELECT TEMPLATE_ID ,THUMB_URI  FROM TEMPLATES WHERE THUMB_URI LIKE '%DCIM%' OR (THUMB_URI LIKE '%Pictures%' AND THUMB_URI NOT LIKE '%" + context.getPackageName() + "%')";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TemplatePathItem templateItem = new TemplatePathItem();
                templateItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
                templateItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow("THUMB_URI")));
                templateItem.setSource(TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB);
                templateList.add(templateItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        Log.e("templateList size is", "" + templateList.size());
        return templateList;
    }

    /**
     * Returns all text layers of one template. Indexes 0 to 25 follow the TEXT_INFO column order
     * in onCreate. The POS_X and POS_Y columns, at 11 and 12, are read back as offsetX and
     * offsetY, mirroring how insertText writes them.
     */
    public ArrayList<TextStyle> getTexts(int templateId) {
        ArrayList<TextStyle> textInfoList = new ArrayList<>();
        String selectQuery = "SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TextStyle textInfo = new TextStyle();
                textInfo.setId(cursor.getInt(0));
                textInfo.setTemplateId(cursor.getInt(1));
                textInfo.setText(cursor.getString(2));
                textInfo.setFontName(cursor.getString(3));
                textInfo.setColor(cursor.getInt(4));
                textInfo.setOpacity(cursor.getInt(5));
                textInfo.setShadowColor(cursor.getInt(6));
                textInfo.setShadowProgress(cursor.getInt(7));
                textInfo.setBackgroundDrawable(cursor.getString(8));
                textInfo.setBackgroundColor(cursor.getInt(9));
                textInfo.setBackgroundAlpha(cursor.getInt(10));
                textInfo.setOffsetX(cursor.getFloat(11));
                textInfo.setOffsetY(cursor.getFloat(12));
                textInfo.setWidth(cursor.getInt(13));
                textInfo.setHeight(cursor.getInt(14));
                textInfo.setRotation(cursor.getFloat(15));
                textInfo.setType(cursor.getString(16));
                textInfo.setOrder(cursor.getInt(17));
                textInfo.setXRotateProgress(cursor.getInt(18));
                textInfo.setYRotateProgress(cursor.getInt(19));
                textInfo.setZRotateProgress(cursor.getInt(20));
                textInfo.setCurveProgress(cursor.getInt(21));
                textInfo.setFieldOne(cursor.getInt(22));
                textInfo.setFieldTwo(cursor.getString(23));
                textInfo.setFieldThree(cursor.getString(24));
                textInfo.setFieldFour(cursor.getString(25));
                textInfoList.add(textInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return textInfoList;
    }

    /**
     * COMP_ID is left out, so SQLite assigns the next key. Each key must match the column spelling
     * in onCreate exactly, because an unknown column name makes insert fail. When insert fails it
     * returns -1 instead of throwing, and that value is only logged here.
     */
    public void insertComponent(ComponentInfo componentInfo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", componentInfo.getTemplateId());
        values.put("POS_X", componentInfo.getPosX());
        values.put("POS_Y", componentInfo.getPosY());
        values.put("WIDHT", componentInfo.getWidth());
        values.put("HEIGHT", componentInfo.getHeight());
        values.put("ROTATION", componentInfo.getRotation());
        values.put("Y_ROTATION", componentInfo.getYRotation());
        values.put("RES_ID", componentInfo.getResId());
        values.put("TYPE", componentInfo.getType());
        values.put("ORDER_", componentInfo.getOrder());
        values.put("STC_COLOR", componentInfo.getStickerColor());
        values.put("STC_OPACITY", componentInfo.getStickerOpacity());
        values.put("XROTATEPROG", componentInfo.getXRotateProgress());
        values.put("YROTATEPROG", componentInfo.getYRotateProgress());
        values.put("ZROTATEPROG", componentInfo.getZRotateProgress());
        values.put("STC_SCALE", componentInfo.getStickerScale());
        values.put("STKR_PATH", componentInfo.getStickerPath());
        values.put("COLORTYPE", componentInfo.getColorType());
        values.put("STC_HUE", componentInfo.getStickerHue());
        values.put("FIELD_ONE", componentInfo.getFieldOne());
        values.put("FIELD_TWO", componentInfo.getFieldTwo());
        values.put("FIELD_THREE", componentInfo.getFieldThree());
        values.put("FIELD_FOUR", componentInfo.getFieldFour());
        Log.e("insert sticker", componentInfo.getPosX() + " ," + componentInfo.getPosY() + " ," + componentInfo.getWidth() + " ," + componentInfo.getHeight() + " ," + componentInfo.getRotation() + " ," + componentInfo.getYRotation() + " ," + componentInfo.getResId());
        long id = db.insert("COMPONENT_INFO", null, values);
        Log.e("insert id", id + "");
        db.close(); // Closing database connection
    }

    /**
     * Returns the new TEMPLATE_ID, or -1 if the insert failed. Component and text rows need this
     * id in their TEMPLATE_ID column to be found by getComponentsByType, getTexts and
     * deleteTemplate.
     */
    public long insertTemplate(ImageItem templateItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", templateItem.getThumbUri());
        values.put("FRAME_NAME", templateItem.getFrameName());
        values.put("RATIO", templateItem.getRatio());
        values.put("PROFILE_TYPE", templateItem.getProfileType());
        values.put("SEEK_VALUE", templateItem.getSeekValue());
        values.put("TYPE", templateItem.getType());
        values.put("TEMP_PATH", templateItem.getTempPath());
        values.put("TEMP_COLOR", templateItem.getTempColor());
        values.put("OVERLAY_NAME", templateItem.getOverlayName());
        values.put("OVERLAY_OPACITY", templateItem.getOverlayOpacity());
        values.put("OVERLAY_BLUR", templateItem.getOverlayBlur());
        values.put("SHAP_NAME", templateItem.getShapName());
        values.put("CUSTOM_WI", templateItem.getCustomWidth());
        values.put("CUSTOM_HE", templateItem.getCustomHeight());
        values.put("CUSTOM_X", templateItem.getCustomX());
        values.put("CUSTOM_Y", templateItem.getCustomY());
        values.put("CIV_WIDTH", templateItem.getCivWidth());
        values.put("CIV_HEIGHT", templateItem.getCivHeight());
        Log.i("testing", "Before insertion ");
        long id = db.insert("TEMPLATES", null, values);
        Log.i("testing", "ID " + id);
        Log.i("testing", "Framepath " + templateItem.getFrameName());
        Log.i("testing", "Thumb Path " + templateItem.getThumbUri());
        db.close();
        return id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TEMPLATE_TABLE = "CREATE TABLE TEMPLATES(TEMPLATE_ID INTEGER PRIMARY KEY"
                + ",THUMB_URI TEXT"
                + ",FRAME_NAME TEXT"
                + ",RATIO TEXT"
                + ",PROFILE_TYPE TEXT"
                + ",SEEK_VALUE TEXT"
                + ",TYPE TEXT"
                + ",TEMP_PATH TEXT"
                + ",TEMP_COLOR TEXT"
                + ",OVERLAY_NAME TEXT"
                + ",OVERLAY_OPACITY TEXT"
                + ",OVERLAY_BLUR TEXT"
                + ",SHAP_NAME TEXT"
                + ",CUSTOM_WI TEXT"
                + ",CUSTOM_HE TEXT"
                + ",CUSTOM_X TEXT"
                + ",CUSTOM_Y TEXT"
                + ",CIV_WIDTH TEXT"
                + ",CIV_HEIGHT TEXT)";
        // The TEMPLATE_ID INTEGER PRIMARY KEY column aliases the rowid, so omitting it on insert
        // lets SQLite assign it.
        db.execSQL(CREATE_TEMPLATE_TABLE);

        String CREATE_TEXT_TABLE = "CREATE TABLE TEXT_INFO(TEXT_ID INTEGER PRIMARY KEY"
                + ",TEMPLATE_ID TEXT"
                + ",TEXT TEXT"
                + ",FONT_NAME TEXT"
                + ",TEXT_COLOR TEXT"
                + ",TEXT_ALPHA TEXT"
                + ",SHADOW_COLOR TEXT"
                + ",SHADOW_PROG TEXT"
                + ",BG_DRAWABLE TEXT"
                + ",BG_COLOR TEXT"
                + ",BG_ALPHA TEXT"
                + ",POS_X TEXT"
                + ",POS_Y TEXT"
                + ",WIDHT TEXT"
                + ",HEIGHT TEXT"
                + ",ROTATION TEXT"
                + ",TYPE TEXT"
                + ",ORDER_ TEXT"
                + ",XROTATEPROG TEXT"
                + ",YROTATEPROG TEXT"
                + ",ZROTATEPROG TEXT"
                + ",CURVEPROG TEXT"
                + ",FIELD_ONE TEXT"
                + ",FIELD_TWO TEXT"
                + ",FIELD_THREE TEXT"
                + ",FIELD_FOUR TEXT)";
        // TEMPLATE_ID here is a plain TEXT column with no foreign key. Only deleteTemplate removes
        // these rows together with their template.
        db.execSQL(CREATE_TEXT_TABLE);

        String CREATE_COMPONENT_TABLE = "CREATE TABLE COMPONENT_INFO(COMP_ID INTEGER PRIMARY KEY"
                + ",TEMPLATE_ID TEXT"
                + ",POS_X TEXT"
                + ",POS_Y TEXT"
                + ",WIDHT TEXT"
                + ",HEIGHT TEXT"
                + ",ROTATION TEXT"
                + ",Y_ROTATION TEXT"
                + ",RES_ID TEXT"
                + ",TYPE TEXT"
                + ",ORDER_ TEXT"
                + ",STC_COLOR TEXT"
                + ",STC_OPACITY TEXT"
                + ",XROTATEPROG TEXT"
                + ",YROTATEPROG TEXT"
                + ",ZROTATEPROG TEXT"
                + ",STC_SCALE TEXT"
                + ",STKR_PATH TEXT"
                + ",COLORTYPE TEXT"
                + ",STC_HUE TEXT"
                + ",FIELD_ONE TEXT"
                + ",FIELD_TWO TEXT"
                + ",FIELD_THREE TEXT"
                + ",FIELD_FOUR TEXT)";
        // Column 17, STKR_PATH, is what getStickerFilePaths reads by position.
        db.execSQL(CREATE_COMPONENT_TABLE);

        Log.i("testing", "Database Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            bumpFrameNames(db);
            migrateStickerHue(db);
        }else if (oldVersion == 2){
            migrateStickerHue(db);
        }
    }

    /**
     * Each property goes into the column at the index where getTexts reads it back. The
     * TEMPLATE_ID column receives getTemplateId(), and getTexts filters on that column.
     */
    public void insertText(TextStyle textInfo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", textInfo.getTemplateId());
        values.put("TEXT", textInfo.getText());
        values.put("FONT_NAME", textInfo.getFontName());
        values.put("TEXT_COLOR", textInfo.getColor());
        values.put("TEXT_ALPHA", textInfo.getOpacity());
        values.put("SHADOW_COLOR", textInfo.getShadowColor());
        values.put("SHADOW_PROG", textInfo.getShadowProgress());
        values.put("BG_DRAWABLE", textInfo.getBackgroundDrawable());
        values.put("BG_COLOR", textInfo.getBackgroundColor());
        values.put("BG_ALPHA", textInfo.getBackgroundAlpha());
        values.put("POS_X", textInfo.getOffsetX());
        values.put("POS_Y", textInfo.getOffsetY());
        values.put("WIDHT", textInfo.getWidth());
        values.put("HEIGHT", textInfo.getHeight());
        values.put("ROTATION", textInfo.getRotation());
        values.put("TYPE", textInfo.getType());
        values.put("ORDER_", textInfo.getOrder());
        values.put("XROTATEPROG", textInfo.getXRotateProgress());
        values.put("YROTATEPROG", textInfo.getYRotateProgress());
        values.put("ZROTATEPROG", textInfo.getZRotateProgress());
        values.put("CURVEPROG", textInfo.getCurveProgress());
        values.put("FIELD_ONE", textInfo.getFieldOne());
        values.put("FIELD_TWO", textInfo.getFieldTwo());
        values.put("FIELD_THREE", textInfo.getFieldThree());
        values.put("FIELD_FOUR", textInfo.getFieldFour());
        Log.i("testing", "Before TEXT insertion ");

        long id = db.insert("TEXT_INFO", null, values);
        Log.i("testing", "TEXT ID " + id);
        db.close(); // Closing database connection
    }

    /**
     * Binds path as a parameter and matches the row by COMP_ID, as returned by
     * getStickerPathItems. String.valueOf turns a null path into the text "null". An id with no
     * row updates nothing and still returns true. Only an exception returns false.
     */
    public boolean updateStickerPath(String path, int compId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String queryStr = "UPDATE COMPONENT_INFO set STKR_PATH = ?"
                    + " where COMP_ID = " + compId + " ;";
            Log.i("getFileName1", "" + queryStr);
            db.execSQL(queryStr, new Object[]{String.valueOf(path)});
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("getFileName1", "" + e.getMessage());
            return false;
        }
    }

    /**
     * Same as updateStickerPath, for TEMPLATES.TEMP_PATH.
     */
    public boolean updateTemplatePath(String path, int templateId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String queryStr = "UPDATE TEMPLATES set TEMP_PATH = ?"
                    + " where TEMPLATE_ID = " + templateId + " ;";
            Log.i("getFileName1", "" + queryStr);
            db.execSQL(queryStr, new Object[]{String.valueOf(path)});
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("getFileName1", "" + e.getMessage());
            return false;
        }
    }

    /**
     * Same as updateStickerPath, for TEMPLATES.THUMB_URI.
     */
    public boolean updateThumbPath(String path, int templateId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String queryStr = "UPDATE TEMPLATES set THUMB_URI = ?"
                    + " where TEMPLATE_ID = " + templateId + " ;";
            Log.i("getFileName1", "" + queryStr);
            db.execSQL(queryStr, new Object[]{String.valueOf(path)});
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("getFileName1", "" + e.getMessage());
            return false;
        }
    }
    /**
     * Rewrites every STC_HUE stored as the text '100' to '360'. In SQLite "==" means the same as
     * "=". Running it again changes only rows that hold '100' at that moment.
     */
    public boolean migrateStickerHue(SQLiteDatabase db) {
        String queryStr="UPDATE COMPONENT_INFO SET STC_HUE ='360' WHERE STC_HUE =='100' ;";
        db.execSQL(queryStr);
        return true;
    }
}
