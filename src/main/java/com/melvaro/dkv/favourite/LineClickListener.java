package com.melvaro.dkv.favourite;

import android.view.View;

import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLine;

/**
 * Handles a press on a line row's delete view by taking the FavouriteLine that
 * LineAdapter.bindView stored in the tag and removing it.
 */
class LineClickListener implements View.OnClickListener {
	final LineAdapter adapter;

	LineClickListener(LineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final FavouriteLine line = (FavouriteLine) v.getTag();
		adapter.removeLine(line);
	}
}
