/*
 * Button handler that asks for confirmation through a yes/no dialog instead of deleting right
 * away.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class DeleteFavoritesListener implements View.OnClickListener {

	final DKVCustomPreferences owner;

	DeleteFavoritesListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(View v) {
		owner.confirmDeleteFavorites();
	}
	
}
