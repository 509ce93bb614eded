/*
 * Binds near-place favourites into rows with an icon chosen by point-of-interest type and the
 * place name. Each delete view is tagged with its FavouriteNearPlace; NearPlaceClickListener
 * passes it to removeNearPlace, which deletes it from the store, requeries the cursor and notifies
 * the list.
 */
package com.melvaro.dkv.favourite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.TransitApplication;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.favourite.nearplace.FavouriteNearPlace;

/**
 * Cursor adapter for near place favourites.
 */
public class NearPlaceAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	public NearPlaceAdapter(final Context context, final Cursor c) {
		super(context, c, 0);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected void removeNearPlace(final FavouriteNearPlace on) {
		TransitApplication.getNearPlaceFavourites().deleteById(on);
		getCursor().requery();
		// The list only redraws after this call; requery alone does not refresh the visible rows.
		notifyDataSetChanged();
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final FavouriteNearPlace npw = new FavouriteNearPlace(cursor);
		((ImageView) view.findViewById(R.id.fnlpi_poi_image)).setImageDrawable(npw.getPoiType().getIcon());
		((TextView) view.findViewById(R.id.fnpli_name)).setText(npw.getName());
		final View delete = view.findViewById(R.id.fnpli_delete);
		// The tag is replaced on every bind, so a recycled row deletes the place it currently
		// shows.
		delete.setTag(npw);
		delete.setOnClickListener(new NearPlaceClickListener(this));
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup group) {
		return inflater.inflate(R.layout.favourite_near_place_list_item, group, false);
	}
}
