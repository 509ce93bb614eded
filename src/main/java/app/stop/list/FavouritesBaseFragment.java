/*
 * A favourites list that shows one of four kinds, picked by a spinner whose position becomes
 * spinnerMode: 0 lines, 1 stations, 2 near places and 3 navigation plans. Switching mode or typing
 * in the search box submits a loader task for the current mode, with an optional LIKE filter built
 * from searchText. The loader builds an adapter through the subclass factory and passes it back
 * through setAdapter, which posts it to the list. A click opens the favourite or forwards a swipe.
 * Selecting a row toggles that favourite and reloads the list.
 */
package app.stop.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import app.net.util.TransitApplication;
import app.news.NewsBaseFragment;

import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLine;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;
import com.melvaro.menetrend.core.sql.favourite.nearplace.FavouriteNearPlace;
import com.melvaro.menetrend.core.sql.favourite.station.FavouriteStation;
import com.melvaro.menetrend.core.sql.line.LineProvider;
import com.melvaro.menetrend.core.sql.line.TimeTable;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesProvider;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.sql.stationitem.StationItemProvider;
import com.melvaro.menetrend.core.util.SwipeListener;

import java.util.List;

abstract public class FavouritesBaseFragment extends NewsBaseFragment implements SearchView.OnQueryTextListener {
	private final static String TAG=FavouritesBaseFragment.class.getName();
	
	/**
	 * Also installed as the list's touch listener. onListItemClick reads its swipe state, so it
	 * must exist, as set in onViewCreated, before any click arrives.
	 */
	private SwipeListener swipeDetector;

	/**
	 * Each is written by its loader task just before that adapter is posted, and holds the last
	 * adapter built for its mode.
	 */
	protected CursorAdapter lineAdapter, stationAdapter, navPlanAdapter, nearPlaceAdapter;
	/**
	 * Set only by setSpinnerMode, which stores even an out-of-range value. After that, clicks and
	 * selections only log a warning and search changes reload nothing.
	 */
	protected int spinnerMode;
	/**
	 * Null means no filter. onQueryTextChange maps an empty query to null, so both LIKE builders
	 * return null together.
	 */
	protected String searchText;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each spinner selection is routed into setSpinnerMode.
		getModeSpinner().setOnItemSelectedListener(new SpinnerListener(this));
		swipeDetector=new SwipeListener();
		final ListView lv=getListView();
		// The detector records the gesture that onListItemClick later inspects to tell a swipe
		// from a plain click.
		lv.setOnTouchListener(swipeDetector);
		lv.setOnItemClickListener(new ItemClickListener(this));
		
