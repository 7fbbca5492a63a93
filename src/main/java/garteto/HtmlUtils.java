package garteto;

/**
 * Puts the parts of a page together in order.
 */
public final class HtmlUtils {
    public static String combine(String header, String subtitle, String body) {
        return header + subtitle + body;
    }
}
