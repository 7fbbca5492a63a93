package garteto;

/**
 * Ends a text that is being built with two more parts and returns the whole.
 */
public final class HtmlBuilder {
    public static String append(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
