/*
 * Binds saved navigation-plan favourites into rows showing both endpoint names beside a colour
 * strip that alternates by row. Each delete view is tagged with its FavouriteNavPlan, and
 * NavPlanClickListener hands that tag to removeNavPlan, which deletes it from the store, requeries
 * the cursor and redraws the list.
 */
package com.melvaro.dkv.favourite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import app.net.util.TransitApplication;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;

/**
 * Cursor adapter for navplan favourites.
 */
public class NavPlanAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	/**
	 * Kept to resolve colour resources in bindView.
	 */
	private Context context;

	public NavPlanAdapter(final Context context, final Cursor c) {
		super(context, c, 0);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected void removeNavPlan(final FavouriteNavPlan on) {
		TransitApplication.getNavPlanFavourites().deleteById(on);
		getCursor().requery();
		notifyDataSetChanged();
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final View colorView = view.findViewById(R.id.fnpli_color_view);
		final int position = cursor.getPosition();
		// The colour follows the cursor position: rows 0 and 2 get dkv_blue, rows 1 and 3
		// dkv_dark_blue, so stripes shift after a deletion.
		int color = position % 2 == 0 ? R.color.dkv_blue : R.color.dkv_dark_blue;
		// The resource id must be turned into a colour value first; passing the id itself to
		// setBackgroundColor would paint an unrelated colour.
		colorView.setBackgroundColor(ContextCompat.getColor(this.context, color));

		final FavouriteNavPlan npw = new FavouriteNavPlan(cursor);
		((TextView) view.findViewById(R.id.fnpli_point_a)).setText(npw.getPointAName());
		((TextView) view.findViewById(R.id.fnpli_point_b)).setText(npw.getPointBName());
		final View delete = view.findViewById(R.id.fnpli_delete);
		delete.setTag(npw);
		delete.setOnClickListener(new NavPlanClickListener(this));
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup group) {
		return inflater.inflate(R.layout.favourite_nav_plan_list_item, group, false);
	}
}
