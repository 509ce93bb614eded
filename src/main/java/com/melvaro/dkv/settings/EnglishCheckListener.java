/*
 * Saves "en" only on becoming checked. onCreate also checks this button as the fallback for
 * unknown language codes.
 */
package com.melvaro.dkv.settings;

import android.widget.CompoundButton;

class EnglishCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DKVCustomPreferences owner;
	
	EnglishCheckListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    if( isChecked )
	    	DKVCustomPreferences.saveLanguage( "en" );
	}
	
}
