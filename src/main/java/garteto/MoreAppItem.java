/*
 * Holds one promoted app as nine text fields. Gson fills them from the JSON keys named in the
 * annotations, and the list adapters read the name and description for the row and the package
 * name for the store link.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * One of the publisher's other apps: a more_apps row, or an item of the backend's more-apps list
 * (the JSON names are the column names). type is the link type, "1" to "5".
 */
public final class MoreAppItem {
    /**
     * Gson reads keys by these annotated names, so a field can be renamed freely, but changing an
     * annotation value stops that key from being read.
     */
    @SerializedName("app_id")
    private String id;
    @SerializedName("app_category")
    private String category;
    @SerializedName("app_name")
    private String name;
    @SerializedName("app_icon_url")
    private String iconUrl;
    @SerializedName("app_icon")
    private String iconBase64;
    @SerializedName("app_package")
    private String packageName;
    @SerializedName("app_description")
    private String description;
    /**
     * Stored as the text given.
     */
    @SerializedName("app_type")
    private String type;
    @SerializedName("app_rating")
    private String rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconBase64() {
        return iconBase64;
    }

    public void setIconBase64(String iconBase64) {
        this.iconBase64 = iconBase64;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
