/*
 * Runnable that setAdapter posts to the handler, so that the freshly built adapter is attached to
 * the fragment's list view on the handler's thread.
 */
package app.stop.list;

import android.support.v4.widget.CursorAdapter;

class SetAdapterTask implements Runnable {
	final FavouritesBaseFragment owner;
	final CursorAdapter adapter;
	
	SetAdapterTask(FavouritesBaseFragment owner, CursorAdapter adapter) {
		this.owner=owner;
		this.adapter=adapter;
	}
	@Override
	public void run() {
		owner.getListView().setAdapter(adapter);
	}
}
