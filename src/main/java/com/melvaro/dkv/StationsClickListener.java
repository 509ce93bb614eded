/*
 * Forwards a click on its view to MainFragment.openStations on the given fragment.
 */
package com.melvaro.dkv;

import android.view.View;

class StationsClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	StationsClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openStations();
	}
}
