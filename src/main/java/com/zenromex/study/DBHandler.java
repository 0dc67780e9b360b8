package com.zenromex.study;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenromex.study.Entity.CategoryItems;
import com.zenromex.study.Entity.Content;
import com.zenromex.study.Entity.SubCat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The content database of the stored language ("fa" or "en"), built on first use from the
 * language's SQL file in assets. An item's id is both its list row's and its content's id; its fav
 * column is 1 for a favourite.
 */
public class DBHandler extends SQLiteOpenHelper {
    private static DBHandler mInstance;
    private final Context context;
    private final String language;
    private SQLiteDatabase db;

    private DBHandler(Context context, String language) {
        super(context, language + ".db", null, 1);
        this.context = context;
        this.language = language;
    }

    /**
     * One instance, for the language stored when it was made.
     */
    public static DBHandler getInstance(Context context) {
        if (mInstance == null) {
            String language = PreferenceManager.getInstance(context).getCurrentLanguage().equals("fa") ? "fa" : "en";
            mInstance = new DBHandler(context.getApplicationContext(), language);
        }
        return mInstance;
    }

    /**
     * Drops the instance, so that the next getInstance opens the database of the language now
     * stored.
     */
    public static void resetInstance() {
        if (mInstance != null) {
            mInstance.close();
        }
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try (InputStream in = context.getAssets().open(language + ".sql")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            for (String statement : bytes.toString(StandardCharsets.UTF_8.name()).split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    database.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + language + ".sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void onOpen() {
        db = getWritableDatabase();
    }

    public ArrayList<CategoryItems> getArrayOfCat(DBHandler dbHandler) {
        ArrayList<CategoryItems> categories = new ArrayList<>();
        try (Cursor cursor = dbHandler.db.rawQuery("SELECT id, title, description, image FROM categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new CategoryItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return categories;
    }

    public ArrayList<SubCat> getArrayOfSubCat(int catId) {
        return subCats("cat_id = ?", String.valueOf(catId));
    }

    public ArrayList<SubCat> getFav() {
        return subCats("fav = ?", "1");
    }

    private ArrayList<SubCat> subCats(String where, String value) {
        ArrayList<SubCat> subCats = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT id, title, description, short_desc, image, fav FROM items WHERE " + where + " ORDER BY id", new String[]{value})) {
            while (cursor.moveToNext()) {
                subCats.add(new SubCat(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) + ".jpg"));
            }
        }
        return subCats;
    }

    /**
     * The item's content; with no such item, a Content whose text is null.
     */
    public Content getContents(int id) {
        Content content = new Content();
        try (Cursor cursor = db.rawQuery("SELECT cat_id, fav, top_image, title, text FROM items WHERE id = ?", new String[]{String.valueOf(id)})) {
            if (cursor.moveToFirst()) {
                content.setSubCatId(id);
                content.setCatId(cursor.getInt(0));
                content.setFav(cursor.getInt(1));
                content.setTopImage(cursor.getString(2));
                content.setTitleOfContent(cursor.getString(3));
                content.setTextOfContent(cursor.getString(4));
            }
        }
        return content;
    }

    /**
     * previous is the item's favourite flag before the tap: 0 marks it a favourite, 1 unmarks it.
     */
    public void fav(int id, int previous) {
        db.execSQL("UPDATE items SET fav = ? WHERE id = ?", new Object[]{previous == 0 ? 1 : 0, id});
    }
}
