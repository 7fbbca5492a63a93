package garteto;

/**
 * The reward a user earned from an ad.
 */
public interface RewardItem {
}
