/*
 * Builds the app's start screen. It inflates the main layout and wires each tile to a small
 * listener class; each listener calls one open method here, which either swaps in another fragment
 * through host.replaceFragment or starts an activity. The online/offline views and the near-places
 * tile follow TransitApplication state. That state is read once at creation, then kept current by
 * network and location callbacks. The callbacks are registered on resume and while this is the
 * current back stack entry, and removed on pause or when another screen covers it. The header
 * image rotates through numbered drawables found by reflection.
 */
package com.melvaro.dkv;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import app.net.util.ImageHeaderFragment;
import app.net.util.TransitApplication;
import app.news.NewsViewBinding;
import com.melvaro.dkv.favourite.FavouriteFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.nearplaces.NearPlacesListFragment;
import com.melvaro.dkv.nearplaces.NearPlacesMapFragment;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.qrcode.QrCodeReaderFragment;
import com.melvaro.dkv.station.StationListFragment;
import com.melvaro.dkv.timetable.TimeTableLineListFragment;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.ConnectionType;
import com.melvaro.menetrend.core.util.location.LocationObserver;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainFragment extends ImageHeaderFragment implements LocationObserver {

	private View navigationView;
	private View timeTableView;
	private View nearPlacesView;
	private View stationsView;
	private View qrReaderView;
	private View salesPointsView;
	private View favoritesView;
	private View onlineView;
	private View offlineView;
	/**
	 * Set in createView and replaced by resolveImageHeader, so that method needs createView to
	 * have run first.
	 */
	private ImageView headerImage;
	/**
	 * Created in createView and returned by createViewBinding; null before the view exists.
	 */
	private NewsPanel newsAdapter;
	private TextView nearPlacesInactiveText;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.main_fragment, container, false);

		headerImage = (ImageView) view.findViewById(R.id.main_row_0_image);
		headerImage.setOnClickListener(new OpenInfoClickListener(this));

		newsAdapter = new NewsPanel(getActivity(), view);

		newsAdapter.attachAdapter();

		setupNearPlaces(view);

		offlineView = view.findViewById(R.id.main_navigation_offline);
		onlineView = view.findViewById(R.id.main_navigation_online);

		// Exactly one of the offline and online views is visible, matching isOnline at inflation;
		// onConnectionChanged keeps them in step afterwards.
		offlineView.setVisibility(TransitApplication.isOnline() ? View.GONE : View.VISIBLE);
		onlineView.setVisibility(TransitApplication.isOnline() == false ? View.GONE : View.VISIBLE);

		navigationView = view.findViewById(R.id.main_layout_navigation);
		navigationView.setOnClickListener(new NavigationClickListener(this));

		timeTableView = view.findViewById(R.id.main_time_table);
		timeTableView.setOnClickListener(new TimeTableClickListener(this));

		stationsView = view.findViewById(R.id.main_stations);
		stationsView.setOnClickListener(new StationsClickListener(this));

		qrReaderView = view.findViewById(R.id.main_layout_qr_reader);
		qrReaderView.setOnClickListener(new QrReaderClickListener(this));

		salesPointsView = view.findViewById(R.id.main_layout_sales_points);
		salesPointsView.setOnClickListener(new SalesPointsClickListener(this));

		favoritesView = view.findViewById(R.id.main_layout_favorites);
		favoritesView.setOnClickListener(new FavoritesClickListener(this));

		return view;

	}

	private void unregisterLocationListener() {
		TransitApplication.unregisterLocationListener(this);
	}

	private void removeNetworkListener() {
		TransitApplication.removeNetworkListener(this);
	}

	private void registerLocationListener() {
		TransitApplication.registerLocationListener(this);
	}

	private void addNetworkListener() {
		TransitApplication.addNetworkListener(this);
	}

	/**
	 * Passes the types and title under the keys placeSet, poiSet and frametitle; showPlaceMap and
	 * openSalesPoints use the same keys, and only the target fragment differs.
	 */
	private void showPlaceList(PlaceType[] placeSet, PoiType[] poiSet, String frametitle) {
		final Bundle bundle = new Bundle();

		bundle.putParcelableArray("placeSet", placeSet);
		bundle.putParcelableArray("poiSet", poiSet);
		bundle.putString("frametitle", frametitle);

		final Fragment fragment = new NearPlacesListFragment();
		fragment.setArguments(bundle);

		host.replaceFragment(fragment);
	}

	private void showPlaceMap(PlaceType[] placeSet, PoiType[] poiSet, String frametitle) {
		final Bundle bundle = new Bundle();

		bundle.putParcelableArray("placeSet", placeSet);
		bundle.putParcelableArray("poiSet", poiSet);
		bundle.putString("frametitle", frametitle);

		final Fragment fragment = new NearPlacesMapFragment();
		fragment.setArguments(bundle);

		host.replaceFragment(fragment);
	}

	private void setupNearPlaces(View view) {
		// The GPS row and the near-places tile both lead to openNearPlaces, so they open the same
		// screen.
		view.findViewById(R.id.main_layout_near_place_with_gps).setOnClickListener(new NearPlacesGpsClickListener(this));

		nearPlacesView = view.findViewById(R.id.main_near_places);
		nearPlacesView.setOnClickListener(new NearPlacesClickListener(this));

		nearPlacesInactiveText = (TextView) view.findViewById(R.id.main_near_places_inactive);

		// Must stay after the two assignments above, because onAvailabilityChanged reads
		// nearPlacesView and nearPlacesInactiveText; the initial state comes from whether tracking
		// is on.
		onAvailabilityChanged(TransitApplication.isTracking());
	}

	protected void openNavigation() {
		final Intent intent = new Intent(getActivity(), NavigationActivity.class);
		getActivity().startActivity(intent);
	}

	protected void openNearPlaces() {
		// Online shows every place and POI type on a map; offline falls back to a list of the same
		// types.
		if (TransitApplication.isOnline()) {
			showPlaceMap(
					PlaceType.getAll(),
					PoiType.getAll(),
					getResources().getString(R.string.near_places)
			);
		} else {
			showPlaceList(
					PlaceType.getAll(),
					PoiType.getAll(),
					getResources().getString(R.string.near_places)
			);
		}
	}

	protected void openQrReader() {
		final Fragment fragment = new QrCodeReaderFragment();
		host.replaceFragment(fragment);
	}

	@Override
	public void onLocationUpdate(Location l) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);

		MenuItem settingsItem = menu.findItem(R.id.action_settings);
		settingsItem.setOnMenuItemClickListener(new SettingsMenuItemListener(this));

		MenuItem searchItem = menu.findItem(R.id.action_search);

		// The search item is handed to the base class but kept hidden on this screen.
		setSearchMenuItem(searchItem);
		searchItem.setVisible(false);

		super.onCreateOptionsMenu(menu, inflater);
	}

	protected void openSalesPoints() {

		final Bundle bundle = new Bundle();

		// Limits results to the poi place kind and to four POI kinds: SalesPoint,
		// SalesPointLeaseOnly, SalesPointTicketOnly and Host.
		bundle.putParcelableArray("placeSet", new PlaceType[] {
				PlaceType.PlaceKind.poi.toPlaceType()
		});

		bundle.putParcelableArray("poiSet", PoiType.ofKinds(new PoiType.PoiKind[] {
				PoiType.PoiKind.SalesPoint,
				PoiType.PoiKind.SalesPointLeaseOnly,
				PoiType.PoiKind.SalesPointTicketOnly,
				PoiType.PoiKind.Host
		}));

		bundle.putString("frametitle", getResources().getString(R.string.main_sales_points_cdesc));

		Fragment salesFragment;
		// Online opens SalesPointsFilter, offline goes straight to SalesPointsListFragment; both
		// receive the same bundle.
		if (TransitApplication.isOnline()) {
			salesFragment = new SalesPointsFilter();
		} else {
			salesFragment = new SalesPointsListFragment();
		}
		salesFragment.setArguments(bundle);

		host.replaceFragment(salesFragment);
	}

	@Override
	public void onConnectionChanged(ConnectionType connection) {
		super.onConnectionChanged(connection);

		// Any connection type other than offline counts as online here.
		offlineView.setVisibility(connection == ConnectionType.offline ? View.VISIBLE : View.GONE);
		onlineView.setVisibility(connection == ConnectionType.offline ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onAvailabilityChanged(boolean available) {
		// When location is unavailable, the inactive text takes the tile's place, so exactly one
		// of the two is shown.
		nearPlacesInactiveText.setVisibility(
				available ? View.GONE : View.VISIBLE
		);

		nearPlacesView.setVisibility(
				available == false ? View.GONE : View.VISIBLE
		);
	}

	protected void openTimeTable() {
		final Fragment fragment = new TimeTableLineListFragment();
		host.replaceFragment(fragment);
	}

	@Override
	public void onPause() {
		// Listeners are removed before super.onPause so no network or location callback reaches
		// the paused fragment; onResume adds them back before super.onResume.
		unregisterLocationListener();
		removeNetworkListener();
		super.onPause();
	}

	@Override
	public void onResume() {
		registerLocationListener();
		addNetworkListener();
		super.onResume();
	}

	/**
	 * Picks the header index that follows last, loads that drawable into headerImage and returns
	 * the index picked.
	 */
	@Override
	protected int resolveImageHeader(int last) {

		// Cycles through the numbered start_header_NN drawables; falls back to the first one if missing.
		Pattern p = Pattern.compile("^start_header_([0-9]+)$");

		// Highest NN among the public fields of DrawableIds named start_header_NN; stays 0 when
		// none match.
		int max = 0;

		for (Field field : DrawableIds.class.getFields()) {
			Matcher matcher = p.matcher(field.getName());

			if (matcher.matches() && matcher.groupCount() == 1) {
				max = Math.max(max, Integer.parseInt(matcher.group(1)));
			}
		}

		int current;

		// With no numbered fields, every call shows index 1.
		if (max == 0) {
			current = 1;
		} else {
			// With max 5, last 4 gives 5, shown as "start_header_05", and last 5 gives 0, shown as
			// "start_header_00".
			current = (last + 1) % (max + 1);
		}

		// For max 3 and last 1, this looks up start_header_02; getIdentifier returns 0 when no
		// drawable has the name.
		int resourceId = getActivity()
				.getResources().getIdentifier(
						String.format("start_header_%02d", current),
						"drawable",
						getActivity().getPackageName());

		// On a miss the image falls back to start_header_01, but the method still returns current,
		// not 1.
		if (resourceId == 0) {
			resourceId = getActivity()
					.getResources().getIdentifier(
							String.format("start_header_01", current),
							"drawable",
							getActivity().getPackageName());
		}

		final Drawable drawable = ContextCompat.getDrawable(getActivity(), resourceId);
		headerImage.setImageDrawable(drawable);

		return current;
	}

	@Override
	protected String getBackStackName() {
		return MainFragment.class.getSimpleName();
	}

	@Override
	protected void refreshContent() {
		String title = getResources().getString(R.string.main_title);

		updateToolbar(
				title,
				ContextCompat.getDrawable(getActivity(), R.drawable.top_app),
				true
		);
	}

	@Override
	public void onBackStackChanged() {
		// Updates are received only while this fragment is the top back stack entry, so screens
		// opened over it do not keep it listening.
		if (isCurrentEntry()) {
			addNetworkListener();
			registerLocationListener();
		} else {
			removeNetworkListener();
			unregisterLocationListener();
		}

		super.onBackStackChanged();
		// Re-syncs the online/offline views with the current network type, since changes made
		// while the listener was removed were not delivered.
		onConnectionChanged(TransitApplication.getNetworkType());
	}

	@Override
	public NewsViewBinding createViewBinding() {
		return newsAdapter;
	}

	/**
	 * Reached by tapping the header image through OpenInfoClickListener.
	 */
	protected void openInfo() {
		final Fragment fragment = new DkvInfoFragment();
		host.replaceFragment(fragment);
	}

	protected void openFavorites() {
		final Fragment fragment = new FavouriteFragment();
		host.replaceFragment(fragment);
	}

	protected void openStations() {
		final Fragment fragment = new StationListFragment();
		host.replaceFragment(fragment);
	}

}