		// Starts in line mode, which makes the line view visible and triggers the first load.
		setSpinnerMode(0);
	}

	/**
	 * Wraps the text in SQL wildcards for a substring match, so "Bus" becomes "%Bus%". It returns
	 * null in the same cases as buildLikeClause, so the clause and its argument are both set or
	 * both null.
	 */
	private String[] buildLikeArgs() {
		if (searchText==null || searchText.isEmpty())
				return null;
		return new String[] { String.format("%%%s%%", searchText) };
	}

	/**
	 * Creates the string "column LIKE ?".
	 * @return The where clause or null if no filter is set ( search text is empty).
	 */
	private String buildLikeClause(String columnName) {
		if (searchText==null || searchText.isEmpty())
			return null;
		
		// The search text is passed as a bound argument, so only the column name is formatted into
		// the SQL.
		return String.format("%s LIKE ?", columnName);
	}
	
	protected abstract View getLineView();
	protected abstract View getStationView();
	protected abstract View getNavPlanView();
	protected abstract View getNearPlaceView();
	
	protected abstract Spinner getModeSpinner();
	protected abstract ListView getListView();
	
	protected abstract CursorAdapter createStationAdapter(Cursor c);
	protected abstract CursorAdapter createLineAdapter(Cursor c);
	protected abstract CursorAdapter createNavPlanAdapter(Cursor c);
	protected abstract CursorAdapter createNearPlaceAdapter(Cursor c);
	
	/**
	 * Called after background loader finished.
	 * Sets the adapter on the UI thread.
	 * @param adapter
	 */
	protected void setAdapter(CursorAdapter adapter) {
		// handler is inherited from the base fragment. SetAdapterTask does the actual attach to
		// the list view.
		handler.post(new SetAdapterTask(this, adapter));
	}

	/**
	 * Applies the favourite action of the current mode to the item at the given position.
	 * @param position
	 */
	public void onListItemSelected(int position) {
		// A position without a row is ignored. Each toggle reloads the current mode's list.
		ListView listView=getListView();
		// The item of a cursor-backed list is the Cursor moved to that row.
		Cursor cursor=(Cursor) listView.getItemAtPosition(position);
		if (cursor==null) return;
		
		switch (spinnerMode) {
		case 3:
			toggleNavPlanFavourite(cursor);
			break;
		case 2:
			toggleNearPlaceFavourite(cursor);
			break;
		case 1:
			toggleStationFavourite(cursor);
			break;
		case 0:
			toggleLineFavourite(cursor);
			break;
		default:
			Log.w(TAG, String.format("Unknown spinner value:%d", spinnerMode));
		}
	}

	protected abstract void showLine(Bundle arguments);
	protected abstract void showStation(Bundle arguments);
	protected abstract void showNearPlace(Bundle arguments);
	protected abstract void openNavPlan(FavouriteNavPlan item);
	
	protected abstract void onSwipeRightToLeft(View view, int position);
	protected abstract void onSwipeLeftToRight(View view);
	
	protected abstract String getLineNotFoundMessage();
	protected abstract String getStationNotFoundMessage();
	protected abstract String getNearPlaceNotFoundMessage();

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to SearchView, because filtering already happens
		// on every text change.
		return false;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// While the fragment is not added the new text is dropped, and searchText keeps its
		// previous value.
		if (!isAdded()) return false;
		// Clearing the box stores null, so the reload below lists every favourite of the mode.
		searchText=TextUtils.isEmpty(newText) ? null : newText;
		//reload content of the current mode
		switch (spinnerMode) {
		case 3:
			loadNavPlans();
			break;
		case 2:
			loadNearPlaces();
			break;
		case 1:
			loadStations();
			break;
		case 0:
			loadLines();
			break;
		}
		return false;
	}

	/**
	 * After each show method exactly one of the four mode views is visible, and each method ends
	 * by loading that mode's list.
	 */
	protected void showLineMode() {
		getLineView().setVisibility(View.VISIBLE);
		getStationView().setVisibility(View.GONE);
		getNearPlaceView().setVisibility(View.GONE);
		getNavPlanView().setVisibility(View.GONE);
		loadLines();
	}
	protected void showStationMode() {
		getLineView().setVisibility(View.GONE);
		getStationView().setVisibility(View.VISIBLE);
		getNearPlaceView().setVisibility(View.GONE);
		getNavPlanView().setVisibility(View.GONE);
		loadStations();
	}
	protected void showNavPlanMode() {
		getLineView().setVisibility(View.GONE);
		getStationView().setVisibility(View.GONE);
		getNearPlaceView().setVisibility(View.GONE);
		getNavPlanView().setVisibility(View.VISIBLE);
		loadNavPlans();
	}
	protected void showNearPlaceMode() {
		getLineView().setVisibility(View.GONE);
		getStationView().setVisibility(View.GONE);
		getNearPlaceView().setVisibility(View.VISIBLE);
		getNavPlanView().setVisibility(View.GONE);
		loadNearPlaces();
	}
	
	protected void setSpinnerMode(int position) {
		// Stored before dispatch so that the load started below, and later click and search
		// handlers, see the new mode.
		spinnerMode=position;
		switch (position) {
		case 3:
			showNavPlanMode();
			break;
		case 2:
			showNearPlaceMode();
			break;
		case 1:
			showStationMode();
			break;
		case 0:
			showLineMode();
			break;
		default:
			Log.e(TAG, String.format("Unknown spinner value:%d", position));
			return;
		}
	}
	
	protected void openFavourite(int position) {
		final ListView lv=getListView();
		// The row is wrapped in the favourite type of the current mode and then resolved against
		// the full data by the matching open method.
		Cursor c=(Cursor) lv.getItemAtPosition(position);
		switch (spinnerMode) {
		case 3:
			openNavPlan(new FavouriteNavPlan(c));
			break;
		case 2:
			openNearPlace(new FavouriteNearPlace(c));
			break;
		case 1:
			openStation(new FavouriteStation(c));
			break;
		case 0:
			openLine(new FavouriteLine(c));
			break;
		default:
			Log.w(TAG, String.format("Unknown spinner value:%d", spinnerMode));
		}
	}

	private void openNearPlace(FavouriteNearPlace nearPlace) {
		// The lookup uses the stored name. When several places share that name, the first one is
		// opened and passed whole under "near_place".
		final List<NearPlace> places=NearPlacesProvider.getPlacesByName(getActivity(), nearPlace.getName());
		// A null or empty result shows the subclass's not-found message instead of navigating.
		if (places==null || places.isEmpty())
			Toast.makeText(getActivity(), getNearPlaceNotFoundMessage(), Toast.LENGTH_LONG).show();
		else {
			Bundle nearPlaceArguments=new Bundle();
			nearPlaceArguments.putParcelable("near_place", places.get(0));
			showNearPlace(nearPlaceArguments);
		}
	}
	
	private void openStation(FavouriteStation station) {
		// Stations are matched on name and station number together. Only the first match's id is
		// passed on, under "stationId".
		final List<StationItem> items=StationItemProvider.loadByNameAndNumber(getActivity(), station.getName(), station.getStationNumber());
		if (items==null || items.isEmpty())
			Toast.makeText(getActivity(), getStationNotFoundMessage(), Toast.LENGTH_LONG).show();
		else {
			Bundle stationArguments=new Bundle();
			stationArguments.putInt("stationId", items.get(0).getId());
			showStation(stationArguments);
		}
	}
	
	/**
	 * Open line by name.
	 * @param line
	 */
	private void openLine(FavouriteLine line) {
		// The lookup yields one timetable or null. Null shows the not-found message.
		final TimeTable timeTable=LineProvider.findByName(getActivity(), line.getName());
		if (timeTable==null) {
			Toast.makeText(getActivity(), getLineNotFoundMessage(), Toast.LENGTH_LONG).show();
		} else {
			Bundle lineArguments=new Bundle();
			lineArguments.putParcelable("line", timeTable);
			showLine(lineArguments);
		}
	}
	
	/**
	 * List item click handler: opens the favourite, or forwards a swipe.
	 * @param position
	 * @param view
	 */
	protected void onListItemClick(int position, View view) {
		// A click that ends a swipe does not open anything. Right-to-left passes the row view and
		// position, left-to-right passes only the view, and any other direction does nothing.
		if (!swipeDetector.isSwiping())
			openFavourite(position);
		else
			if (swipeDetector.getDirection()==SwipeListener.SwipeDirection.RL)
				onSwipeRightToLeft(view, position);
			else if (swipeDetector.getDirection()==SwipeListener.SwipeDirection.LR)
				onSwipeLeftToRight(view);
	}
	
	/**
	 * Refreshes the list of favourite navigation plans.
	 */
	protected void loadNavPlans() {
		// Clause and arguments are null together when searchText is empty, so the loader then
		// lists every favourite.
		final String selection=buildLikeClause("name");
		final String[] selectionArgs=buildLikeArgs();

		// The loader runs through the application's task queue and reports back through
		// setAdapter.
		TransitApplication.submitTask(new NavPlanLoader(this, selection, selectionArgs));
	}	

	/**
	 * Refreshes list of favourite stations.
	 */
	protected void loadStations() {
		final String selection=buildLikeClause("name");
		final String[] selectionArgs=buildLikeArgs();

		TransitApplication.submitTask(new StationLoader(this, selection, selectionArgs));
	}

	/**
	 * Asynchronously reload line list.
	 */
	protected void loadLines() {
		// Lines are filtered on the detail column, while the other modes filter on name. The
		// loaders sort every mode by name.
		final String selection=buildLikeClause("detail");
		final String[] selectionArgs=buildLikeArgs();

		TransitApplication.submitTask(new LineLoader(this, selection, selectionArgs));
	}

	/**
	 * Same as loadStations, but for favourite near places.
	 */
	protected void loadNearPlaces() {
		final String selection=buildLikeClause("name");
		final String[] selectionArgs=buildLikeArgs();

		TransitApplication.submitTask(new NearPlaceLoader(this, selection, selectionArgs));
	}
	
	/**
	 * Toggles, then reloads so the list reflects the change at once.
	 */
	protected void toggleLineFavourite(Cursor cursor) {
		final FavouriteLine favourite=new FavouriteLine(cursor);
		// Line, near place and navigation plan favourites are keyed by name alone.
		TransitApplication.getLineFavourites().toggle(favourite, favourite.getName());
		loadLines();
	}
	
	protected void toggleStationFavourite(Cursor cursor) {
		final FavouriteStation favourite=new FavouriteStation(cursor);
		// Stations are keyed by name plus station number, the same pair openStation uses for its
		// lookup.
		TransitApplication.getStationFavourites().toggle(favourite, favourite.getName(), favourite.getStationNumber());
		loadStations();
	}
	
	protected void toggleNearPlaceFavourite(Cursor cursor) {
		final FavouriteNearPlace favourite=new FavouriteNearPlace(cursor);
		TransitApplication.getNearPlaceFavourites().toggle(favourite, favourite.getName());
		loadNearPlaces();
	}
	
	protected void toggleNavPlanFavourite(Cursor cursor) {
		final FavouriteNavPlan favourite=new FavouriteNavPlan(cursor);
		TransitApplication.getNavPlanFavourites().toggle(favourite, favourite.getName());
		loadNavPlans();
	}	
}
