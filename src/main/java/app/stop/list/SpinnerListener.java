/*
 * Turns each spinner selection into a mode change on the fragment. When nothing is selected, the
 * current mode and list stay as they are.
 */
package app.stop.list;

import android.view.View;
import android.widget.AdapterView;

class SpinnerListener implements AdapterView.OnItemSelectedListener {
	final FavouritesBaseFragment owner;
	SpinnerListener(FavouritesBaseFragment owner) {
		this.owner=owner;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.setSpinnerMode(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
