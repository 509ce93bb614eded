/*
 * Binds station favourites into rows whose label combines the station name with a formatted
 * station number, and deletes a station when its delete view is pressed. The tagged
 * FavouriteStation reaches removeStation through StationClickListener, which deletes it from the
 * store, requeries the cursor and redraws the list.
 */
package com.melvaro.dkv.favourite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.util.TransitApplication;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;

/**
 * Cursor adapter for station favourites.
 */
public class StationAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	/**
	 * Kept so bindView can format the vsl_order string.
	 */
	private Context context;

	public StationAdapter(final Context context, final Cursor c) {
		super(context, c, 0);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	protected void removeStation(FavouriteStation on) {
		TransitApplication.getStationFavourites().deleteById(on);
		getCursor().requery();
		notifyDataSetChanged();
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final FavouriteStation station = new FavouriteStation(cursor);
		((TextView) view.findViewById(R.id.fnpli_name)).setText(String.format("%s %s", station.getName(), this.context.getString(R.string.vsl_order, station.getStationNumber())));
		final View delete = view.findViewById(R.id.fnpli_delete);
		delete.setTag(station);
		delete.setOnClickListener(new StationClickListener(this));
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup group) {
		return inflater.inflate(R.layout.favourite_station_list_item, group, false);
	}
}
