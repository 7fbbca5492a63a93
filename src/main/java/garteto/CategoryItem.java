/*
 * Immutable holder for one category's values, each assigned once in the constructor in argument
 * order and never checked for null.
 */
package garteto;

/**
 * One main_category row.
 */
public final class CategoryItem {
    public final String id;
    public final String title;
    public final String description;
    public final String icon;
    public final String databaseUrl;

    public CategoryItem(String id, String title, String description, String icon, String databaseUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.databaseUrl = databaseUrl;
    }
}
