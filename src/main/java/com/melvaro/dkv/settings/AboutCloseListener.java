/*
 * Finishes the about activity when its close icon is clicked.
 */
package com.melvaro.dkv.settings;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	
	final AboutActivity activity;

	AboutCloseListener( AboutActivity activity ) {
		this.activity			= activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
	
}
