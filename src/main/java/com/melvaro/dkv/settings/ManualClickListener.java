/*
 * Opens the single shared manual document through the settings activity when clicked.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class ManualClickListener implements View.OnClickListener {

	final DKVCustomPreferences owner;

	ManualClickListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(View v) {
		owner.openManual();
	}
	
}
