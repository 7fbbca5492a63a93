/*
 * Mutable holder for a bookmark row, filled through setters; pageNo counts from 1, as
 * AddBookmarkClickListener stores currentPage + 1.
 */
package garteto;

/**
 * One BOOKMARKS row of the open book.
 */
public final class Bookmark {
    public int primaryKey;
    public String note;
    public int pageNo;

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
