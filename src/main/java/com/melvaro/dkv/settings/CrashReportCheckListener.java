/*
 * Writes each checked-state change of the crash report box straight to shared preferences, through
 * the settings activity's static save method.
 */
package com.melvaro.dkv.settings;

import android.widget.CompoundButton;

class CrashReportCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DKVCustomPreferences owner;

	CrashReportCheckListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    DKVCustomPreferences.saveCrashReport(isChecked);
	}
	
}
