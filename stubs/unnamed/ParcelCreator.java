/** Replacement for Play services' generated safe-parcel creator: reads ParcelableFields' ids 1 to 4. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public ParcelCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        int end = readSize(parcel, header);
        end += parcel.dataPosition();
        // A bad header throws IllegalArgumentException here, not SafeParcelReader's
        // ParseException, and the stub never checks that end fits the parcel.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int versionCode = 0;
        int minorVersion = 0;
        long timestamp = 0;
        String tag = null;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            int size = readSize(parcel, header);
            int start = parcel.dataPosition();
            switch (header & 0xFFFF) {
                case 1:
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    minorVersion = parcel.readInt();
                    break;
                case 3:
                    tag = parcel.readString();
                    break;
                case 4:
                    timestamp = parcel.readLong();
                    break;
                default:
                    break;
            }
            parcel.setDataPosition(start + size);
        }
        // Jumps to end, where SafeParcelReader's ensureAtEnd throws on a mismatch.
        parcel.setDataPosition(end);
        return new ParcelableFields(versionCode, minorVersion, timestamp, tag);
    }

    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableFields[size];
    }
}
