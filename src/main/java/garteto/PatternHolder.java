package garteto;

import java.util.regex.Pattern;

/**
 * The word separator scorers split text with, compiled once.
 */
public final class PatternHolder {
    public static final Pattern pattern = Pattern.compile("\\s+");
}
