/*
 * Immutable record of two ints, a tag string and a timestamp, made Parcelable. writeToParcel wraps
 * four numbered fields in an object header, and CREATOR (a ParcelCreator with mode 11) is the
 * Parcelable creator for this class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFields extends BaseParcelable {

    public static final Parcelable.Creator<ParcelableFields> CREATOR = new ParcelCreator(11);
    public final int versionCode;
    public final int minorVersion;
    public final String tag;
    public final long timestamp;
    /**
     * The constructor takes timestamp before tag, while the parcel writes tag as field 3 and
     * timestamp as field 4. Keep this in mind when matching arguments to field ids.
     */
    public ParcelableFields(int versionCode, int minorVersion, long timestamp, String tag) {
        this.versionCode = versionCode;
        this.minorVersion = minorVersion;
        this.tag = tag;
        this.timestamp = timestamp;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishObjectHeader, so every field write must
        // happen between those two calls.
        int headerPos = ParcelWriter.beginObjectHeader(parcel, 20293);

        int versionCode = this.versionCode;
        // Each fixed-size field gets a header with its id and byte size, 4 for an int and 8 for a
        // long, written before the raw value.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);

        int minorVersion = this.minorVersion;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(minorVersion);

        String tag = this.tag;
        ParcelWriter.writeString(parcel, 3, tag);

        long timestamp = this.timestamp;
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(timestamp);

        ParcelWriter.finishObjectHeader(parcel, headerPos);
    }
}
