/*
 * Caches every POI category from the POI-type content provider in a static map keyed by id, and
 * filters it by sales-point kind. init must run first, since it stores the application context
 * used for icon lookup and replaces the whole cache. Unlike a place type, a POI type's kind may be
 * null. Instances parcel their fields in a fixed order shared by the Parcel constructor and
 * writeToParcel.
 */
package com.melvaro.menetrend.core.sql.poitype;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melvaro.menetrend.core.util.data.IdEntity;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * POI category, one row of v_poi_tipusok. Every row is read once by init; an id with no row (0
 * for a place that is no POI) gives null.
 */
public class PoiType extends IdEntity {

	/**
	 * Kinds of sales point; other POI types have no kind.
	 */
	public enum PoiKind {
		SalesPoint, SalesPointLeaseOnly, SalesPointTicketOnly, Host
	}

	public static final String[] PROJECTION = {"_id", "nev", "fajta", "ikon"};
	public static final Parcelable.Creator<PoiType> CREATOR = new PoiTypeCreator();

	/**
	 * Keeps query row order for getAll and for the kind filters.
	 */
	private static final Map<Integer, PoiType> types = new LinkedHashMap<>();
	private static Context context;

	private String name;
	private PoiKind kind;
	private int iconRes;

	PoiType(Cursor cursor) {
		super(cursor.getInt(cursor.getColumnIndex("_id")));
		name = cursor.getString(cursor.getColumnIndex("nev"));
		int kindColumn = cursor.getColumnIndex("fajta");
		// A NULL fajta gives a type with no kind; any other text must be a PoiKind name, or
		// valueOf throws.
		kind = cursor.isNull(kindColumn) ? null : PoiKind.valueOf(cursor.getString(kindColumn));
		// ikon names a drawable of the app.
		iconRes = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("ikon")), "drawable", context.getPackageName());
	}

	PoiType(Parcel in) {
		super(in);
		name = in.readString();
		kind = (PoiKind) in.readSerializable();
		iconRes = in.readInt();
	}

	/**
	 * Reads every POI type through PoiTypeProvider; called once at start-up.
	 */
	public static void init(Context context) {
		// Set before the loop because each cursor constructor resolves its icon through it.
		PoiType.context = context.getApplicationContext();
		types.clear();
		Cursor cursor = context.getContentResolver().query(PoiTypeContract.CONTENT_URI, PROJECTION, null, null, null);
		while (cursor.moveToNext()) {
			PoiType type = new PoiType(cursor);
			// A repeated _id keeps the last row read.
			types.put(type.getId(), type);
		}
		cursor.close();
	}

	public static PoiType[] getAll() {
		return types.values().toArray(new PoiType[0]);
	}

	public static Collection<PoiType> getAllTypes() {
		return types.values();
	}

	public static PoiType fromId(Integer id) {
		return types.get(id);
	}

	public static Set<PoiType> fromKinds(PoiKind[] kinds) {
		Set<PoiType> result = new LinkedHashSet<>();
		for (PoiType type : types.values()) {
			// Types with no kind match only if kinds contains null.
			if (Arrays.asList(kinds).contains(type.kind)) {
				result.add(type);
			}
		}
		return result;
	}

	public static PoiType[] ofKinds(PoiKind[] kinds) {
		// Applies the same filter as fromKinds and returns the result as an array in query order.
		return fromKinds(kinds).toArray(new PoiType[0]);
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return ContextCompat.getDrawable(context, iconRes);
	}

	public BitmapDescriptor getMarkerIcon() {
		return BitmapDescriptorFactory.fromResource(iconRes);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		// Written with writeSerializable, so a null kind comes back as null.
		dest.writeSerializable(kind);
		dest.writeInt(iconRes);
	}
}
