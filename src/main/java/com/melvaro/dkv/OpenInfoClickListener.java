/*
 * Forwards a click on the header image to MainFragment.openInfo on the given fragment.
 */
package com.melvaro.dkv;

import android.view.View;

class OpenInfoClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	OpenInfoClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openInfo();
	}
}
