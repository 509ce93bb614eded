package com.melvaro.dkv.navigation;

import android.view.View;

/**
 * Forwards taps on the OK button to the owner's returnToPlan.
 */
class AddressOkClickListener implements View.OnClickListener {

	final PointFinderMapFragment owner;

	AddressOkClickListener(PointFinderMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.returnToPlan();
	}
}
