/*
 * Rebuilds a VersionInfo from a safe-parcel object by walking field headers until the object's end
 * position, then passing the collected values to the three-argument constructor. Fields may arrive
 * in any order, and unknown ids are skipped rather than rejected.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a VersionInfo back from the parcel that VersionInfo.writeToParcel wrote: name (field 1),
 * legacy version (2) and version (3).
 */
public final class VersionInfoCreator implements Parcelable.Creator<VersionInfo> {

    @Override
    public VersionInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int legacyVersion = 0;
        // Defaults stand when a field is absent: a parcel holding only field 1 yields
        // legacyVersion 0 and version -1.
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    legacyVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // After the loop, this checks that the read position landed exactly on end, so a malformed
        // object is rejected.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VersionInfo(name, legacyVersion, version);
    }

    @Override
    public VersionInfo[] newArray(int size) {
        return new VersionInfo[size];
    }
}
