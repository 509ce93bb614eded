package app.nearplaces.ui;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import app.net.util.TransitApplication;
import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesContract;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesProvider;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists near places matching a text query through a CursorLoader. The selection comes from the POI
 * types and the current query. Each new query restarts the loader, and each result gets a fresh
 * adapter from the subclass. A clicked row is turned into a NearPlace with the current location
 * and passed to onPlaceSelected. onCreate builds the type sets before initLoader, because
 * onCreateLoader reads poiTypes.
 */
public abstract class PlaceSearchFragment extends NewsBaseFragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, PlaceMarker, LoaderManager.LoaderCallbacks<Cursor> {
	protected Set<PoiType> poiTypes;
	protected Set<PlaceType> placeTypes;
	private String query;
	private CursorAdapter adapter;

	protected abstract ListView getListView();
	protected abstract CursorAdapter createAdapter(Cursor cursor);
	protected abstract void onPlaceSelected(NearPlace place);

	protected ListAdapter getListAdapter() {
		return getListView().getAdapter();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Results arriving after the fragment is detached are dropped.
		if (!isAdded()) {
			return;
		}

		// 12 is the loader id used by initLoader and restartLoader here, so only this fragment's
		// loader is handled.
		if (loader.getId() == 12) {
			// A new adapter is built for every result and replaces the list's adapter.
			adapter = createAdapter(data);
			setListAdapter(adapter);
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the cursor the adapter held when the loader is reset.
		adapter.swapCursor(null);
	}

	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		Bundle arg = getArguments();
		// A missing "placeSet" or "poiSet" argument means every type from PlaceType.getAllTypes() or
		// PoiType.getAllTypes(). Copying into a HashSet keeps later edits off the argument array.
		PlaceType[] placeTypesArr = (PlaceType[]) arg.get("placeSet");
		if (placeTypesArr == null) {
			this.placeTypes = new HashSet<>(PlaceType.getAllTypes());
		} else {
			this.placeTypes = new HashSet<>(Arrays.asList(placeTypesArr));
		}

		PoiType[] poiTypesArr = (PoiType[]) arg.get("poiSet");
		if (poiTypesArr == null) {
			this.poiTypes = new HashSet<>(PoiType.getAllTypes());
		} else {
			this.poiTypes = new HashSet<>(Arrays.asList(poiTypesArr));
		}

		getLoaderManager().initLoader(12, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// query is null when the search box is empty; onQueryTextChange sets it before each
		// restart.
		String selection = NearPlacesProvider.buildPoiTypeFilter(poiTypes, this.query);
		String[] projection = NearPlace.PROJECTION_COLUMNS;
		// Rows come back ordered by the column named in the last argument.
		return new CursorLoader(this.getActivity(), NearPlacesContract.CONTENT_URI, projection, selection, null, "hely_nev");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set on each start, so clicks reach onItemClick whenever the fragment is visible.
		getListView().setOnItemClickListener(this);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting does nothing extra. Filtering already follows each text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (!isAdded()) {
			return false;
		}

		// Empty text is stored as null. The restart makes onCreateLoader build a new selection
		// from it.
		this.query = TextUtils.isEmpty(newText) ? null : newText;
		getLoaderManager().restartLoader(12, null, this);
		return false;
	}

	protected void refreshList() {
		// Reruns the query with the current types and text, for example after a subclass edits
		// poiTypes.
		getLoaderManager().restartLoader(12, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The adapter item is its cursor positioned at the clicked row, and NearPlace reads from
		// that row.
		final Cursor cur = (Cursor) getListAdapter().getItem(position);
		if (cur == null) {
			return;
		}

		Location location = TransitApplication.getLocation();
		NearPlace place = new NearPlace(cur, location);
		onPlaceSelected(place);
	}
}
