package garteto;

/**
 * A slice of a byte array, linked with its neighbours through next and prev. pos is the first
 * readable byte and limit the first writable one.
 */
public final class Chunk {
    public final byte[] data;
    public int pos;
    public int limit;
    /** Another chunk holds the same array, so this one may not be pooled. */
    public final boolean shared;
    public Chunk next;
    public Chunk prev;

    public Chunk() {
        this(new byte[8192], 0, 0, false);
    }

    public Chunk(byte[] data, int pos, int limit, boolean shared) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
    }
}
