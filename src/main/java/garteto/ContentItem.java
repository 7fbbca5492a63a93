package garteto;

/**
 * One final_data row (13 columns in table order), or one sub_category row through the short
 * constructor, which leaves the other fields null.
 */
public final class ContentItem {
    public String id;
    public String manualId;
    public String mainId;
    public String subId;
    public String title;
    public String header;
    /**
     * The row image: a file name under the app's databases directory.
     */
    public String databaseName;
    public String description;
    /**
     * final_demo, which holds the book's PDF link.
     */
    public String downloadLink;
    public String extra;
    public String data;
    public String status;
    /**
     * "1" for a favourite, "0" otherwise.
     */
    public String favorite;

    public ContentItem(String id, String manualId, String mainId, String subId, String title, String header,
                       String databaseName, String description, String downloadLink, String extra, String data,
                       String status, String favorite) {
        this.id = id;
        this.manualId = manualId;
        this.mainId = mainId;
        this.subId = subId;
        this.title = title;
        this.header = header;
        this.databaseName = databaseName;
        this.description = description;
        this.downloadLink = downloadLink;
        this.extra = extra;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
    }

    /**
     * A sub_category row: sub_id, main_id, sub_title, sub_description, sub_header, sub_image.
     */
    public ContentItem(String id, String mainId, String title, String description, String header, String databaseName) {
        this.id = id;
        this.mainId = mainId;
        this.title = title;
        this.description = description;
        this.header = header;
        this.databaseName = databaseName;
    }
}
