/*
 * Opens the terms of use document for the stored or device language when clicked.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class TermsClickListener implements View.OnClickListener {

	final DKVCustomPreferences owner;
	
	TermsClickListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(View v) {
		owner.openTermsOfUse();
	}
	
}
