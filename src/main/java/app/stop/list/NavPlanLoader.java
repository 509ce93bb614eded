/*
 * Task that lists navigation plan favourites, filtered and sorted by name. It wraps the cursor
 * with the fragment's factory, records the result in navPlanAdapter, then passes it to setAdapter.
 */
package app.stop.list;

import android.database.Cursor;

import app.net.util.TransitApplication;

class NavPlanLoader implements Runnable {
	final FavouritesBaseFragment owner;
	final String selection;
	final String[] selectionArgs;

	NavPlanLoader(FavouritesBaseFragment owner, String selection, String[] selectionArgs) {
		this.owner=owner;
		this.selection=selection;
		this.selectionArgs=selectionArgs;
	}
	@Override
	public void run() {
		Cursor c=TransitApplication.getNavPlanFavourites().listAll(selection, selectionArgs, "name");
		owner.navPlanAdapter=owner.createNavPlanAdapter(c);
		owner.setAdapter(owner.navPlanAdapter);
	}
}
