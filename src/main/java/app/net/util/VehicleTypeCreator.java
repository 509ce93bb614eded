/*
 * Restores VehicleType values from a Parcel for the Parcelable mechanism.
 */
package app.net.util;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Tomegkozlekedesi eszkoz
 */
final class VehicleTypeCreator implements Parcelable.Creator<VehicleType> {
    @Override
    public VehicleType createFromParcel(Parcel source) {
        // Indexes values() by the stored ordinal; a number outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return VehicleType.values()[source.readInt()];
    }

    @Override
    public VehicleType[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new VehicleType[size];
    }
}
