/*
 * Forwards a click on the GPS row to MainFragment.openNearPlaces, the same target as the tile.
 */
package com.melvaro.dkv;

import android.view.View;

class NearPlacesGpsClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	NearPlacesGpsClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openNearPlaces();
	}
}
