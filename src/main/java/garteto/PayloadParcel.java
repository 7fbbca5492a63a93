package garteto;

/**
 * A code and the bytes that go with it, as read from a parcel.
 */
public final class PayloadParcel {
    public final byte[] bytes;
    public final int code;

    public PayloadParcel(byte[] bytes, int code) {
        this.bytes = bytes;
        this.code = code;
    }
}
