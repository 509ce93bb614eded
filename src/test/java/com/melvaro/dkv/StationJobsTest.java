/*
 * Follows the stations path under Robolectric: main screen, station list, then Főtér's map online
 * or its departures grouped by stand offline, and on to a stand's departure screen, trip stops,
 * favourites and the route planner. The helpers chain together: openStations waits for the nine
 * rows, clickStation picks row 1, openMap waits for the map and both markers, tapStand touches a
 * marker's projected point, and standScreen returns the top fragment. Expected departures are
 * computed from the STAND tables by departures() and compared with the rows read by departureRows
 * or children. Screens load in the background, so checks go through AppRun.waitFor, and lists that
 * depend on the time are accepted against the time before or after loading.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.net.util.TransitApplication;

import com.google.android.gms.maps.model.Marker;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.smartinfo.SmartInfoDistrictListAdapter;
import com.melvaro.dkv.station.StationMapFragment;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.menetrend.core.sql.smartinfolocal.SmartinfoArrival;
import com.melvaro.menetrend.core.sql.stationitem.StationItem;

/** Stations: main screen → stations tile → station map / offline station → departures of a stand. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {

	/** The trips at Főtér's stands (SAMPLE-DATA.md): label, first start (minute of day), step, count, minutes to the stand. */
	private static final Object[][] STAND_21 = { { "1 Vasútállomás - Egyetem", 300, 20, 54, 5 },
			{ "3 Piac - Liget", 315, 30, 36, 4 }, { "1 Vasútállomás - Főtér", 1380, 20, 2, 5 } };
	/**
	 * Each row uses the same layout as STAND_21. For example, the first route's first trip reaches
	 * the stand at 310 + 5 = 315, shown as 05:15, and its last at 310 + 53 × 20 + 5 = 1375, shown
	 * as 22:55.
	 */
	private static final Object[][] STAND_22 = { { "1 Egyetem - Vasútállomás", 310, 20, 54, 5 },
			{ "3 Liget - Piac", 330, 30, 36, 6 }, { "10 Vasútállomás - Liget - Vasútállomás", 340, 30, 35, 14 } };

	@Test
	public void stationListInOrderAndSearch() throws Exception {
		MainActivity main = AppRun.start();
		ListView list = openStations(main);
		// These are all nine stations in the order the list shows them.
		assertEquals(List.of("Egyetem", "Főtér", "Kórház", "Liget", "Piac", "Sportcsarnok", "Színház", "Városháza",
				"Vasútállomás"), rows(list));
		SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// With false the query is not submitted; the list filters on the text change alone.
		search.setQuery("tér", false);
		// Filtering runs asynchronously, so the count is polled until it settles.
		AppRun.waitFor(() -> list.getCount() == 4);
		// the name or the address (megnevezes) holds the text
		assertEquals(List.of("Egyetem", "Főtér", "Városháza", "Vasútállomás"), rows(list));
		search.setQuery("nincs ilyen", false);
		AppRun.waitFor(() -> list.getCount() == 0);
		// Clearing the query must restore all nine rows.
		search.setQuery("", false);
		AppRun.waitFor(() -> list.getCount() == 9);
	}

	@Test
	public void stationMapOnline() throws Exception {
		MainActivity main = AppRun.start();
		StationMapFragment map = openMap(main);
		assertEquals("Főtér", ((TextView) main.findViewById(R.id.smf_title)).getText().toString());
		// The private marker map is read by reflection; its values are StationItem stands keyed by
		// their map markers.
		Map<Marker, Object> places = ReflectionHelpers.getField(map, "markerPlaces");
		Set<Integer> stands = new HashSet<>();
		View mapView = main.findViewById(R.id.smf_map);
		for (Map.Entry<Marker, Object> e : places.entrySet()) {
			stands.add(((StationItem) e.getValue()).getId());
			Point p = map.map.getProjection().toScreenLocation(e.getKey().getPosition());
			// Every marker must project strictly inside the map view, so the camera frames both
			// stands.
			assertTrue(p.x > 0 && p.x < mapView.getWidth() && p.y > 0 && p.y < mapView.getHeight());
		}
		assertEquals(Set.of(21, 22), stands);
		// The camera zoom must be 17, within 0.01.
		assertEquals(17f, map.map.getCameraPosition().zoom, 0.01f);

		DrawerLayout drawers = (DrawerLayout) main.findViewById(R.id.smf_drawer_layout);
		// Each row lists a drawer's open button, its panel, its close button and its expandable
		// list.
		int[][] panels = { { R.id.smf_left_button, R.id.smf_left_panel, R.id.smf_left_close, R.id.smf_left_list },
				{ R.id.smf_right_button, R.id.smf_right_panel, R.id.smf_right_close, R.id.smf_right_list } };
		for (int[] drawer : panels) {
			main.findViewById(drawer[0]).performClick();
			// The drawers slide only while drawing, so frames() must run before the open state is
			// checked.
			frames(main);
			assertTrue(drawers.isDrawerOpen(main.findViewById(drawer[1])));
			ExpandableListAdapter live = ((ExpandableListView) main.findViewById(drawer[3])).getExpandableListAdapter();
			for (int g = 0; g < live.getGroupCount(); g++) {
				// Online, every group of the live list is empty.
				assertEquals(0, live.getChildrenCount(g));
			}
			main.findViewById(drawer[2]).performClick();
			frames(main);
			assertFalse(drawers.isDrawerOpen(main.findViewById(drawer[1])));
		}

		// The detail panel stays hidden until a marker is tapped.
		assertFalse(main.findViewById(R.id.map_detail).isShown());
		tapStand(map, 22);
		assertTrue(main.findViewById(R.id.map_detail).isShown());
		assertEquals("Főtér", ((TextView) main.findViewById(R.id.mdp_title)).getText().toString());
		main.findViewById(R.id.mdp_info_container).performClick();
		VirtualStationFragment stand = standScreen(main);
		// Tapping stand 22 must pass 22 as the stationId argument.
		assertEquals(22, stand.getArguments().getInt("stationId"));
		// The header is filled in the background; for stand 22 it must read vsl_order with 2.
		AppRun.waitFor(() -> main.getString(R.string.vsl_order, 2).equals(text(main, R.id.vst_station)));
		assertEquals("Főtér", text(main, R.id.vst_name));
	}

	@Test
	public void stationMapKeepsItsStandsWhenTheScreenIsRecreated() throws Exception {
		AppRun.start();
		// A separate controller is used because recreate() is available only through it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		openMap(controller.get());
		// recreate() destroys and rebuilds the activity, so the restored fragment has to get its
		// map and both markers again.
		MainActivity main = controller.recreate().get();
		AppRun.waitFor(() -> top(main) instanceof StationMapFragment && ((StationMapFragment) top(main)).map != null
				&& ((Map<?, ?>) ReflectionHelpers.getField(top(main), "markerPlaces")).size() == 2);
	}

	@Test
	public void stationOfflineGroupedByStand() throws Exception {
		AppRun.setOnline(false);
		MainActivity main = AppRun.start();
		// The time is taken before loading, because the shown departures start from the moment of
		// loading.
		LocalTime before = LocalTime.now();
		ExpandableListView list = openOfflineStation(main);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals("Főtér", text(main, R.id.vst_name));
		// There is one group per stand, 21 first and then 22.
		assertEquals(2, groups.getGroupCount());
		Object[][][] trips = { STAND_21, STAND_22 };
		for (int g = 0; g < 2; g++) {
			View group = groups.getGroupView(g, false, null, list);
			assertEquals(main.getString(R.string.vsl_order, g + 1),
					((TextView) group.findViewById(R.id.sigi_station_name)).getText().toString());
			// This copy is effectively final so the lambda can use it; g changes with the loop.
			int stand = g;
			// the departures are read from the timetable in the background
			AppRun.waitFor(() -> List.of(departures(trips[stand], before), departures(trips[stand], LocalTime.now()))
					.contains(children(groups, stand, 21 + stand)));
		}
	}

	@Test
	public void standOnlineTodayTriesTheLiveListAndStopsItOnLeaving() throws Exception {
		MainActivity main = AppRun.start();
		// Timer threads that already exist are recorded, so that only timers started by the stand
		// screen count later.
		Set<Thread> timersBefore = timerThreads();
		StationMapFragment map = openMap(main);
		tapStand(map, 21);
		main.findViewById(R.id.mdp_info_container).performClick();
		standScreen(main);
		ListView list = (ListView) main.findViewById(R.id.vsp_list);
		AppRun.waitFor(() -> list.getAdapter() != null && list.isShown());
		// the live protocol's keys are hidden: its request fails quietly and the list stays empty
		Thread.sleep(300);
		// The idle delivers the failed request's result to the list.
		AppRun.idle();
		assertTrue(list.getAdapter() instanceof SmartInfoDistrictListAdapter);
		assertEquals(0, list.getAdapter().getCount());
		// Online, a stand shows the flat live list, and the grouped list stays hidden.
		assertFalse(main.findViewById(R.id.vsp_exp_list).isShown());

		main.onBackPressed();
		AppRun.idle();
		// Back must pop the stand screen and return to the map.
		assertTrue(top(main) instanceof StationMapFragment);
		// no refresh timer of the live list outlives the screen
		AppRun.waitFor(() -> timersBefore.containsAll(timerThreads()));
	}

	@Test
	public void standOfflineShowsTheScheduledArrivalsFromNow() throws Exception {
		MainActivity main = AppRun.start();
		StationMapFragment map = openMap(main);
		// Going offline only after the map has loaded keeps the markers while the stand screen
		// loads scheduled arrivals.
		AppRun.setOnline(false);
		tapStand(map, 22);
		LocalTime before = LocalTime.now();
		main.findViewById(R.id.mdp_info_container).performClick();
		standScreen(main);
		ListView list = (ListView) main.findViewById(R.id.vsp_list);
		AppRun.waitFor(() -> list.getAdapter() != null && list.isShown());
		LocalTime after = LocalTime.now();
		List<String> shown = departureRows(list);
		// A minute may pass during loading, so either the before or the after expectation is
		// accepted.
		assertTrue(shown.toString(), shown.equals(departures(STAND_22, before)) || shown.equals(departures(STAND_22, after)));
	}

	@Test
	public void anotherDayShowsThatDaysDepartures() throws Exception {
		MainActivity main = AppRun.start();
		StationMapFragment map = openMap(main);
		tapStand(map, 22);
		main.findViewById(R.id.mdp_info_container).performClick();
		standScreen(main);
		// Choosing another day lists that whole day, so the expectation starts from midnight.
		Calendar tomorrow = pickTomorrow(main);
		ListView list = (ListView) main.findViewById(R.id.vsp_list);
		AppRun.waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The date label shows the chosen day in the FULL date format.
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(tomorrow.getTime()),
				text(main, R.id.vsd_date));
		assertEquals(departures(STAND_22, LocalTime.MIDNIGHT), departureRows(list));
	}

	@Test
	public void favouriteStarTogglesTheStand() throws Exception {
		MainActivity main = AppRun.start();
		tapStand(openMap(main), 22);
		main.findViewById(R.id.mdp_info_container).performClick();
		standScreen(main);
		ImageView star = (ImageView) main.findViewById(R.id.vst_favorite);
		// The blue star marks a stand that is not a favourite, and the store agrees.
		AppRun.waitFor(() -> star.getDrawable() != null
				&& shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_blue);
		assertFalse(TransitApplication.getStationFavourites().existsStation("Főtér", 2));
		// Each click toggles both the stored favourite and the star: the first turns it yellow,
		// the second turns it back to blue.
		star.performClick();
		AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_yellow);
		assertTrue(TransitApplication.getStationFavourites().existsStation("Főtér", 2));
		star.performClick();
		AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.fav_blue);
		assertFalse(TransitApplication.getStationFavourites().existsStation("Főtér", 2));
	}

	@Test
	public void openADepartureShowsItsTripsStops() throws Exception {
		AppRun.setOnline(false);
		MainActivity main = AppRun.start();
		ExpandableListView list = openOfflineStation(main);
		// With tomorrow chosen, the day's first departure is listed whatever the current time.
		pickTomorrow(main);
		AppRun.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) > 0);
		// Expanding the group gives its children views in the list.
		list.expandGroup(0);
		AppRun.idle();
		// stand 1's first departure of the day: tram 1 started 05:00 at Vasútállomás (trip 11000)
		View first = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
				- list.getFirstVisiblePosition());
		// The flat position turns the packed group and child pair into a list index. getChildAt
		// counts from the first visible row, so that row is subtracted.
		list.performItemClick(first, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		AppRun.idle();
		assertTrue(top(main) instanceof DuctStationFragment);
		ListView stops = (ListView) main.findViewById(R.id.dsd_duct_list);
		// The trip's five stops load in the background.
		AppRun.waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getCount() == 5);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			View row = stops.getAdapter().getView(i, null, stops);
			rows.add(((TextView) row.findViewById(R.id.dsli_arrive)).getText() + " "
					+ ((TextView) row.findViewById(R.id.dsli_name)).getText());
		}
		assertEquals(List.of("05:00  1. - Vasútállomás", "05:03  2. - Városháza", "05:05  3. - Főtér",
				"05:07  4. - Színház", "05:10  5. - Egyetem"), rows);
	}

	@Test
	public void planARouteToTheSelectedStand() throws Exception {
		MainActivity main = AppRun.start();
		StationMapFragment map = openMap(main);
		// nothing selected yet: the planner opens without an end point
		main.findViewById(R.id.smf_navigation).performClick();
		// With no stand selected, the planner's intent carries no extras.
		assertNull(shadowOf(main).getNextStartedActivity().getExtras());
		tapStand(map, 22);
		main.findViewById(R.id.smf_navigation).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		NavigationActivity planner = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
		AppRun.idle();
		// The end point's coordinates are compared to within 1e-4 degrees.
		assertEquals("Főtér", planner.getPlan().getEnd().name);
		assertEquals(47.5314, planner.getPlan().getEnd().location.getLatitude(), 1e-4);
		assertEquals(21.6270, planner.getPlan().getEnd().location.getLongitude(), 1e-4);
		// The end point's name must also appear on the planner screen.
		assertTrue(AppRun.shownTexts(planner).contains("Főtér"));
	}

	@Test
	public void unknownStandShowsTheInvalidCodeToast() throws Exception {
		MainActivity main = AppRun.start();
		StationMapFragment map = openMap(main);
		// the timetable no longer has the stand whose id the user holds
		TransitApplication.getDatabase().delete("kocsiallas", "id = ?", new String[] { "22" });
		tapStand(map, 22);
		main.findViewById(R.id.mdp_info_container).performClick();
		standScreen(main);
		AppRun.waitFor(() -> main.getString(R.string.invalid_qr_code).equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is bound on failure: the list gets no adapter and the name stays empty.
		assertNull(((ListView) main.findViewById(R.id.vsp_list)).getAdapter());
		assertEquals("", text(main, R.id.vst_name));
	}

	private static ListView openStations(MainActivity main) throws Exception {
		main.findViewById(R.id.main_stations).performClick();
		AppRun.idle();
		ListView list = (ListView) main.findViewById(R.id.station_list);
		// The station list loads asynchronously, and the sample has nine stations.
		AppRun.waitFor(() -> list.getCount() == 9);
		return list;
	}

	/** Opens Főtér (stands 21 and 22) from the station list: its map online. */
	private static StationMapFragment openMap(MainActivity main) throws Exception {
		clickStation(openStations(main));
		StationMapFragment map = (StationMapFragment) top(main);
		// Both the map and the two markers are awaited, because markers are added only after the
		// map exists.
		AppRun.waitFor(() -> map.map != null && ((Map<?, ?>) ReflectionHelpers.getField(map, "markerPlaces")).size() == 2);
		return map;
	}

	/** Opens Főtér from the station list offline: its departures grouped by stand. */
	private static ExpandableListView openOfflineStation(MainActivity main) throws Exception {
		clickStation(openStations(main));
		// Offline, the station click leads straight to the stand screen with geoId 2.
		assertEquals(2, standScreen(main).getArguments().getInt("geoId"));
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.vsp_exp_list);
		AppRun.waitFor(() -> list.isShown() && list.getExpandableListAdapter() != null);
		return list;
	}

	private static void clickStation(ListView list) {
		// Főtér is row 1 of the sorted list; getChildAt(1) works only while that row is on screen.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		AppRun.idle();
	}

	private static VirtualStationFragment standScreen(MainActivity main) {
		AppRun.idle();
		return (VirtualStationFragment) top(main);
	}

	private static Fragment top(MainActivity main) {
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		// The last fragment in the manager's list is taken as the screen on top.
		return fragments.get(fragments.size() - 1);
	}

	/** Taps the map view where the stand's marker is drawn. */
	private static void tapStand(StationMapFragment map, int stand) {
		Map<Marker, Object> places = ReflectionHelpers.getField(map, "markerPlaces");
		for (Map.Entry<Marker, Object> e : places.entrySet()) {
			if (((StationItem) e.getValue()).getId() == stand) {
				// The marker's position is projected to pixels, and a down and an up 50 ms apart
				// are sent at that point.
				Point p = map.map.getProjection().toScreenLocation(e.getKey().getPosition());
				View view = map.getView().findViewById(R.id.smf_map);
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
				AppRun.idle();
				return;
			}
		}
		// Reaching here means no marker belongs to the stand, which fails the test.
		throw new AssertionError("no marker for stand " + stand);
	}

	/** Draws a second of frames: the drawers slide in the draw pass (computeScroll). */
	private static void frames(MainActivity main) {
		View root = main.getWindow().getDecorView();
		// The bitmap only gives the draw pass a target the size of the window.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			// Sixty steps of 20 ms give 1.2 s of looper time, each followed by a draw so that
			// computeScroll advances the drawers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(canvas);
		}
	}

	/** Picks tomorrow in the date picker of the departures screen. */
	private static Calendar pickTomorrow(MainActivity main) {
		main.findViewById(R.id.vsd_date_panel).performClick();
		AppRun.idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// add rolls over the month and year, so the last day of a month becomes the first day of
		// the next.
		dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		// The positive button delivers the chosen date to the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		return tomorrow;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each station row view is itself a TextView.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/** The rows of a stand's departure list as "line name HH:mm". */
	private static List<String> departureRows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.vsi_line_number)).getText() + " "
					+ ((TextView) row.findViewById(R.id.vsi_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.vsi_time)).getText());
		}
		return rows;
	}

	/** The stand's departures of a day from the given time on, in time order, as "line name HH:mm". */
	private static List<String> departures(Object[][] trips, LocalTime from) {
		List<String> sorted = new ArrayList<>();
		for (Object[] route : trips) {
			for (int n = 0; n < (int) route[3]; n++) {
				// A trip's minute at the stand is its start plus n steps plus the travel time. For
				// example, STAND_21's last route with n = 1 gives 1380 + 20 + 5 = 1405, shown as
				// 23:25.
				int minute = (int) route[1] + n * (int) route[2] + (int) route[4];
				// Whole seconds are compared, so a trip at exactly the from time is included.
				if (minute * 60 >= from.toSecondOfDay()) {
					// The zero-padded four-digit minute prefix makes sorting the strings put them
					// in time order, so 0305 comes before 0319.
					sorted.add(String.format("%04d %s %02d:%02d", minute, route[0], minute / 60, minute % 60));
				}
			}
		}
		Collections.sort(sorted);
		List<String> rows = new ArrayList<>();
		for (String row : sorted) {
			// Drops the five-character prefix, the minute and its space.
			rows.add(row.substring(5));
		}
		return rows;
	}

	/** The group's departures as "line name HH:mm", each checked to be of the given stand. */
	private static List<String> children(ExpandableListAdapter groups, int group, int stand) {
		List<String> rows = new ArrayList<>();
		for (int c = 0; c < groups.getChildrenCount(group); c++) {
			SmartinfoArrival arrival = (SmartinfoArrival) groups.getChild(group, c);
			// A child belonging to another stand fails the check at once.
			assertEquals(stand, arrival.getStationId().intValue());
			rows.add(arrival.getLineName() + " " + arrival.getRouteName() + " "
					+ new SimpleDateFormat("HH:mm").format(arrival.getArriveTime()));
		}
		return rows;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number; only threads that
			// are still alive are counted.
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				timers.add(thread);
			}
		}
		return timers;
	}
}
