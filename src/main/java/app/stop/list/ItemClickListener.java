/*
 * Forwards each list item click, with its position and row view, to the fragment's
 * onListItemClick, which chooses between opening and swipe handling.
 */
package app.stop.list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final FavouritesBaseFragment owner;
	ItemClickListener(FavouritesBaseFragment owner) {
		this.owner=owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onListItemClick(position, view);
	}
}
