/*
 * Parcelable creator that rebuilds a PayloadParcel from a field-tagged parcel. It reads field 1 as
 * an int code and field 2 as a byte array, and skips all other fields.
 */
package garteto;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        int end = ParcelReader.readHeader(source);
        // Missing fields leave code at 0 and bytes at null.
        int code = 0;
        byte[] bytes = null;
        while (source.dataPosition() < end) {
            int header = source.readInt();
            // The (char) cast keeps the low 16 bits as the field id, so a header of 0x00100002
            // gives 2.
            int field = (char) header;
            if (field != 1) {
                if (field == 2) {
                    bytes = ParcelReader.readByteArray(source, header);
                } else {
                    ParcelReader.skipField(source, header);
                }
            } else {
                code = ParcelReader.readInt(source, header);
            }
        }
        ParcelReader.ensureAtEnd(source, end);
        return new PayloadParcel(bytes, code);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PayloadParcel[size];
    }
}
