package com.melvaro.dkv.favourite;

import android.view.View;

/**
 * Calls the fragment's onListItemSelected with the list position captured when the row was swiped,
 * not the position at click time.
 */
class PositionDeleteListener implements View.OnClickListener {

	final int position;
	final FavouriteFragment fragment;

	PositionDeleteListener(final FavouriteFragment fr, final int pos) {
		this.fragment = fr;
		this.position = pos;
	}

	@Override
	public void onClick(final View v) {
		fragment.onListItemSelected(position);
	}

}
