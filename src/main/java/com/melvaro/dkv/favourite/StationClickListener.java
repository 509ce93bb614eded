package com.melvaro.dkv.favourite;

import android.view.View;

import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;

/**
 * Handles a press on a station row's delete view by taking the FavouriteStation that
 * StationAdapter.bindView stored in the tag and removing it.
 */
class StationClickListener implements View.OnClickListener {
	final StationAdapter adapter;

	StationClickListener(StationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final FavouriteStation station = (FavouriteStation) v.getTag();
		adapter.removeStation(station);
	}
}
