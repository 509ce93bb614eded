/*
 * Forwards a click on the near-places tile to MainFragment.openNearPlaces on the given fragment.
 */
package com.melvaro.dkv;

import android.view.View;

class NearPlacesClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	NearPlacesClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openNearPlaces();
	}
}
