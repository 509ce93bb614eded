/*
 * Lists near places in a list driven by search. createView inflates the layout, creates the news
 * panel and keeps the list view that getListView exposes, and createAdapter wraps the given cursor
 * in a NearPlacesCursorAdapter. The list is refreshed on every resume. The options menu shows the
 * search action and sends its query text to this fragment. Selecting a place opens
 * NearPlaceDetailFragment with the place stored under the key "near_place".
 */
package com.melvaro.dkv.nearplaces;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;

import android.support.v4.content.ContextCompat;
import app.news.NewsViewBinding;
import app.nearplaces.ui.PlaceSearchFragment;

/**
 * Shows the Near Places as list.
 */
public class NearPlacesListFragment extends PlaceSearchFragment {

	private ListView listView;
	private NewsPanel newsHelper;

	@Override
	public void onResume() {
		super.onResume();
		// The list is refreshed on every resume, not just the first, so it is rebuilt when the
		// user comes back to this screen, for example from the detail fragment.
		refreshList();
	}


	@Override
	protected CursorAdapter createAdapter(final Cursor cursor) {
		return new NearPlacesCursorAdapter(getActivity(), cursor, R.layout.near_places_list_item);
	}


	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		// Made visible here because NearPlaceDetailFragment hides the same menu item in its own
		// menu.
		searchItem.setVisible(true);
		searchView.setOnQueryTextListener(this);

		setSearchMenuItem(searchItem);
	}


	@Override
	protected void onPlaceSelected(NearPlace np) {
		final Bundle bundle = new Bundle();

		// The key "near_place" matches the one NearPlacesMapFragment.onPlaceChosen uses, so the
		// detail fragment receives its place the same way from either screen.
		bundle.putParcelable("near_place", np);
		showFragment(new NearPlaceDetailFragment(), bundle);
	}


	@SuppressLint("InflateParams")
	@Override
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// With a null parent the root's layout attributes are ignored; the InflateParams lint
		// warning for this is suppressed on the method.
		final View rootView = inflater.inflate(R.layout.near_places_list_fragment, null);
        newsHelper = new NewsPanel(getActivity(), rootView);
        listView = (ListView) rootView.findViewById(R.id.near_places_list);

		return rootView;
	}


	@Override
	protected String getBackStackName() {
		return NearPlacesListFragment.class.getSimpleName();
	}


	@Override
	protected void refreshContent() {
		final String frameTitle = getResources().getString(R.string.near_places);
		updateToolbar(frameTitle, ContextCompat.getDrawable(getActivity(), R.drawable.top_plan), false);

		final DKVApp dkvApp = DKVApp.getInstance();
		dkvApp.trackScreen(frameTitle);
	}


    @Override
    public NewsViewBinding createViewBinding() {
        return newsHelper;
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

}
