package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The content database "database.db", downloaded from the backend: main_category, sub_category,
 * final_data, ad_unit (the ad settings row, ad_id 1), app_info (the app settings row, app_id 1)
 * and more_apps. The tables come with the download; this helper creates none. A status or flag
 * column is on when it holds "1".
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;

    /**
     * Set by openDatabase; null until then.
     */
    public SQLiteDatabase database;

    /**
     * The columns of the final_data searches, with the main category's title as column 13.
     */
    private static final String FINAL_COLUMNS = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title";
    private static final String FINAL_MATCH = "(final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ?)";

    public DatabaseHelper(Context context) {
        super(context, "database.db", null, 1);
    }

    /**
     * Creates the shared instance on first use, like BookStore.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    /**
     * Closes the database and drops the shared instance, so that the file can be deleted and the
     * next getInstance opens whatever file is there then.
     */
    public void clearDatabase() {
        close();
        database = null;
        instance = null;
    }

    // --- ad_unit ---

    public String getStartAppId() {
        return readValue("SELECT startapp_id FROM ad_unit WHERE ad_id = ?", "1");
    }

    public String getAdmobNativeId() {
        return readValue("SELECT admob_native FROM ad_unit WHERE ad_id = ?", "1");
    }

    public String getFacebookNativeId() {
        return readValue("SELECT facebook_native FROM ad_unit WHERE ad_id = ?", "1");
    }

    public String getFacebookInterstitialId() {
        return readValue("SELECT facebook_interstitial FROM ad_unit WHERE ad_id = ?", "1");
    }

    public boolean isAdmobEnabled() {
        return readValue("SELECT admob_status FROM ad_unit WHERE ad_id = ?", "1").equals("1");
    }

    public boolean isFacebookEnabled() {
        return readValue("SELECT facebook_status FROM ad_unit WHERE ad_id = ?", "1").equals("1");
    }

    public boolean isStartAppEnabled() {
        return readValue("SELECT startapp_status FROM ad_unit WHERE ad_id = ?", "1").equals("1");
    }

    public boolean isUnityEnabled() {
        return readValue("SELECT unity_status FROM ad_unit WHERE ad_id = ?", "1").equals("1");
    }

    public boolean isIronSourceEnabled() {
        return readValue("SELECT ironsource_status FROM ad_unit WHERE ad_id = ?", "1").equals("1");
    }

    /**
     * "0" when the own-apps interstitial is off.
     */
    public String getCustomAdsStatus() {
        return readValue("SELECT custom_ads_status FROM ad_unit WHERE ad_id = ?", "1");
    }

    /**
     * How many taps or page turns pass between interstitials.
     */
    public int getAdInterval() {
        return Integer.parseInt(readValue("SELECT ad_interval FROM ad_unit WHERE ad_id = ?", "1"));
    }

    public String getSavedValue() {
        return readValue("SELECT extra_1 FROM ad_unit WHERE ad_id = ?", "1");
    }

    // --- app_info ---

    public String getDeveloperName() {
        return readValue("SELECT developer_name FROM app_info WHERE app_id = ?", "1");
    }

    public String getPublisherName() {
        return readValue("SELECT publisher_name FROM app_info WHERE app_id = ?", "1");
    }

    public String getFacebookPageId() {
        return readValue("SELECT facebook_page_id FROM app_info WHERE app_id = ?", "1");
    }

    public String getBreakingNews() {
        return readValue("SELECT breaking_news FROM app_info WHERE app_id = ?", "1");
    }

    /**
     * "0" shows the in-app more-apps list; anything else sends the user to the publisher's store
     * page and turns on the own promotion in the exit dialog.
     */
    public String getMoreAppsFlag() {
        return readValue("SELECT more_apps_flag FROM app_info WHERE app_id = ?", "1");
    }

    /**
     * The version of this local copy, compared with the backend's to find an outdated database.
     */
    public String getDatabaseVersion() {
        return readValue("SELECT database_version FROM app_info WHERE app_id = ?", "1");
    }

    // --- more_apps ---

    /**
     * All more_apps rows in table order: app_id, app_category, app_name, app_icon_url, app_icon
     * (Base64), app_package, app_description, app_type, app_rating.
     */
    public Cursor getMoreApps() {
        return database.rawQuery("SELECT * FROM more_apps ORDER BY app_id ASC", null);
    }

    public boolean insertMoreApp(MoreAppItem item) {
        ContentValues values = new ContentValues();
        values.put("app_id", item.getId());
        values.put("app_category", item.getCategory());
        values.put("app_name", item.getName());
        values.put("app_icon_url", item.getIconUrl());
        values.put("app_icon", item.getIconBase64());
        values.put("app_package", item.getPackageName());
        values.put("app_description", item.getDescription());
        values.put("app_type", item.getType());
        values.put("app_rating", item.getRating());
        return database.insert("more_apps", null, values) != -1;
    }

    // --- content ---

    /**
     * The sub_category rows of a main category whose title, description or header contains the
     * lower-case query ("" matches all), in sub_manual_id order.
     */
    public Cursor getSubCategories(String mainId, String query) {
        String like = "%" + query + "%";
        return database.rawQuery("SELECT * FROM sub_category WHERE main_id = ? AND (LOWER(sub_title) LIKE ? OR LOWER(sub_description) LIKE ? OR LOWER(sub_header) LIKE ?) ORDER BY sub_manual_id ASC",
                new String[]{mainId, like, like, like});
    }

    /**
     * One page of a category's items matching the query, in final_manual_id order.
     */
    public Cursor getContents(String mainId, String subId, int offset, int limit, String query) {
        String like = "%" + query + "%";
        return database.rawQuery(FINAL_COLUMNS + " FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.main_id = ? AND final_data.sub_id = ? AND " + FINAL_MATCH + " ORDER BY final_data.final_manual_id ASC LIMIT ? OFFSET ?",
                new String[]{mainId, subId, like, like, like, like, like, like, like, String.valueOf(limit), String.valueOf(offset)});
    }

    /**
     * One page of all items matching the query, in final_id order.
     */
    public Cursor getBooks(int offset, int limit, String query) {
        String like = "%" + query + "%";
        return database.rawQuery(FINAL_COLUMNS + " FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE " + FINAL_MATCH + " ORDER BY final_data.final_id ASC LIMIT ? OFFSET ?",
                new String[]{like, like, like, like, like, like, like, String.valueOf(limit), String.valueOf(offset)});
    }

    /**
     * All items matching the query, grouped by main category: the final_data columns, then
     * main_title, main_id and main_icon (columns 13 to 15).
     */
    public Cursor searchBooks(String query) {
        String like = "%" + query + "%";
        return database.rawQuery(FINAL_COLUMNS + ", main_category.main_id, main_category.main_icon FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE " + FINAL_MATCH + " ORDER BY final_data.main_id ASC, final_data.final_id ASC",
                new String[]{like, like, like, like, like, like, like});
    }

    /**
     * The final_data row of a book, in table order.
     */
    public Cursor getBookDetails(String finalId) {
        return database.rawQuery("SELECT * FROM final_data WHERE final_id = ?", new String[]{finalId});
    }

    /**
     * The title of a main category, "" when there is none.
     */
    public String getPathByCategory(String mainId) {
        return readValue("SELECT main_title FROM main_category WHERE main_id = ?", mainId);
    }

    /**
     * The title of a sub category, "" when there is none.
     */
    public String getPathByParent(String subId) {
        return readValue("SELECT sub_title FROM sub_category WHERE sub_id = ?", subId);
    }

    public boolean isFavorite(String finalId) {
        return readValue("SELECT favorite FROM final_data WHERE final_id = ?", finalId).trim().equals("1");
    }

    /**
     * Sets final_data.favorite ("1" or "0") of one item.
     */
    public void updateFavorite(String favorite, String finalId) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        database.update("final_data", values, "final_id = ?", new String[]{finalId});
    }

    /**
     * The first column of the first row, "" when there is no row.
     */
    private String readValue(String sql, String argument) {
        Cursor cursor = database.rawQuery(sql, new String[]{argument});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
