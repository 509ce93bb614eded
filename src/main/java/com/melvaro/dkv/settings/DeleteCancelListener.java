/*
 * Handles the dialog's no button by only dismissing the confirmation; nothing is deleted or reset.
 */
package com.melvaro.dkv.settings;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DKVCustomPreferences owner;

	DeleteCancelListener( DKVCustomPreferences owner ) {
		this.owner				= owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
	
}
