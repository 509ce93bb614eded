/*
 * Binds stored line favourites from a cursor into list rows and deletes a line when its row's
 * delete view is pressed. bindView rebuilds a FavouriteLine from the current row, shows its name
 * on a background coloured by vehicle type plus its detail, and tags the delete view with the
 * line. LineClickListener reads that tag and calls removeLine, which deletes from the line store,
 * requeries and redraws.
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
import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLine;

/**
 * Cursor adapter for line favourites.
 */
public class LineAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	public LineAdapter(final Context context, final Cursor c) {
		// Flags of 0 register no content observer and no auto-requery, so the adapter never
		// refreshes itself and each remove method must requery by hand.
		super(context, c, 0);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected void removeLine(FavouriteLine on) {
		TransitApplication.getLineFavourites().deleteById(on);
		// Requerying refreshes the adapter's own cursor in place; without it the deleted row would
		// stay visible.
		getCursor().requery();
		notifyDataSetChanged();
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final FavouriteLine line = new FavouriteLine(cursor);
		final TextView number = (TextView) view.findViewById(R.id.fnlpi_number);
		number.setText(line.getName());
		number.setBackgroundColor(line.getVehicleType().getColor());
		((TextView) view.findViewById(R.id.fnpli_name)).setText(line.getDetail());
		final View delete = view.findViewById(R.id.fnpli_delete);
		// Rows are recycled, so each bind replaces the tag and listener to point at the row
		// currently shown.
		delete.setTag(line);
		delete.setOnClickListener(new LineClickListener(this));
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup group) {
		// attachToRoot is false because the ListView adds the row itself.
		return inflater.inflate(R.layout.favourite_timetable_list_item, group, false);
	}
}
