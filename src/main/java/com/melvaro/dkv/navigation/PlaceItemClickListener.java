/*
 * Handles taps on the point finder's list, which holds either near-place cursor rows or geocode
 * suggestions, depending on which adapter the owner set last. The keyboard is hidden first, then
 * the tapped item is dispatched by its type: a Cursor becomes a NearPlace passed to
 * onPlaceSelected, and a GeocodeItem goes to onSuggestionPicked.
 */
package com.melvaro.dkv.navigation;

import android.app.Service;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import app.geocode.GeocodeTask.GeocodeItem;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {

	final PointFinderFragment owner;

	PlaceItemClickListener(PointFinderFragment owner) {
		this.owner = owner;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InputMethodManager imm = (InputMethodManager) owner
				.getActivity()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened for the search field before the selection moves the user on.
		imm.hideSoftInputFromWindow(owner.searchEditText.getWindowToken(), 0);
		Object item = owner.nearPlacesList.getItemAtPosition(position);
		// Items that are neither a Cursor nor a GeocodeItem are ignored without any feedback.
		if (item instanceof Cursor) {
			Cursor nearPlacesSelected =(Cursor)item;
			NearPlace selectedPlace = new NearPlace(nearPlacesSelected, null);
			owner.onPlaceSelected(selectedPlace);
		} else if (item instanceof GeocodeItem) {
			GeocodeItem selectedPlace = (GeocodeItem) item;
			owner.onSuggestionPicked(selectedPlace);
		}
	}
}
