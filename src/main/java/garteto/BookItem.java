/*
 * Immutable record of a BOOKS row as strings; BookAdapter2 shows name and passes id, name and
 * haveRead to the reader.
 */
package garteto;

/**
 * A downloaded book from the BOOKS table.
 */
public final class BookItem {
    public final String id;
    public final String name;
    public final String haveRead;
    public final String lastSeenPage;

    public BookItem(String id, String name, String haveRead, String lastSeenPage) {
        this.id = id;
        this.name = name;
        this.haveRead = haveRead;
        this.lastSeenPage = lastSeenPage;
    }
}
