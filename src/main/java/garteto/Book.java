/*
 * Immutable record of one final_data row, every column kept as a String, with the main category's
 * title after them.
 */
package garteto;

/**
 * One final_data row listed as a book, with its main category's title last.
 */
public final class Book {
    /**
     * BookListAdapter2 passes this to ExpandableAdapter.openDownloaded to tell whether the book is
     * already downloaded.
     */
    public final String id;
    public final String manualId;
    public final String mainId;
    public final String subId;
    public final String name;
    /**
     * BookAdapter shows this as a book's second line under name.
     */
    public final String header;
    public final String image;
    public final String description;
    public final String downloadUrl;
    public final String extra;
    public final String data;
    public final String status;
    public final String favorite;
    /**
     * BookListAdapter2 shows this as the second line where BookAdapter shows header.
     */
    public final String mainTitle;

    /**
     * Arguments follow the field order, with mainTitle last; each is stored as given.
     */
    public Book(String id, String manualId, String mainId, String subId, String name, String header, String image,
                String description, String downloadUrl, String extra, String data, String status, String favorite,
                String mainTitle) {
        this.id = id;
        this.manualId = manualId;
        this.mainId = mainId;
        this.subId = subId;
        this.name = name;
        this.header = header;
        this.image = image;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.extra = extra;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
        this.mainTitle = mainTitle;
    }
}
