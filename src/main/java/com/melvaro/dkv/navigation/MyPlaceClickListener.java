/*
 * When the left panel is tapped, passes the localized my-place string to the owner's
 * onLocationNamed; setMyPlaceEnabled disables that panel while tracking is unavailable.
 */
package com.melvaro.dkv.navigation;

import android.view.View;

import com.melvaro.dkv.R;

class MyPlaceClickListener implements View.OnClickListener {

	final PointFinderFragment owner;

	MyPlaceClickListener(PointFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onLocationNamed(owner.getResources().getString(R.string.nav_my_place));
	}
}
