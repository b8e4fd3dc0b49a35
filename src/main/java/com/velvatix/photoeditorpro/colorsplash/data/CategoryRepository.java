package com.velvatix.photoeditorpro.colorsplash.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvatix.photoeditorpro.colorsplash.model.CategoryItem;
import com.velvatix.photoeditorpro.colorsplash.model.DownloadItem;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's database, the file Winnipeg fills on the first run. The constructor creates the five
 * tables when they are missing; each call opens the file and closes it again.
 */
public class CategoryRepository {

    public static String databaseName = "PhotoEditorPro.db";

    private Context context;

    public CategoryRepository(Context context) {
        this.context = context;
        SQLiteDatabase database = open();
        database.execSQL("CREATE TABLE IF NOT EXISTS Sticker(CategoryName TEXT, Images TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS ABCs(ABCCategoryName TEXT, ABC TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Backgrounds(CategoryName TEXT, ImageName TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS AppMaster(AMID TEXT, DAID TEXT, PackageName TEXT, AppName TEXT, " +
                "IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID TEXT, AMID TEXT)");
        database.close();
    }

    private SQLiteDatabase open() {
        return context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
    }

    /**
     * Runs a query with its values as parameters and returns every row as strings.
     */
    private ArrayList<String[]> select(String sql, String... values) {
        ArrayList<String[]> rows = new ArrayList<>();
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(sql, values);
        while (cursor.moveToNext()) {
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        cursor.close();
        database.close();
        return rows;
    }

    /**
     * Number of sticker rows; 0 until the first run's download has stored the categories.
     */
    public int getCount() {
        return Integer.parseInt(select("SELECT COUNT(*) FROM Sticker").get(0)[0]);
    }

    /**
     * One item per sticker category, named by getName().
     */
    public ArrayList<StickerItem> getStickerCategories() {
        ArrayList<StickerItem> items = new ArrayList<>();
        for (String[] row : select("SELECT DISTINCT CategoryName FROM Sticker")) {
            items.add(new StickerItem(row[0], ""));
        }
        return items;
    }

    public ArrayList<StickerItem> getStickers(String category) {
        ArrayList<StickerItem> items = new ArrayList<>();
        for (String[] row : select("SELECT CategoryName, Images FROM Sticker WHERE CategoryName = ?", category)) {
            items.add(new StickerItem(row[0], row[1]));
        }
        return items;
    }

    /**
     * One item per ABC category, named by getName().
     */
    public ArrayList<DownloadItem> getAbcCategories() {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (String[] row : select("SELECT DISTINCT ABCCategoryName FROM ABCs")) {
            items.add(new DownloadItem(row[0], ""));
        }
        return items;
    }

    public ArrayList<DownloadItem> getAbcItems(String category) {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (String[] row : select("SELECT ABCCategoryName, ABC FROM ABCs WHERE ABCCategoryName = ?", category)) {
            items.add(new DownloadItem(row[0], row[1]));
        }
        return items;
    }

    /**
     * The images of one title of the Backgrounds table: Backgrounds, Textures, Patterns or
     * Gradiants.
     */
    public ArrayList<CategoryItem> getItems(String category) {
        ArrayList<CategoryItem> items = new ArrayList<>();
        for (String[] row : select("SELECT CategoryName, ImageName FROM Backgrounds WHERE CategoryName = ?", category)) {
            items.add(new CategoryItem(row[0], row[1]));
        }
        return items;
    }

    /**
     * Adds the AppMaster rows of the app data. A malformed item is skipped.
     */
    public void addAppMasters(JSONArray items) {
        SQLiteDatabase database = open();
        SQLiteStatement stmt = database.compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, " +
                "IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?)");
        String[] keys = {"AMID", "DAID", "PackageName", "AppName", "IconPath", "FullScreenPath", "Category", "Status"};
        database.beginTransaction();
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                stmt.clearBindings();
                for (int k = 0; k < keys.length; k++) {
                    stmt.bindString(k + 1, item.getString(keys[k]));
                }
                stmt.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Replaces the TodayTrandingMaster table with the rows of the app data. As in Winnipeg, a
     * malformed item ends the loop and what was written so far is kept.
     */
    public void replaceTodayTranding(JSONArray items) {
        SQLiteDatabase database = open();
        SQLiteStatement stmt = database.compileStatement("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?)");
        database.beginTransaction();
        database.execSQL("DELETE FROM TodayTrandingMaster");
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                stmt.clearBindings();
                stmt.bindString(1, item.getString("TTID"));
                stmt.bindString(2, item.getString("AMID"));
                stmt.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }
}
