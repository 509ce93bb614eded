/*
 * Handles the dialog's yes button: dismisses the confirmation first, then calls
 * TransitApplication.resetDatabase as the deletion step.
 */
package com.melvaro.dkv.settings;

import android.content.DialogInterface;

import app.net.util.TransitApplication;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DKVCustomPreferences owner;

	DeleteConfirmListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TransitApplication.resetDatabase();
	}
	
}
