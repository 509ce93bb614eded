/*
 * Forwards a click on its view to MainFragment.openNavigation, which starts the navigation
 * activity.
 */
package com.melvaro.dkv;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	NavigationClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openNavigation();
	}
}
