/*
 * Rebuilds a MapMarkerItem from a parcel. Any exception while reading is logged and the result is
 * null, so callers can receive null items.
 */
package app.stop.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class MarkerCreator implements Parcelable.Creator<MapMarkerItem> {
	@Override public MapMarkerItem createFromParcel(Parcel source) {
		try {
			return new MapMarkerItem(source);
		} catch (Exception e) {
			Log.e(MapMarkerItem.logTag, String.format("createfromparcel error:%s", e));
		}
		return null;
	}
	@Override public MapMarkerItem[] newArray(int size) {
		return new MapMarkerItem[size];
	}
}
