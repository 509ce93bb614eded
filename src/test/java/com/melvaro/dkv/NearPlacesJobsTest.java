/*
 * Tests the near places and sales points screens end to end on a phone-sized screen, each starting
 * from a fix at the district centre unless it sets another. openTile starts the main activity and
 * taps a tile. Taps and long presses are sent as touch events to the map view at a marker's
 * projected screen point. Markers and circles are read by reflection, and the shown places are
 * compared as sorted ids of NearPlace markers only, so the own-position and pinned-point markers
 * never count. Because loading is asynchronous, checks poll through AppRun.waitFor.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melvaro.dkv.nearplaces.NearPlaceDetailFragment;
import com.melvaro.dkv.nearplaces.NearPlacesListFragment;
import com.melvaro.dkv.nearplaces.NearPlacesMapFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.streetview.StreetViewFragment;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.util.map.CurrentPlace;
import com.melvaro.menetrend.core.util.map.PlaceItem;
import com.melvaro.menetrend.core.util.map.TemporaryPlace;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

import app.net.util.TransitApplication;

/** Near places and sales points, from the main screen's tiles, at a fix in the district. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone screen: markers 20 m apart are taps apart
public class NearPlacesJobsTest {

	private static final double LAT = 47.531506, LON = 21.62683; // Főtér, the district centre
	/**
	 * Ids of the places within the radius of the centre, in ascending order to match placeIds.
	 */
	private static final List<Integer> AROUND_CENTRE = Arrays.asList(21, 22, 81, 82, 1001, 1002, 1003, 1004, 1005, 1006);

	@Test
	public void mapShowsPlacesWithinTheRadiusAndFollowsThePosition() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		Circle circle = circles(map).get(0);
		// With zero tolerance, the search circle's radius must be exactly 200 metres, centred on
		// the fix.
		assertEquals(200, circle.getRadius(), 0);
		assertEquals(LAT, circle.getCenter().latitude, 1e-6);
		View mapView = mapView(map);
		// Every marker must project inside the map view's bounds, so the camera frames the whole
		// result.
		for (Marker marker : markers(map).keySet()) {
			Point p = map.map.getProjection().toScreenLocation(marker.getPosition());
			assertTrue(p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight());
		}
		// Moving the fix with the map open must run the search again; the map follows without
		// being reopened.
		AppRun.setLocation(47.5181, 21.6294); // Vasútállomás
		assertPlaces(map, Arrays.asList(91, 92, 1009));
	}

	@Test
	public void fixOutsideTheDistrictSearchesAroundTheCentre() throws Exception {
		// A fix far outside the district is not searched. The search runs around the centre
		// instead, and a TemporaryPlace marks the searched point.
		AppRun.setLocation(47.0, 19.0);
		MainActivity main = AppRun.start();
		main.findViewById(R.id.main_near_places).performClick();
		AppRun.idle();
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		assertEquals(LAT, map.selectedPosition.getLatitude(), 1e-5);
		assertTrue(markers(map).values().stream().anyMatch(p -> p instanceof TemporaryPlace));
	}

	@Test
	public void withoutLocationServiceTheMapSearchesAroundTheCentre() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Every provider is disabled before the start so the application does not track, and then
		// main_layout_near_place_with_gps is tapped.
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setProviderEnabled(provider, false);
		}
		MainActivity main = AppRun.start();
		assertFalse(TransitApplication.isTracking());
		main.findViewById(R.id.main_layout_near_place_with_gps).performClick();
		AppRun.idle();
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		assertEquals(LAT, map.selectedPosition.getLatitude(), 1e-5);
	}

	@Test
	public void noPlaceWithinTheRadiusLeavesOwnPositionAndCircle() throws Exception {
		AppRun.setLocation(47.5400, 21.6350);
		MainActivity main = AppRun.start();
		main.findViewById(R.id.main_near_places).performClick();
		AppRun.idle();
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		// Waiting for the circle first matters: an empty id list is also what the map holds before
		// any search runs.
		AppRun.waitFor(() -> !circles(map).isEmpty());
		assertEquals(Collections.emptyList(), placeIds(map));
		assertTrue(markers(map).values().stream().anyMatch(p -> p instanceof CurrentPlace));
		// With nothing found, the camera still centres on the own fix to within 1e-4 degrees.
		assertEquals(47.5400, map.map.getCameraPosition().target.latitude, 1e-4);
	}

	@Test
	public void filterPanelHidesAndShowsAPoiType() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		map.getView().findViewById(R.id.np_filter).performClick();
		// runFrames lets the panel's slide animation run before its state is read.
		AppRun.runFrames(main, 700);
		SlidingUpPanelLayout panel = map.getView().findViewById(R.id.sliding_layer);
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
		CheckBox salesPoint = ((View) map.getView().findViewById(R.id.npspt_poi_selects)).findViewById(R.id.psi_checkbox);
		assertEquals("Jegy- és bérletpénztár", salesPoint.getText().toString());
		salesPoint.performClick();
		List<Integer> without = new ArrayList<>(AROUND_CENTRE);
		// Integer.valueOf makes this call remove(Object), which drops id 1002 rather than the item
		// at index 1002.
		without.remove(Integer.valueOf(1002));
		// Unchecking the salesPoint type hides only place 1002; checking it again restores the
		// full set.
		assertPlaces(map, without);
		salesPoint.performClick();
		assertPlaces(map, AROUND_CENTRE);
	}

	@Test
	public void longPressPinsAPointAndSearchesAroundIt() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		Point at = screenPoint(map, 1004); // Trafik, Színház utca, at the north-west edge
		// A long press is the down event, one second of looper time (past the long-press timeout),
		// then the up event at the same point.
		long t = SystemClock.uptimeMillis();
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
		// The search then runs around the pressed point, so the set shifts to the places near the
		// marker of 1004.
		assertPlaces(map, Arrays.asList(21, 22, 1001, 1002, 1004));
		assertEquals(47.5325, map.selectedPosition.getLatitude(), 1e-4);
		assertTrue(markers(map).values().stream().anyMatch(p -> p instanceof TemporaryPlace));
	}

	@Test
	public void markerCardStarsThePlaceAndOpensStreetViewAndDetail() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		// Tapping the marker opens the detail card with the place's name and address.
		tap(map, 1002);
		View card = map.getView().findViewById(R.id.map_detail);
		assertTrue(card.isShown());
		assertEquals("Jegy- és bérletpénztár, Főtér", text(card, R.id.mdp_title));
		assertEquals("Mintaváros, Főtér 1", text(card, R.id.mdp_address));
		ImageView star = card.findViewById(R.id.mdp_add_to_favorite);
		star.performClick();
		// The star's drawable is compared by resource id and polled, since its change follows the
		// click asynchronously.
		AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_yellow);
		assertTrue(TransitApplication.getNearPlaceFavourites().nameExists("Jegy- és bérletpénztár, Főtér"));
		star.performClick();
		AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_blue);
		assertFalse(TransitApplication.getNearPlaceFavourites().nameExists("Jegy- és bérletpénztár, Főtér"));

		// Street view opens over the map, and closing it must return to the very same map fragment
		// instance.
		card.findViewById(R.id.mdp_street_preview).performClick();
		AppRun.idle();
		Fragment street = AppRun.top(main);
		assertTrue(street instanceof StreetViewFragment);
		assertEquals("Jegy- és bérletpénztár, Főtér", text(street.getView(), R.id.svf_title));
		street.getView().findViewById(R.id.svf_close).performClick();
		AppRun.idle();
		assertTrue(AppRun.top(main) == map);

		card.findViewById(R.id.mdp_info_container).performClick();
		AppRun.idle();
		Fragment detail = AppRun.top(main);
		assertTrue(detail instanceof NearPlaceDetailFragment);
		assertEquals("Mintaváros, Főtér 1", text(detail.getView(), R.id.npdfp_address));
		// no website: no link
		assertEquals(View.INVISIBLE, detail.getView().findViewById(R.id.npdfp_goto_link).getVisibility());
	}

	@Test
	public void tapOnOwnPositionShowsNoCard() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		// A tap at the projection of the own fix must leave the detail card gone.
		tap(map, map.map.getProjection().toScreenLocation(new LatLng(LAT, LON)));
		assertEquals(View.GONE, map.getView().findViewById(R.id.map_detail).getVisibility());
	}

	@Test
	public void standMarkerCardStarsTheStandAndOpensItsDepartures() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		tap(map, 21);
		View card = map.getView().findViewById(R.id.map_detail);
		// For a stand, the card shows the station name as its title and the stand label as its
		// address. The star stores the station with stand number 1.
		assertEquals("Főtér", text(card, R.id.mdp_title));
		assertEquals("stand 1", text(card, R.id.mdp_address));
		ImageView star = card.findViewById(R.id.mdp_add_to_favorite);
		star.performClick();
		AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_yellow);
		assertTrue(TransitApplication.getStationFavourites().existsStation("Főtér", 1));
		card.findViewById(R.id.mdp_info_container).performClick();
		AppRun.idle();
		Fragment stand = AppRun.top(main);
		assertTrue(stand instanceof VirtualStationFragment);
		// The departures screen receives the stand's id as its stationId argument.
		assertEquals(21, stand.getArguments().getInt("stationId"));
	}

	@Test
	public void drawersListTheNearbyStandsByStopAndByWaitingTime() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		DrawerLayout drawers = map.getView().findViewById(R.id.npmm_drawer_layout);
		View left = map.getView().findViewById(R.id.np_left_panel);
		// Each drawer is opened and closed with its buttons, and runFrames lets the slide finish
		// before isDrawerOpen is read.
		map.getView().findViewById(R.id.np_left_button).performClick();
		AppRun.runFrames(main, 700);
		assertTrue(drawers.isDrawerOpen(left));
		ExpandableListView stands = map.getView().findViewById(R.id.smf_left_list);
		List<String> texts = AppRun.shownTexts(main);
		// The left list groups the nearby stands: four groups, whose texts include both station
		// names and both stand labels.
		assertEquals(4, stands.getExpandableListAdapter().getGroupCount());
		assertTrue(texts.containsAll(Arrays.asList("Főtér", "Városháza", "stand 1", "stand 2")));
		assertEquals(0, stands.getExpandableListAdapter().getChildrenCount(0)); // live departures: hidden protocol
		map.getView().findViewById(R.id.np_left_close).performClick();
		AppRun.runFrames(main, 700);
		assertFalse(drawers.isDrawerOpen(left));

		map.getView().findViewById(R.id.np_right_button).performClick();
		AppRun.runFrames(main, 700);
		assertTrue(drawers.isDrawerOpen(map.getView().findViewById(R.id.np_right_panel)));
		ExpandableListView times = map.getView().findViewById(R.id.smf_right_list);
		// The right list, ordered by waiting time, has five groups.
		assertEquals(5, times.getExpandableListAdapter().getGroupCount());
		map.getView().findViewById(R.id.np_right_close).performClick();
		AppRun.runFrames(main, 700);
	}

	@Test
	public void planARouteToTheSelectedPlace() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertPlaces(map, AROUND_CENTRE);
		tap(map, 1001);
		map.getView().findViewById(R.id.np_navigation).performClick();
		// startedActivity skips permission requests, so this is the planner's intent.
		Intent intent = startedActivity(main);
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		// Building the planner from that intent shows that the extras carry the tapped place as
		// the plan's end, checked by name and latitude.
		NavigationActivity planner = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
		assertEquals("Ügyfélszolgálati iroda", planner.getPlan().getEnd().name);
		assertEquals(47.5320, planner.getPlan().getEnd().location.getLatitude(), 1e-4);
	}

	@Test
	public void planWithoutSelectionOpensThePlannerEmpty() throws Exception {
		MainActivity main = openTile(R.id.main_near_places);
		// Nothing was tapped, so the intent carries no extras at all.
		main.findViewById(R.id.np_navigation).performClick();
		Intent intent = startedActivity(main);
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(intent.getExtras());
	}

	@Test
	public void theMainScreenListsTheThreeNearestPlaces() throws Exception {
		AppRun.setLocation(LAT, LON);
		MainActivity main = AppRun.start();
		ListView list = main.findViewById(R.id.near_pl_list);
		AppRun.setLocation(LAT, LON); // the widget loads on the next fix
		// Waits until the adapter holds three places and three rows are laid out, because the
		// rows' positions are checked next.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		android.graphics.Rect header = new android.graphics.Rect(), row = new android.graphics.Rect();
		main.findViewById(R.id.news_header_layout).getGlobalVisibleRect(header);
		List<Double> distances = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			distances.add(((NearPlace) list.getAdapter().getItem(i)).getDistance());
			// Each row's text ends with its distance in metres, in parentheses.
			assertTrue(text(list.getAdapter().getView(i, null, list), R.id.near_pl_text).endsWith(" m)"));
			// the row shows whole, above the collapsed news header
			assertTrue(list.getChildAt(i).getGlobalVisibleRect(row) && row.height() == list.getChildAt(i).getHeight() && row.bottom <= header.top);
		}
		List<Double> sorted = new ArrayList<>(distances);
		java.util.Collections.sort(sorted);
		// The widget lists places by ascending distance, so the order read must equal its sorted
		// copy.
		assertEquals(sorted, distances);
	}

	@Test
	public void offlineListSearchesAndOpensTheWebsite() throws Exception {
		AppRun.setOnline(false);
		MainActivity main = openTile(R.id.main_near_places);
		assertTrue(AppRun.top(main) instanceof NearPlacesListFragment);
		ListView list = AppRun.top(main).getView().findViewById(R.id.near_places_list);
		assertEquals(9, rows(list).size()); // every POI, no stands
		// The search query must leave only the matching row, which is then clicked to open its
		// detail.
		search(main, "könyv");
		assertEquals(Arrays.asList("Városi könyvtár"), rows(list));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AppRun.idle();
		Fragment detail = AppRun.top(main);
		assertTrue(detail instanceof NearPlaceDetailFragment);
		detail.getView().findViewById(R.id.npdfp_goto_link).performClick();
		Intent browser = startedActivity(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The detail's link opens the place's website as an ACTION_VIEW intent.
		assertEquals("http://library.example", browser.getDataString());
	}

	@Test
	public void salesPointsMapShowsTheSalesKindsAndKeepsFollowingAfterADetail() throws Exception {
		MainActivity main = openTile(R.id.main_layout_sales_points);
		NearPlacesMapFragment map = (NearPlacesMapFragment) AppRun.top(main);
		assertTrue(map instanceof SalesPointsFilter);
		// Only sales points are shown; the other places near the centre are left out.
		assertPlaces(map, Arrays.asList(1001, 1002, 1003, 1004));
		tap(map, 1003);
		map.getView().findViewById(R.id.mdp_info_container).performClick();
		AppRun.idle();
		// Back from a detail must leave the map still following the position, so the later fix
		// updates its places.
		main.onBackPressed();
		AppRun.idle();
		AppRun.setLocation(47.5181, 21.6294); // Vasútállomás
		assertPlaces(map, Arrays.asList(1009));
	}

	@Test
	public void salesPointsListOfflineAndBackOnTopHearsTheConnection() throws Exception {
		AppRun.setOnline(false);
		MainActivity main = openTile(R.id.main_layout_sales_points);
		Fragment sales = AppRun.top(main);
		assertTrue(sales instanceof SalesPointsListFragment);
		ListView list = sales.getView().findViewById(R.id.near_places_list);
		// Offline, the sales points appear as a list in this order, read from every adapter
		// position.
		assertEquals(Arrays.asList("Bérletpénztár, Városháza", "Jegy- és bérletpénztár, Főtér", "Jegy- és bérletpénztár, Vasútállomás",
				"Trafik, Színház utca", "Ügyfélszolgálati iroda"), rows(list));
		TextView header = sales.getView().findViewById(R.id.news_header_text);
		String offline = header.getText().toString();
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AppRun.idle();
		main.onBackPressed();
		AppRun.idle();
		AppRun.setOnline(true);
		// After a detail and back, the list screen on top must still hear the connection, so its
		// news header changes.
		assertFalse(offline.equals(header.getText().toString()));
	}

	// --- the user's steps ---

	/** Starts at a fix on Főtér and taps a main-screen tile. */
	private static MainActivity openTile(int tile) throws Exception {
		// The fix is set before the start so the near places tile is available.
		AppRun.setLocation(LAT, LON);
		MainActivity main = AppRun.start();
		main.findViewById(tile).performClick();
		AppRun.idle();
		return main;
	}

	private static void search(MainActivity main, String text) throws Exception {
		SearchView view = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
		ListView list = AppRun.top(main).getView().findViewById(R.id.near_places_list);
		AppRun.waitFor(() -> list.getAdapter() != null);
		Object before = list.getAdapter();
		// The query is set without submitting. The wait compares adapters by identity, because
		// filtering is expected to replace the list's adapter with a new instance.
		view.setQuery(text, false);
		AppRun.waitFor(() -> list.getAdapter() != before);
	}

	/** A tap on the map view where the place's marker is drawn. */
	private static void tap(NearPlacesMapFragment map, int placeId) {
		tap(map, screenPoint(map, placeId));
	}

	private static void tap(NearPlacesMapFragment map, Point at) {
		// One second of idling first lets the map's pending work finish. The up event follows the
		// down by 50 ms, well under the long-press timeout, so it counts as a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
		AppRun.idle();
	}

	// --- what the screen shows ---

	private static View mapView(NearPlacesMapFragment map) {
		// Touches go to the view of the child map fragment, where the markers' projections apply.
		return map.getChildFragmentManager().findFragmentById(R.id.np_map).getView();
	}

	private static Map<Marker, PlaceItem> markers(NearPlacesMapFragment map) {
		return ReflectionHelpers.getField(map, "markerPlaces");
	}

	private static List<Circle> circles(NearPlacesMapFragment map) {
		return ReflectionHelpers.getField(map.map, "circles");
	}

	/**
	 * Only NearPlace markers count: the own position and the pinned point are left out, and the
	 * ids are sorted so marker order never matters.
	 */
	private static List<Integer> placeIds(NearPlacesMapFragment map) {
		List<Integer> ids = new ArrayList<>();
		for (PlaceItem place : markers(map).values()) {
			if (place instanceof NearPlace) {
				ids.add(((NearPlace) place).getId());
			}
		}
		Collections.sort(ids);
		return ids;
	}

	/**
	 * waitFor signals a timeout by AssertionError, and the assertEquals retry turns it into a
	 * message listing the expected and actual ids.
	 */
	private static void assertPlaces(NearPlacesMapFragment map, List<Integer> expected) throws Exception {
		try {
			AppRun.waitFor(() -> placeIds(map).equals(expected));
		} catch (AssertionError timedOut) {
			assertEquals(expected, placeIds(map));
		}
	}

	private static Point screenPoint(NearPlacesMapFragment map, int placeId) {
		for (Map.Entry<Marker, PlaceItem> entry : markers(map).entrySet()) {
			if (entry.getValue() instanceof NearPlace && ((NearPlace) entry.getValue()).getId() == placeId) {
				return map.map.getProjection().toScreenLocation(entry.getKey().getPosition());
			}
		}
		// Fails the test when no NearPlace marker has the id.
		throw new AssertionError("no marker of place " + placeId);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static List<String> rows(ListView list) throws InterruptedException {
		AppRun.waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every adapter position is rendered through getView, so rows off screen are included
			// too.
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.np_detail));
		}
		return rows;
	}

	private static Intent startedActivity(MainActivity main) {
		Intent intent;
		do {
			intent = shadowOf(main).getNextStartedActivity();
		} while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
		return intent;
	}
}
