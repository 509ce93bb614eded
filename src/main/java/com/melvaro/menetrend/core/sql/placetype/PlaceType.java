/*
 * Caches every place category from the place-type content provider in a static map kept in query
 * order, and answers lookups by id, kind or kinds from it. init must run before any lookup or icon
 * call, because it stores the application context that the cursor constructor and getIcon use;
 * each call reloads the whole map. Instances also travel as Parcelables, and the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.melvaro.menetrend.core.sql.placetype;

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
 * Place category, one row of v_hely_tipusok. Every row is read once by init; the lookups only
 * search those rows, and an id with no row gives null.
 */
public class PlaceType extends IdEntity {

	public enum PlaceKind {
		station, stop, poi;

		public PlaceType toPlaceType() {
			return fromKind(this);
		}
	}

	public static final String[] PROJECTION = {"_id", "nev", "fajta", "ikon", "szulo_id"};
	public static final Parcelable.Creator<PlaceType> CREATOR = new PlaceTypeCreator();

	/**
	 * LinkedHashMap keeps the query's row order, which decides which type fromKind returns and the
	 * order of getAll.
	 */
	private static final Map<Integer, PlaceType> types = new LinkedHashMap<>();
	/**
	 * Application context set by init; read by the cursor constructor and by getIcon.
	 */
	private static Context context;

	private String name;
	private PlaceKind kind;
	private int iconRes;
	private Integer parentId;

	PlaceType(Cursor cursor) {
		super(cursor.getInt(cursor.getColumnIndex("_id")));
		name = cursor.getString(cursor.getColumnIndex("nev"));
		// fajta must equal a PlaceKind name exactly, or valueOf throws and init fails.
		kind = PlaceKind.valueOf(cursor.getString(cursor.getColumnIndex("fajta")));
		// ikon names a drawable of the app.
		iconRes = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("ikon")), "drawable", context.getPackageName());
		int parent = cursor.getColumnIndex("szulo_id");
		// A NULL szulo_id gives a type with no parent.
		parentId = cursor.isNull(parent) ? null : cursor.getInt(parent);
	}

	PlaceType(Parcel in) {
		super(in);
		name = in.readString();
		kind = (PlaceKind) in.readSerializable();
		iconRes = in.readInt();
		// Reads back the Integer, or null, that writeValue stored.
		parentId = (Integer) in.readValue(null);
	}

	/**
	 * Reads every place type through PlaceTypeProvider; called once at start-up.
	 */
	public static void init(Context context) {
		// Set before the loop because each new PlaceType(cursor) resolves its icon through it.
		PlaceType.context = context.getApplicationContext();
		// A repeated call drops every cached type first, so views returned by getAllTypes then
		// show the new rows.
		types.clear();
		Cursor cursor = context.getContentResolver().query(PlaceTypeContract.CONTENT_URI, PROJECTION, null, null, null);
		while (cursor.moveToNext()) {
			PlaceType type = new PlaceType(cursor);
			// A repeated _id keeps the last row read.
			types.put(type.getId(), type);
		}
		cursor.close();
	}

	public static PlaceType[] getAll() {
		return types.values().toArray(new PlaceType[0]);
	}

	public static Collection<PlaceType> getAllTypes() {
		return types.values();
	}

	public static PlaceType fromId(Integer id) {
		return types.get(id);
	}

	public static PlaceType fromKind(PlaceKind kind) {
		// Linear scan in which the first type of that kind in query order wins; returns null when
		// no type has the kind.
		for (PlaceType type : types.values()) {
			if (type.kind == kind) {
				return type;
			}
		}
		return null;
	}

	public static PlaceType of(PlaceKind kind) {
		return fromKind(kind);
	}

	public static Set<PlaceType> fromKinds(PlaceKind[] kinds) {
		Set<PlaceType> result = new LinkedHashSet<>();
		for (PlaceType type : types.values()) {
			// A type is kept if its kind appears anywhere in kinds; duplicates in kinds change
			// nothing.
			if (Arrays.asList(kinds).contains(type.kind)) {
				result.add(type);
			}
		}
		return result;
	}

	public PlaceKind getKind() {
		return kind;
	}

	public String getDisplayName() {
		return name;
	}

	public PlaceType getParentType() {
		// Looked up on each call, so the result is null when the parent id has no loaded row.
		return parentId == null ? null : fromId(parentId);
	}

	public Drawable getIcon() {
		// iconRes is 0 when init found no drawable of that name, and this lookup then throws
		// Resources.NotFoundException.
		return ContextCompat.getDrawable(context, iconRes);
	}

	public BitmapDescriptor getMarkerIcon() {
		return BitmapDescriptorFactory.fromResource(iconRes);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the parent fields first, then name, kind, iconRes and parentId, the order in
		// which the Parcel constructor reads them.
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeSerializable(kind);
		dest.writeInt(iconRes);
		dest.writeValue(parentId);
	}
}
