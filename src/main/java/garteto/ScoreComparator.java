/*
 * Orders items by descending score from the given Scorer.
 */
package garteto;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {

    public final Scorer scorer;

    public ScoreComparator(Scorer scorer) {
        this.scorer = scorer;
    }

    @Override
    public final int compare(Object left, Object right) {
        // For scores 5 and 3, the result is 3-5=-2, so the item scoring 5 comes first.
        return scorer.score(right) - scorer.score(left);
    }
}
