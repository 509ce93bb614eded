/*
 * Opens the privacy policy document for the stored or device language when clicked.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class PrivacyClickListener implements View.OnClickListener {

	final DKVCustomPreferences owner;

	PrivacyClickListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(View v) {
		owner.openPrivacyPolicy();
	}
	
}
