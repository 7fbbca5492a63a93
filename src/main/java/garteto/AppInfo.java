package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's record of the app's content database: where to download it, its version, and
 * whether an older local copy must be dropped ("1").
 */
public final class AppInfo {
    @SerializedName("database_url")
    private String databaseUrl;
    @SerializedName("database_version")
    private String databaseVersion;
    @SerializedName("update_flag")
    private String updateFlag;

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }
}
