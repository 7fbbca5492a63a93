package garteto;

import java.util.ArrayList;

/**
 * A group of books under one category title; icon is a drawable resource id, 0 when none.
 */
public final class BookCategory {
    public final String title;
    public final ArrayList<BookItem2> items;
    public final int icon;

    public BookCategory(String title, ArrayList<BookItem2> items, int icon) {
        this.title = title;
        this.items = items;
        this.icon = icon;
    }
}
