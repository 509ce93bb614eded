/*
 * Supplies the concrete views, adapters, messages and navigation targets that the inherited
 * favourites base fragment works with. createView inflates the layout, builds the news panel and
 * stores the spinner, list and four section header views, which the getters hand back, so they are
 * null until createView has run. Each favourite kind (line, near place, station, navigation plan)
 * gets its own cursor adapter from a create method. Opening a line, near place or station pushes a
 * detail fragment with the supplied extras, while a navigation plan starts NavigationActivity.
 * Swipes expand or collapse a row's delete view.
 */
package com.melvaro.dkv.favourite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import app.news.NewsViewBinding;
import app.stop.list.FavouritesBaseFragment;
import app.net.util.TransitApplication;
import android.support.v4.content.ContextCompat;

import com.melvaro.dkv.DKVApp;
import com.melvaro.dkv.R;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.nearplaces.NearPlaceDetailFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.timetable.TimeTableFragment;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;
import com.melvaro.menetrend.core.util.WeightAnimation;

/**
 * A fragment to show the favourites
 */
@SuppressLint("InflateParams")
public class FavouriteFragment extends FavouritesBaseFragment {

	/**
	 * News panel built in createView and returned by createViewBinding, so that binding is null if
	 * requested before the view exists.
	 */
	private NewsPanel sectionHelper;

	private Spinner spinner;

	private ListView list;

	private View timeTableHeader;

	private View nearPlacesHeader;

	private View stationHeader;

	private View navHeader;

	@Override
	protected Spinner getModeSpinner() {
		return spinner;
	}

	@Override
	protected ListView getListView() {
		return list;
	}

	@Override
	protected View getLineView() {
		return timeTableHeader;
	}

	@Override
	protected View getNearPlaceView() {
		return nearPlacesHeader;
	}

	@Override
	protected View getStationView() {
		return stationHeader;
	}

	@Override
	protected View getNavPlanView() {
		return navHeader;
	}

	@Override
	protected CursorAdapter createLineAdapter(final Cursor cursor) {
		return new LineAdapter(getActivity(), cursor);
	}

	@Override
	protected CursorAdapter createNavPlanAdapter(final Cursor cursor) {
		return new NavPlanAdapter(getActivity(), cursor);
	}

	@Override
	protected CursorAdapter createNearPlaceAdapter(final Cursor cursor) {
		return new NearPlaceAdapter(getActivity(), cursor);
	}

	@Override
	protected CursorAdapter createStationAdapter(final Cursor cursor) {
		return new StationAdapter(getActivity(), cursor);
	}

	@Override
	protected String getLineNotFoundMessage() {
		return getResources().getString(R.string.line_already_deleted);
	}

	@Override
	protected String getNearPlaceNotFoundMessage() {
		return getResources().getString(R.string.near_palce_already_deleted);
	}

	@Override
	protected String getStationNotFoundMessage() {
		return getResources().getString(R.string.station_already_deleted);
	}

	@Override
	protected String getBackStackName() {
		return FavouriteFragment.class.getSimpleName();
	}

	@Override
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// container; the class-level InflateParams suppression silences the lint warning for this
		// call.
		final View root = inflater.inflate(R.layout.favourite_fragment, null);

		// The panel is built from the same root that is returned, so it works on the views
		// actually shown.
		this.sectionHelper = new NewsPanel(getActivity(), root);

		list = (ListView) root.findViewById(R.id.fp_list);
		spinner = (Spinner) root.findViewById(R.id.fp_spinner);
		timeTableHeader = root.findViewById(R.id.fp_time_table_header);
		nearPlacesHeader = root.findViewById(R.id.fp_near_places_header);
		stationHeader = root.findViewById(R.id.fp_station_header);
		navHeader = root.findViewById(R.id.fp_nav_header);

		return root;
	}

	@Override
	protected void refreshContent() {
		// One title string drives both the toolbar and the screen-tracking call, so the tracked
		// name always matches what is displayed.
		final String title = getResources().getString(R.string.main_favorites_cdesc);
		updateToolbar(title, ContextCompat.getDrawable(getActivity(), R.drawable.top_kedvencek), false);
		DKVApp.getInstance().trackScreen(title);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Setting the query listener to this only compiles because the base fragment implements
		// SearchView.OnQueryTextListener, so typed queries go to the inherited search handling.
		final MenuItem item = menu.findItem(R.id.action_search);
		item.setVisible(true);
		((SearchView) item.getActionView()).setOnQueryTextListener(this);
		// The base class keeps the item for its own search handling.
		setSearchMenuItem(item);
	}

	@Override
	protected void onSwipeRightToLeft(final View view, final int position) {
		final View delete = view.findViewById(R.id.fnpli_delete);
		// The label cleared by the left-to-right swipe is set again before the view grows.
		((TextView) delete).setText(R.string.favourite_delete);
		// A new listener is attached on every swipe and captures the position at swipe time, so
		// the click acts on that position even if it is pressed later.
		delete.setOnClickListener(new PositionDeleteListener(this, position));
		// The weight animation expands the delete view from 0.0 to 1.0 over 250 ms and is started
		// on the whole row.
		final Animation a = new WeightAnimation(delete, 0.0f, 1.0f);
		a.setDuration(250L);
		view.startAnimation(a);
	}

	@Override
	protected void onSwipeLeftToRight(final View view) {
		final TextView delete = (TextView) view.findViewById(R.id.fnpli_delete);
		// Reverses onSwipeRightToLeft: the delete view shrinks from 1.0 back to 0.0 over the same
		// 250 ms.
		delete.setText(null);
		final Animation a = new WeightAnimation(delete, 1.0f, 0.0f);
		a.setDuration(250L);
		view.startAnimation(a);
	}

	@Override
	protected void openNavPlan(final FavouriteNavPlan navPlan) {
		// When offline the call returns silently and nothing is opened.
		if (!TransitApplication.isOnline()) {
			return;
		}
		final Bundle bundle = new Bundle();
		// The plan travels as a Parcelable under the key nav_plan, so whatever reads these extras
		// must use the same key.
		bundle.putParcelable("nav_plan", navPlan);

		final Intent intent = new Intent(this.getActivity(), NavigationActivity.class);
		intent.putExtras(bundle);
		this.getActivity().startActivity(intent);
	}

	@Override
	protected void showStation(final Bundle extras) {
		// The extras built by the base class are passed to the new fragment unchanged; the line
		// and near-place methods below work the same way.
		showFragment(new VirtualStationFragment(), extras);
	}

	@Override
	protected void showNearPlace(final Bundle extras) {
		showFragment(new NearPlaceDetailFragment(), extras);
	}

	@Override
	protected void showLine(final Bundle extras) {
		showFragment(new TimeTableFragment(), extras);
	}

	@Override
	public NewsViewBinding createViewBinding() {
		return sectionHelper;
	}

}
