package garteto;

/**
 * Ad load error codes.
 */
public final class AdErrorCodes {
    public static final int INTERNAL_ERROR = 0;
}
