package garteto;

/**
 * Gives an item its score; ScoreComparator puts higher scores first.
 */
public interface Scorer {
    int score(Object item);
}
