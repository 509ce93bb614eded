/*
 * Text watcher that passes each edit of the owning PointFinderFragment's field to its search
 * method.
 */
package com.melvaro.dkv.navigation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places for the typed pattern. The placeholder text and an empty field start no search.
 */
class PatternTextWatcher implements TextWatcher {

	final PointFinderFragment owner;

	PatternTextWatcher(PointFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checked after every edit, so deleting the last character, or any edit while the
		// placeholder shows, never calls search.
		if (!owner.placeholderShown && s.length() > 0) {
			owner.search(s);
		}
	}
}
