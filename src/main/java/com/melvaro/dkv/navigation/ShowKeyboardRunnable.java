/*
 * PointFinderFragment.createView posts this with a 100 ms delay. It focuses the search field and
 * forces the soft keyboard open only if the field takes focus; gaining focus also clears the
 * placeholder text.
 */
package com.melvaro.dkv.navigation;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

	final PointFinderFragment owner;
	
	ShowKeyboardRunnable(PointFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.searchEditText.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) owner.getActivity().
					getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
