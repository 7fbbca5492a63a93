package garteto;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Sorts by descending score. Right minus left means scores 5 and 9 give 4, so the 9 comes first.
 */
public final class ScoreComparator implements Comparator {

    public final Scorer scorer;

    public ScoreComparator(Scorer scorer) {
        this.scorer = scorer;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Reading the field makes sure PatternHolder is initialised.
        Pattern pattern = PatternHolder.pattern;
        Scorer scorer = this.scorer;
        return scorer.score(right) - scorer.score(left);
    }
}
