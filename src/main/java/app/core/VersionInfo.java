/*
 * Holds a name and a version number that can come from a newer long field or an older int field,
 * and writes itself to a Parcel in the safe-parcel header format. The constructor used decides
 * which field is live, and the two-argument one sets legacyVersion to -1. getVersion merges the
 * two fields, and equals, hashCode, toString and writeToParcel all read the version through it. So
 * two objects with the same name and the same merged version compare equal even when their raw
 * fields differ.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class VersionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new VersionInfoCreator();


    public final String name;

    @Deprecated
    public final int legacyVersion;

    public final long versionLong;

    public VersionInfo(String name, int legacyVersion, long versionLong) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.versionLong = versionLong;
    }

    public VersionInfo(String name, long versionLong) {
        this.name = name;
        this.versionLong = versionLong;
        // Marks the int version as absent. getVersion falls back to it only when versionLong is
        // -1, so a call such as VersionInfo("x", -1) reports a version of -1.
        legacyVersion = -1;

    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof VersionInfo) {
            VersionInfo that = (VersionInfo) other;
            String name = this.name;
            String name1 = that.name;
            // Names match when both are null or when both are equal strings, so a null name never
            // equals a non-null one.
            if (name != null && name.equals(name1) || name == null && name1 == null) {
                if (this.getVersion() == that.getVersion()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the long version, or the legacy version when the long version is -1.
     */
    public final long getVersion() {
        // For example, versionLong 5 gives 5, while versionLong -1 with legacyVersion 3 gives 3.
        return this.versionLong == -1 ? (long) this.legacyVersion : this.versionLong;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two values that equals compares, so equal objects always get equal hash
        // codes.
        return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", this.name);
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        // Field 3 carries the merged version rather than the raw versionLong. An object with
        // legacyVersion 7 and versionLong -1 is therefore written with 7 in both field 2 and field
        // 3.
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
