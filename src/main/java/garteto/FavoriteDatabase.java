package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites kept aside in "favorite.db", so that they outlive a new content database: the
 * favorite table has the final_data columns in table order, then main_title.
 */
public final class FavoriteDatabase extends SQLiteOpenHelper {

    public static FavoriteDatabase instance;

    /**
     * Set by openDatabase; null until then.
     */
    public SQLiteDatabase database;

    public FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (final_id TEXT PRIMARY KEY, final_manual_id TEXT, main_id TEXT, sub_id TEXT, final_title TEXT, final_header TEXT, final_image TEXT, final_description TEXT, final_demo TEXT, final_extra TEXT, final_data TEXT, final_status TEXT, favorite TEXT, main_title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    /**
     * Keeps the item under its main category's title; an item kept before is replaced.
     */
    public void addFavorite(ContentItem item, String mainTitle) {
        ContentValues values = new ContentValues();
        values.put("final_id", item.id);
        values.put("final_manual_id", item.manualId);
        values.put("main_id", item.mainId);
        values.put("sub_id", item.subId);
        values.put("final_title", item.title);
        values.put("final_header", item.header);
        values.put("final_image", item.databaseName);
        values.put("final_description", item.description);
        values.put("final_demo", item.downloadLink);
        values.put("final_extra", item.extra);
        values.put("final_data", item.data);
        values.put("final_status", item.status);
        values.put("favorite", item.favorite);
        values.put("main_title", mainTitle);
        database.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String finalId) {
        database.delete("favorite", "final_id = ?", new String[]{finalId});
    }

    /**
     * Keeps the row but marks it "1" or "0"; FavoriteActivity drops the "0" rows when it loads.
     */
    public void updateFavoriteStatus(String finalId, String favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        database.update("favorite", values, "final_id = ?", new String[]{finalId});
    }

    /**
     * The kept items matching the query ("" matches all), sorted by main title so that each
     * title's items come together.
     */
    public Cursor searchFavorites(String query) {
        String like = "%" + query + "%";
        return database.rawQuery("SELECT * FROM favorite WHERE final_title LIKE ? OR final_description LIKE ? OR final_header LIKE ? OR final_demo LIKE ? OR final_extra LIKE ? OR final_data LIKE ? OR final_status LIKE ? ORDER BY main_title ASC, final_id ASC",
                new String[]{like, like, like, like, like, like, like});
    }
}
