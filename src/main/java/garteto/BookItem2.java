/*
 * Immutable record of one final_data row for a grouped list, every column kept as a String plus an
 * int index.
 */
package garteto;

/**
 * One final_data row in a grouped list; index is its position in the whole result.
 */
public final class BookItem2 {
    public final String id;
    public final String manualId;
    public final String mainId;
    public final String subId;
    public final String name;
    public final String header;
    public final String image;
    public final String description;
    public final String url;
    public final String extra;
    public final String data;
    public final String status;
    public final String favorite;
    /**
     * Not restarted within each group, so items in different groups never share an index.
     */
    public final int index;

    /**
     * Same argument order as Book's constructor up to favorite, then index where Book has
     * mainTitle.
     */
    public BookItem2(String id, String manualId, String mainId, String subId, String name, String header, String image,
                     String description, String url, String extra, String data, String status, String favorite,
                     int index) {
        this.id = id;
        this.manualId = manualId;
        this.mainId = mainId;
        this.subId = subId;
        this.name = name;
        this.header = header;
        this.image = image;
        this.description = description;
        this.url = url;
        this.extra = extra;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
        this.index = index;
    }
}
