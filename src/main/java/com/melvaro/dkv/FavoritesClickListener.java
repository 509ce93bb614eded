/*
 * Forwards a click on its view to MainFragment.openFavorites on the fragment given at
 * construction.
 */
package com.melvaro.dkv;

import android.view.View;

class FavoritesClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	FavoritesClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.openFavorites();
	}
}
