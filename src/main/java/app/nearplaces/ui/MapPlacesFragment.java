/*
 * Loads the places near a search origin and shows them on a map, with a circle of the search
 * radius and station and stop lists in two drawer panels. The origin is the selected position when
 * there is one, otherwise the tracked current place. loadStations starts a StationLoadTask. Its
 * onPostExecute waits for the map, redraws the markers and circle, and then either centres the
 * camera (no results) or fills both adapters and zooms to the places. Reloads come from map
 * readiness, location updates, long clicks, filter changes and a changed seek radius. onCreate
 * must run first, because it creates the list and type sets the other methods use.
 */
package app.nearplaces.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import app.departures.adapter.StationExpandableAdapter;
import app.departures.adapter.IntervalExpandableAdapter;
import app.net.http.SmartRefreshTask;
import app.net.util.TransitApplication;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.duct.DuctProvider;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.sql.stationitem.StationItemProvider;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;
import com.melvaro.menetrend.core.util.map.CurrentPlace;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.PlaceListener;
import com.melvaro.menetrend.core.util.map.TemporaryPlace;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MapPlacesFragment extends BaseMapFragment implements DrawerLayout.DrawerListener, PlaceListener.Callback {
	protected static final String TAG = "MapPlacesFragment";

	/**
	 * Filled by extractStations and cleared at each load result. The same list instance is handed
	 * to both the station and the stop adapter.
	 */
	protected List<StationItem> stations;
	/**
	 * Set by onDrawerOpened, cleared by onDrawerClosed. handleBackKey reads it to decide whether
	 * Back only closes a panel.
	 */
	protected boolean panelOpen;
	/**
	 * The latest load. It is replaced in loadStations and cancelled in onPause.
	 */
	protected StationLoadTask stationTask;
	protected PlaceListener markerManager;
	protected String frameTitle;
	/**
	 * The seek radius the last load used. onBackStackChanged compares it with the current setting.
	 */
	protected int lastRadius;
	/**
	 * Each new task gets these sets by reference. The setters below edit them and then reload.
	 */
	protected Set<PoiType> poiTypes;
	protected Set<PlaceType> placeTypes;
	/**
	 * The place behind the last marker click that passed the type check in onMarkerClick.
	 */
	protected PlaceItem selectedPlace;

	public void showStationPanel() {
		DrawerLayout drawer = getDrawerLayout();
		View stationPanel = getStationPanelView();
		drawer.openDrawer(stationPanel);
	}

	public void showStopPanel() {
		DrawerLayout drawer = getDrawerLayout();
		View stopPanel = getStopPanelView();
		drawer.openDrawer(stopPanel);
	}

	protected abstract DrawerLayout getDrawerLayout();

	protected abstract StationExpandableAdapter getStationAdapter();

	protected abstract IntervalExpandableAdapter getStopAdapter();

	protected abstract View getPanelHeader();

	protected abstract View getStationPanelButton();

	protected abstract View getStopPanelButton();

	protected abstract View getStationPanelView();

	protected abstract View getStopPanelView();

	protected abstract PlaceListener createMarkerManager(View view);

	protected abstract int getCircleStrokeColor();

	protected abstract int getCircleFillColor();

	protected abstract int getCircleStrokeWidth();

	protected abstract SlidingUpPanelLayout getSlidingPanel();

	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();

		if (!isCurrentEntry()) {
			return;
		}

		// Reloads only if the radius setting changed while another entry was on top. For example,
		// lastRadius 500 and a setting of 1000 now triggers loadStations; 500 and 500 does
		// nothing.
		int currentRadius = TransitApplication.getSeekRadius();

		if (this.lastRadius != currentRadius) {
			loadStations();
		}
	}

	/**
	 * Uses the cached location, not currentPlace, and the same zoom level 13 as the other camera
	 * moves here.
	 */
	protected void moveToCurrentLocation() {
		Location cachedLocation = TransitApplication.getCachedLocation();
		LatLng position = new LatLng(cachedLocation.getLatitude(), cachedLocation.getLongitude());
		moveCamera(position, 13);
	}

	/**
	 * Only COLLAPSED and EXPANDED are swapped. Any other panel state returns early and is left
	 * unchanged.
	 */
	protected void togglePanel() {
		SlidingUpPanelLayout slidingLayout = getSlidingPanel();
		SlidingUpPanelLayout.PanelState panelState = null;
		if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
		} else if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
		} else {
			return;
		}

		slidingLayout.setPanelState(panelState);
	}

	/**
	 * Needs a search origin. With neither a current place nor a selected position, nothing loads
	 * and lastRadius is left unchanged.
	 */
	protected void loadStations() {
		if ((this.currentPlace == null) && (this.selectedPosition == null)) {
			return;
		}

		// Recorded when the load starts, so a radius change made during the load still differs on
		// the next back-stack check.
		this.lastRadius = TransitApplication.getSeekRadius();
		// A load still running is cancelled, so its older result can't overwrite this one.
		if (this.stationTask != null) {
			this.stationTask.cancel(false);
		}
		this.stationTask = new StationLoadTask(this, this.poiTypes, this.placeTypes);
		// The selected position takes priority over the tracked place as the query origin.
		// onPostExecute makes the same choice for the circle centre.
		this.stationTask.execute(this.selectedPosition == null ? this.currentPlace.getLocation() : this.selectedPosition.getLocation());
	}

	protected abstract void onDuctSelected(Duct duct);
	protected abstract void onMarkerClick(PlaceItem place);

	/**
	 * Delivers a load result to the owning fragment. onPostExecute runs on the UI thread.
	 */
	static class StationLoadTask extends NearPlacesLoadTask {
		private MapPlacesFragment owner;

		public StationLoadTask(MapPlacesFragment owner, Set<PoiType> poiTypes, Set<PlaceType> placeTypes) {
			super(owner.getActivity(), poiTypes, placeTypes);
			this.owner = owner;
		}

		@Override
		protected void onPostExecute(final List<NearPlace> places) {
			// Markers and circle need the map. An interruption is only logged, and drawing
			// continues anyway.
			try {
				owner.awaitMapReady();
			} catch (InterruptedException ex) {
				Log.w(MapPlacesFragment.TAG, "onPostExecute interrupted");
			}

			// Markers from the previous result are removed before redrawing, so results never pile
			// up across loads.
			owner.clearMarkers();
			owner.resetCurrentPlace();
			CurrentPlace selectedPosition = owner.selectedPosition;
			if (selectedPosition != null) {
				owner.addSelectionMarker(selectedPosition.toLatLng());
			} else {
				owner.moveToCurrentLocation();
			}

			CurrentPlace effPlace = owner.selectedPosition == null ? owner.currentPlace : owner.selectedPosition;
			LatLng centerPoint = effPlace.toLatLng();
			// The circle uses the radius setting at delivery time, which matches the query unless
			// the setting changed during the load.
			LatLngBounds markerBounds = owner.drawCircle(centerPoint, getSearchRadius(), owner.getCircleStrokeColor(), owner.getCircleFillColor(), owner.getCircleStrokeWidth());
			// The shared list is emptied first. With no places, both adapters receive it empty and
			// the camera centres on the origin at zoom 13.
			owner.stations.clear();
			if (places.size() == 0) {
				owner.getStationAdapter().setStations(owner.stations);
				owner.getStopAdapter().setStations(owner.stations);
				if (selectedPosition != null) {
					owner.moveCamera(new LatLng(selectedPosition.getLatitude(), owner.selectedPosition.getLongitude()), 13);
				} else {
					owner.moveCamera(new LatLng(owner.currentPlace.getLatitude(), owner.currentPlace.getLongitude()), 13);
				}
				return;
			}

			// extractStations appends to the list cleared above. The second argument of
			// zoomToPlaces is true only when following the tracked place.
			owner.extractStations(places);
			owner.zoomToPlaces(places, owner.selectedPosition == null);
			CameraUpdateFactory.newLatLngBounds(markerBounds, 0);

			owner.stationTask = null;
		}
	}

	/**
	 * Adding a type already in the set, or removing one that is absent, changes nothing, but a
	 * reload still runs.
	 */
	protected void setPlaceTypeSelected(PlaceType placeType, boolean checked) {
		if (checked) {
			placeTypes.add(placeType);
		} else {
			placeTypes.remove(placeType);
		}

		loadStations();
	}

	/**
	 * Same as setPlaceTypeSelected, for POI types.
	 */
	protected void setPoiTypeSelected(PoiType poiType, boolean checked) {
		if (checked) {
			poiTypes.add(poiType);
		} else {
			poiTypes.remove(poiType);
		}

		loadStations();
	}

	@Override
	public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
		super.onMapReady(googleMap);
		// The first load waits for the map, because the result is drawn onto it.
		loadStations();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Created from the view before anything else can use markerManager. onMarkerClick relies
		// on it.
		this.markerManager = createMarkerManager(view);

		View panelHeader = getPanelHeader();
		// The header is optional. Without it, togglePanel is not wired to any click here.
		if (panelHeader != null) {
			panelHeader.setOnClickListener(new PanelToggleListener(this));
		}
	}

	@Override
	public void setControls(Set<MapControl> controls) {
		// Edits the caller's set before passing it on, so zoom controls are never enabled from
		// here.
		controls.remove(MapControl.ZoomControls);
		super.setControls(controls);

		Location location = TransitApplication.getCachedLocation();

		// When tracking, a current-place marker is added and a load starts. The camera moves to
		// the cached location at zoom 13 either way.
		if (TransitApplication.isTracking()) {
			this.currentPlace = new CurrentPlace();
			this.currentMarker = addMarker(this.currentPlace.toMarkerOptions(), this.currentPlace);
			loadStations();
		}
		moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), 13);
		setMapClickEnabled(true);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		View stationPanel = getStationPanelView();
		View stopPanel = getStopPanelView();

		// The open panel's button is hidden and its adapter timer started. onDrawerClosed undoes
		// both for both panels.
		if (drawerView == stationPanel) {
			View stationButton = getStationPanelButton();
			stationButton.setVisibility(View.INVISIBLE);
			getStationAdapter().startTimer();
		}

		if (drawerView == stopPanel) {
			View stopButton = getStopPanelButton();
			stopButton.setVisibility(View.INVISIBLE);
			getStopAdapter().startTimer();
		}

		this.panelOpen = true;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Ignores drawerView and resets both panels, so callers may pass any view, including null.
		getStationAdapter().stopTimer();
		getStopAdapter().stopTimer();
		getStationPanelButton().setVisibility(View.VISIBLE);
		getStopPanelButton().setVisibility(View.VISIBLE);
		this.panelOpen = false;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onLocationUpdate(Location location) {
		super.onLocationUpdate(location);

		// A selected position pins the search origin, so location updates cause no reload while
		// one is set.
		if (this.selectedPosition != null) {
			return;
		}

		loadStations();
	}

	@Override
	public void onMapLongClick(LatLng point) {
		super.onMapLongClick(point);

		// After the base handling, reloads only if a current or selected marker exists.
		if ((currentMarker == null) && (this.selectedMarker == null)) {
			return;
		}

		loadStations();
	}

	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		this.selectedPlace = getPlaceForMarker(marker);

		// Only places with a place type that has a kind are passed on. Inside this branch
		// selectedPlace is non-null, so setDetailVisible always gets true.
		if ((this.selectedPlace != null) && (this.selectedPlace.getPlaceType() != null) && (this.selectedPlace.getPlaceType().getKind() != null)) {
			this.markerManager.onPlaceSelected(this.selectedPlace);
			onMarkerClick(this.selectedPlace);
			setDetailVisible(this.selectedPlace != null);
		}

		// Returning true consumes every marker click, so the map's default marker behaviour never
		// runs.
		return true;
	}

	@Override
	protected boolean handleBackKey() {
		if (this.panelOpen) {
			// With a panel open, this call closes out panel state. The null
			// view is not compared against.
			onDrawerClosed(null);
			return true;
		}
		return super.handleBackKey();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.stationTask != null) {
			// Unlike loadStations, this cancel may interrupt a running query.
			this.stationTask.cancel(true);
		}
	}

	protected abstract void setDetailVisible(boolean show);

	/**
	 * The child row is a TripItem. Its priority id and the current time select the Duct handed to
	 * onDuctSelected.
	 */
	public void onStationChildClick(int groupPosition, int childPosition) {
		StationExpandableAdapter adapter = getStationAdapter();
		SmartRefreshTask.TripItem trip = (SmartRefreshTask.TripItem) adapter.getChild(groupPosition, childPosition);
		// A missing child does nothing.
		if (trip == null) {
			return;
		}

		Integer priorityId = trip.getPriority();
		Duct duct = DuctProvider.findDuct(getActivity(), priorityId, new Date());
		onDuctSelected(duct);
	}

	/**
	 * Same as onStationChildClick, for the stop adapter.
	 */
	public void onStopChildClick(int groupPosition, int childPosition) {
		IntervalExpandableAdapter adapter = getStopAdapter();
		SmartRefreshTask.TripItem trip = (SmartRefreshTask.TripItem) adapter.getChild(groupPosition, childPosition);
		if (trip == null) {
			return;
		}

		Integer priorityId = trip.getPriority();
		Duct duct = DuctProvider.findDuct(getActivity(), priorityId, new Date());
		onDuctSelected(duct);
	}

	protected void extractStations(List<NearPlace> allPlaces) {
		Context context = getActivity();
		try {
			for (NearPlace place : allPlaces) {
				// Only station and stop kinds become StationItems. Every other kind stays on the
				// map only.
				if (place.getPlaceType().getKind() != PlaceType.PlaceKind.station && place.getPlaceType().getKind() != PlaceType.PlaceKind.stop) {
					continue;
				}
				StationItem station = StationItemProvider.getStationItemById(context, place.getStandId());
				stations.add(station);
			}
			getStationAdapter().setStations(stations);
			getStopAdapter().setStations(stations);
		} catch (Throwable ex) {
			Log.e(TAG, String.format("extractStations error:%s", ex));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.stations = new ArrayList<>();
		this.lastRadius = TransitApplication.getSeekRadius();
		// Arguments must be present. Missing "placeSet" or "poiSet" arrays fall back to every
		// type, and the arrays are copied into new sets.
		Bundle arg = getArguments();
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

		this.frameTitle = arg.getString("frametitle");

		// With tracking on and a location available, the search follows the tracked place.
		// Otherwise a fixed TemporaryPlace at the cached location becomes the origin.
		if (TransitApplication.isTracking() && TransitApplication.isLocationAvailable()) {
			this.selectedPosition = null;
			this.currentPlace = new CurrentPlace();
		} else {
			Location location = TransitApplication.getCachedLocation();
			this.selectedPosition = new TemporaryPlace(new LatLng(location.getLatitude(), location.getLongitude()));
			this.currentPlace = null;
		}

	}

}
