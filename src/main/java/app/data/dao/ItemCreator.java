/*
 * Rebuilds NamedItem objects from a Parcel, as NamedItem.CREATOR; newArray allocates an array of
 * nulls of the requested size.
 */
package app.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator<NamedItem> {
    @Override
    public NamedItem createFromParcel(Parcel p) {
        return new NamedItem(p);
    }

    @Override
    public NamedItem[] newArray(int n) {
        return new NamedItem[n];
    }
}
