/*
 * A Creator that rebuilds Constraint objects from a Parcel and allocates typed arrays for them.
 */
package app.news;

import android.os.Parcel;
import android.os.Parcelable;

final class ConstraintCreator implements Parcelable.Creator<Constraint> {
    public Constraint createFromParcel(Parcel in) {
        return new Constraint(in);
    }

    public Constraint[] newArray(int size) {
        return new Constraint[size];
    }
}
