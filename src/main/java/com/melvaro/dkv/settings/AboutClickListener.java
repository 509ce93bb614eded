/*
 * Opens the about screen through the settings activity when the view is clicked.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

	final DKVCustomPreferences owner;
	
	AboutClickListener(DKVCustomPreferences owner) {
		this.owner				= owner;
	}
	
	public void onClick(View v) {
		owner.openAbout();
	}
	
}
