/*
 * Forwards a click on its view to MainFragment.openSalesPoints on the fragment given at
 * construction.
 */
package com.melvaro.dkv;

import android.view.View;

class SalesPointsClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	SalesPointsClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openSalesPoints();
	}
}
