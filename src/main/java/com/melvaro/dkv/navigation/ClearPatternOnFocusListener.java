/*
 * Whenever the search field's focus changes, gained or lost, and the placeholder is still showing,
 * empties the field, sets its text to black and lowers the owner's placeholderShown flag, so this
 * happens once and later focus changes keep typed text.
 */
package com.melvaro.dkv.navigation;

import android.graphics.Color;
import android.view.View;

class ClearPatternOnFocusListener implements View.OnFocusChangeListener {

	final PointFinderFragment owner;

	ClearPatternOnFocusListener(PointFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (owner.placeholderShown) {
			owner.searchEditText.setText("");
			owner.placeholderShown = false;
			owner.searchEditText.setTextColor(Color.BLACK);
		}
	}
}
