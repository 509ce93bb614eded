package com.melvaro.dkv.favourite;

import android.view.View;

import com.melvaro.menetrend.core.sql.favourite.nearplace.FavouriteNearPlace;

/**
 * Handles a press on a near-place row's delete view by taking the FavouriteNearPlace that
 * NearPlaceAdapter.bindView stored in the tag and removing it.
 */
class NearPlaceClickListener implements View.OnClickListener {
	final NearPlaceAdapter adapter;

	NearPlaceClickListener(NearPlaceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final FavouriteNearPlace nearPlace = (FavouriteNearPlace) v.getTag();
		adapter.removeNearPlace(nearPlace);
	}
}
