package garteto;

/**
 * The format of a media track a renderer may play.
 */
public interface TrackFormat {
}
