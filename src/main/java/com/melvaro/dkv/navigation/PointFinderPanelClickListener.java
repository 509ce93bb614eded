package com.melvaro.dkv.navigation;

import android.view.View;

/**
 * Forwards panel taps to openPointMap, which drops repeat taps within one second.
 */
class PointFinderPanelClickListener implements View.OnClickListener {

	final PointFinderFragment owner;

	PointFinderPanelClickListener(PointFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openPointMap();
	}

}
