/*
 * Drives the app through Robolectric the way a user would, from the main screen to the line list,
 * a line's departure grid, a departure's stop list and the trip map. The private helpers at the
 * bottom form that path: lines, then open, then loaded, then open for a departure, then tripMap
 * and mapShown. Each step waits through AppRun.waitFor until the expected fragment is on top and
 * its asynchronous load has filled the views. The field main holds the activity of the current
 * test, and every finder reads the top fragment's view through AppRun.top(main). Some tests reset
 * the BusInfoPoller singleton or system properties, and the last one restores them in a finally
 * block.
 */
package com.melvaro.dkv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.net.http.BusInfoLoader;
import app.net.http.BusInfoPoller;
import app.net.util.Direction;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.melvaro.dkv.ductstation.DuctStationFragment;
import com.melvaro.dkv.ductstation.DuctStationMapFragment;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.timetable.TimeTableDuctCellView;
import com.melvaro.dkv.timetable.TimeTableFragment;
import com.melvaro.dkv.timetable.TimeTableLineListFragment;
import com.melvaro.menetrend.core.sql.duct.Duct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The timetable's jobs from the main screen: line list, departure grid, trip stops, trip map. */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {

	/**
	 * Set by lines(), which every screen test calls first; find, text and background all depend on
	 * it, so they fail until a test has started the activity.
	 */
	private MainActivity main;

	/**
	 * Runs after every test, whether it passed or failed, so work the test left pending is handled
	 * before the next application is created.
	 */
	@After
	public void settle() throws Exception {
		AppRun.settle();
	}

	// Line list and search

	@Test
	public void lineListShowsEachLineOnItsVehicleColourAndSearchesByNumberOrDescription() throws Exception {
		ListView list = lines();
		assertEquals(asList("1", "Vasútállomás - Egyetem", "3", "Piac - Liget", "10", "Vasútállomás - Liget - Vasútállomás körjárat"),
				AppRun.shownTexts(list));
		VehicleType[] vehicles = { VehicleType.Tram, VehicleType.Trolley, VehicleType.Bus };
		for (int i = 0; i < 3; i++) {
			View number = list.getChildAt(i).findViewById(R.id.tt_number);
			// The number view's background must be a plain ColorDrawable whose colour equals the
			// vehicle type's colour.
			assertEquals(vehicles[i].getColor(), ((ColorDrawable) number.getBackground()).getColor());
		}
		search("Liget", 2);
		assertEquals(asList("3", "Piac - Liget", "10", "Vasútállomás - Liget - Vasútállomás körjárat"), AppRun.shownTexts(list));
		search("10", 1);
		assertEquals("10", ((TextView) list.getChildAt(0).findViewById(R.id.tt_number)).getText().toString());
	}

	// A line's grid for today

	@Test
	public void lineOpensTodaysGridOfItsFirstDirectionWithTheLegend() throws Exception {
		// after another line, whose live result the poller still holds
		grid("3");
		BusInfoPoller poller = BusInfoPoller.getInstance();
		AppRun.waitFor(() -> poller.getLastResult() != null && poller.getLastResult().getStatus() == AsyncTask.Status.FINISHED);
		main.onBackPressed();
		LinearLayout grid = open("1");
		List<String> rows = rows(grid);
		// Hours 05 to 23 give 19 rows; each row is the hour followed by its minutes, so
		// rows.get(17) is hour 22 and rows.get(18) is hour 23.
		assertEquals(19, rows.size());
		assertEquals("05 00 20 40", rows.get(0));
		assertEquals("22 00 20 40", rows.get(17));
		// In hour 23 each minute carries a "*" sign, which the footer legend below maps to the
		// route Vasútállomás - Főtér.
		assertEquals("23 * 00 * 20", rows.get(18));
		assertEquals(asList("1", "Vasútállomás - Egyetem"), AppRun.shownTexts(find(R.id.line_item)));
		assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()), text(R.id.ldi_date));
		// The stairs icon marks a departure without a low floor: hidden at 05:00, shown at 05:20.
		assertFalse(cell(grid, "05:00").findViewById(R.id.ttddi_stairs).isShown());
		assertTrue(cell(grid, "05:20").findViewById(R.id.ttddi_stairs).isShown());
		assertEquals(asList(main.getString(R.string.ds_no_low_floor), main.getString(R.string.ds_deleted), "*", "Vasútállomás - Főtér"),
				AppRun.shownTexts(find(R.id.ttdf_footer_list)));
	}

	@Test
	public void directionWithoutDeparturesShowsTheEmptyMessage() throws Exception {
		LinearLayout grid = grid("1");
		// Removes the trips of route 12 from the database directly, so the direction the header
		// tap switches to has no departures.
		TransitApplication.getDatabase().delete("jarat", "id_nyomvonal = ?", new String[] { "12" });
		find(R.id.line_item).performClick();
		// Both conditions are needed: the empty-result toast has appeared and the progress dialog
		// has closed, so the grid is checked only after the load has ended.
		AppRun.waitFor(() -> main.getString(R.string.empty_result_message).equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, grid.getChildCount());
	}

	// The other direction

	@Test
	public void headerTapSwitchesToTheOtherDirectionAndBack() throws Exception {
		LinearLayout grid = grid("1");
		// The first tap switches to the other direction, whose first departures are 05:10, 05:30,
		// 05:50; the second tap switches back.
		find(R.id.line_item).performClick();
		loaded(grid);
		assertEquals("05 10 30 50", rows(grid).get(0));
		assertEquals("Egyetem - Vasútállomás", text(R.id.li_detail));
		find(R.id.line_item).performClick();
		loaded(grid);
		assertEquals("05 00 20 40", rows(grid).get(0));
	}

	@Test
	public void roundLineKeepsItsGridOnHeaderTap() throws Exception {
		LinearLayout grid = grid("10");
		List<String> rows = rows(grid);
		assertEquals("05 40", rows.get(0));
		find(R.id.line_item).performClick();
		// AppRun.idle is used instead of loaded because no new load is expected; the rows must be
		// exactly those before the tap.
		AppRun.idle();
		assertEquals(rows, rows(grid));
	}

	// Another day

	@Test
	public void datePickerWithinTheCalendarLoadsThatDaysGrid() throws Exception {
		LinearLayout grid = grid("1");
		find(R.id.ldi_date_panel).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Min and max dates are compared as yyyy-MM-dd strings, so the time of day they carry does
		// not matter: 14 days back and 60 days ahead.
		assertEquals(day(-14), new SimpleDateFormat("yyyy-MM-dd").format(new Date(picker.getDatePicker().getMinDate())));
		assertEquals(day(60), new SimpleDateFormat("yyyy-MM-dd").format(new Date(picker.getDatePicker().getMaxDate())));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Calendar.MONTH is zero-based, which is the month form updateDate takes.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		loaded(grid);
		String date = DateFormat.getDateInstance(DateFormat.FULL).format(day.getTime());
		assertEquals(date, text(R.id.ldi_date));
		assertEquals("05 00 20 40", rows(grid).get(0));
		// The date picked for the grid passes on to the trip's stop list.
		open(grid, "05:00");
		assertEquals(date, text(R.id.did_duct_date));
	}

	// Favourite line

	@Test
	public void starTogglesTheLineInTheFavourites() throws Exception {
		grid("3");
		ImageView star = find(R.id.ldi_favorite);
		star.performClick();
		// icon compares the resource id the drawable was created from; the wait covers the toggle
		// being applied after the click.
		AppRun.waitFor(() -> icon(star) == R.drawable.fav_yellow);
		assertTrue(TransitApplication.getLineFavourites().nameExists("3"));
		star.performClick();
		AppRun.waitFor(() -> icon(star) == R.drawable.fav_blue);
		assertFalse(TransitApplication.getLineFavourites().nameExists("3"));
	}

	// Call a bus

	@Test
	public void callBusOpensTheCallBusAddressOnline() throws Exception {
		grid("10");
		assertEquals(main.getColor(R.color.ttd_call_bus_online_container), background(R.id.ttd_call_bus));
		// Drains the activities started at start-up, so the next started activity read below is
		// the one the click started.
		startedBefore();
		find(R.id.ttd_call_bus).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The expected address is taken from the system property callbus-uri.
		assertEquals(System.getProperty("callbus-uri"), intent.getDataString());
	}

	@Test
	public void callBusGoingOfflineShowsItsOfflineStateAndOpensNothing() throws Exception {
		grid("10");
		// No wait follows: the container colour must change as soon as the app goes offline.
		AppRun.setOnline(false);
		assertEquals(main.getColor(R.color.ttd_call_bus_offline_container), background(R.id.ttd_call_bus));
		startedBefore();
		find(R.id.ttd_call_bus).performClick();
		// null means the click started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void directionWithoutAValueIsTheFirstOneAndCyclesToTheOther() {
		// A Direction built with no value reports "O" and cycles to "V".
		Direction none = new Direction(null);
		assertEquals("O", none.getDirection());
		assertEquals("V", none.cycleDirection());
	}

	// A trip's stops

	@Test
	@Config(qualifiers = "h360dp")
	public void departureOpensItsStopsWithTheirTimesScrolledToTheCurrentStop() throws Exception {
		// Runs with a screen 360dp high (see the Config qualifier), so the seven stop rows can
		// need scrolling.
		ListView stops = stops("10", "05:40");
		assertEquals(asList("05:40", DateFormat.getDateInstance(DateFormat.FULL).format(new Date())),
				asList(text(R.id.did_start_time), text(R.id.did_duct_date)));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < stops.getCount(); i++) {
			// getView with no view to reuse builds every row, including rows not laid out, and
			// row() turns each into "time number. - name".
			rows.add(row(stops.getAdapter().getView(i, null, stops)));
		}
		assertEquals(asList("05:40 1. - Vasútállomás", "05:44 2. - Sportcsarnok", "05:48 3. - Liget", "05:51 4. - Kórház",
				"05:54 5. - Főtér", "05:56 6. - Városháza", "05:59 7. - Vasútállomás"), rows);
		// the current stop: the last one whose time has passed a minute ago
		Calendar now = Calendar.getInstance();
		// Worked example: at 05:50, one minute earlier is 05:49, passed = 349 - 340 = 9, and
		// offsets 4 and 8 are at most 9, so current is 2 (Liget). Before 05:40 passed is negative
		// and current is 0; from 06:00 current is 6, the last stop.
		now.add(Calendar.MINUTE, -1);
		int passed = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - (5 * 60 + 40);
		int current = 0;
		// The offsets are each stop's minutes after the 05:40 start: 05:44 is 4, and so on up to
		// 05:59, which is 19.
		for (int minute : new int[] { 4, 8, 11, 14, 16, 19 }) {
			current += minute <= passed ? 1 : 0;
		}
		int stop = current;
		// The current stop must be inside the visible range of the list.
		AppRun.waitFor(() -> stops.getFirstVisiblePosition() <= stop && stop <= stops.getLastVisiblePosition());
		// For the last stop the list must actually have scrolled away from the top, not merely
		// show all rows from position 0.
		assertTrue(stop < 6 || stops.getFirstVisiblePosition() > 0);
	}

	// A stop of the trip

	@Test
	public void stopOfTheTripOpensTheDeparturesOfThatStand() throws Exception {
		// offline the stand lists the timetable's departures (online ones come from the hidden live protocol)
		AppRun.setOnline(false);
		ListView stops = stops("1", "05:00");
		// Position 2 is the trip's third stop, whose stand has id 21.
		stops.performItemClick(stops.getChildAt(2), 2, stops.getItemIdAtPosition(2));
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment && ((ListView) find(R.id.vsp_list)).getCount() > 0);
		assertEquals(21, AppRun.top(main).getArguments().getInt("stationId"));
		// Főtér's stand 1 is served by lines 1 and 3 (its stand 2 also by 10)
		List<String> departures = AppRun.shownTexts(find(R.id.vsp_list));
		// The list is used as the failure message, so a failure shows the departures actually
		// listed.
		assertTrue(departures.toString(), departures.contains("1") && departures.contains("3") && !departures.contains("10"));
	}

	// The trip's map

	@Test
	public void tripMapShowsTheRouteAndTheStopsZoomedToThemWithZoomButtonsAndDetailCard() throws Exception {
		GoogleMap map = tripMap();
		// The map's polylines and markers are read from private fields by reflection.
		List<Polyline> lines = ReflectionHelpers.getField(map, "polylines");
		Map<Marker, ?> markers = markers(map);
		List<LatLng> stops = new ArrayList<>();
		List<String> stopPoints = new ArrayList<>(), linePoints = new ArrayList<>();
		// Marker positions are collected in the markers map's iteration order and compared to the
		// polyline's points as "lat,lng" strings, so the test depends on that order matching the
		// route's.
		for (Marker marker : markers.keySet()) {
			stops.add(marker.getPosition());
			stopPoints.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
		}
		for (LatLng point : lines.get(0).getPoints()) {
			linePoints.add(point.latitude + "," + point.longitude);
		}
		// the sample's route shape runs through the stands of the route
		assertEquals(1, lines.size());
		assertEquals(stopPoints, linePoints);
		assertEquals(7, stops.size());
		// The map child fragment's view sets the screen bounds: every stop must project inside it,
		// so the camera fits all seven stops.
		View mapView = ((Fragment) AppRun.top(main).getChildFragmentManager().findFragmentById(R.id.dsmf_map)).getView();
		for (LatLng stop : stops) {
			Point p = map.getProjection().toScreenLocation(stop);
			assertTrue(p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight());
		}
		float zoom = map.getCameraPosition().zoom;
		find(R.id.zoom_in).performClick();
		// Each zoom button changes the camera zoom by exactly one level, within a tolerance of
		// 0.001.
		assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.001);
		find(R.id.zoom_out).performClick();
		assertEquals(zoom, map.getCameraPosition().zoom, 0.001);
		// the last stop's marker is drawn on top of any it covers
		Point last = map.getProjection().toScreenLocation(stops.get(6));
		// Taps the screen point of the seventh stop and expects its detail card to show.
		AppRun.tap(mapView, last.x, last.y);
		assertTrue(find(R.id.map_detail).isShown());
		assertEquals("Vasútállomás", text(R.id.mdp_title));
	}

	@Test
	public void tripMapDrawerListsTheStopsOpensAgainAndAStopOpensItsDepartures() throws Exception {
		tripMap();
		View button = find(R.id.dsmf_left_button);
		button.performClick();
		// runFrames lets the drawer's opening animation play out for 1000 ms before the list is
		// read.
		AppRun.runFrames(main, 1000);
		ListView drawer = find(R.id.dsmf_left_list);
		List<String> names = new ArrayList<>();
		// Reads every second adapter row, at positions 0, 2, 4 and so on, where the seven stop
		// names are.
		for (int i = 0; i < drawer.getCount(); i += 2) {
			names.add(row(drawer.getAdapter().getView(i, null, drawer)));
		}
		assertEquals(asList("1. - Vasútállomás", "2. - Sportcsarnok", "3. - Liget", "4. - Kórház", "5. - Főtér", "6. - Városháza",
				"7. - Vasútállomás"), names);
		// The drawer's header closes it, and the button that opens it is shown again.
		find(R.id.dssl_header_panel).performClick();
		AppRun.runFrames(main, 1000);
		assertTrue(button.isShown());
		button.performClick();
		AppRun.runFrames(main, 1000);
		// Position 2 is the second stop's row (Sportcsarnok), since the stop names sit at even
		// positions.
		drawer.performItemClick(drawer.getChildAt(2), 2, drawer.getItemIdAtPosition(2));
		// the departures of Sportcsarnok's stand (online they come from the hidden live protocol)
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment);
		assertEquals(61, AppRun.top(main).getArguments().getInt("stationId"));
	}

	@Test
	public void tripMapButtonIsInactiveOfflineAndOpensTheMapOnceOnline() throws Exception {
		AppRun.setOnline(false);
		stops("10", "05:40");
		ImageView button = find(R.id.did_map);
		// Offline the map button shows the inactive icon, and a tap leaves the stop list on top.
		assertEquals(R.drawable.map_inaktiv, icon(button));
		AppRun.tap(button, 10, 10);
		assertTrue(AppRun.top(main) instanceof DuctStationFragment);
		AppRun.setOnline(true);
		// Going online swaps the icon without reopening the screen, and the same tap then opens
		// the map.
		assertEquals(R.drawable.map, icon(button));
		AppRun.tap(button, 10, 10);
		mapShown();
	}

	// Live vehicles, delays, cancelled trips

	@Test
	public void liveRequestsFailQuietlyAndEachScreenKeepsItsTimetableAndOneTimer() throws Exception {
		// a new process starts with no poller; the one of the tests before keeps its own listeners
		ReflectionHelpers.setStaticField(BusInfoPoller.class, "instance", null);
		// With the poller reset, this test's grid creates the first poller and its listeners.
		LinearLayout grid = grid("1");
		BusInfoPoller poller = BusInfoPoller.getInstance();
		AppRun.waitFor(() -> poller.getLastResult() != null && poller.getLastResult().getStatus() == AsyncTask.Status.FINISHED);
		// The finished request failed quietly: it produced an empty vehicle list and threw
		// nothing.
		assertTrue(poller.getLastResult().getBusInfos().isEmpty());
		// the cancelled-trips request of the load ran before the poll and marked nothing
		for (View cell : cells(grid, new ArrayList<>())) {
			Duct duct = (Duct) cell.getTag();
			assertFalse(((TimeTableDuctCellView) cell).isActive());
			assertEquals(!duct.isLowFloor(), cell.findViewById(R.id.ttddi_stairs).isShown());
			assertFalse(cell.findViewById(R.id.ttddi_deleted).isShown());
		}
		// The grid's count of waiting timer threads is the baseline; each screen opened or left
		// afterwards must return to it.
		long timers = repeatingTimers();
		ListView stops = open(grid, "07:00");
		AppRun.waitFor(() -> repeatingTimers() == timers);
		// Kept so the wait on the map screen can tell a new poll from the grid's poll.
		BusInfoLoader gridResult = poller.getLastResult();
		find(R.id.did_map).performClick();
		// the stops' markers stay after the vehicles' request
		AppRun.waitFor(() -> AppRun.top(main) instanceof DuctStationMapFragment && poller.getLastResult() != gridResult
				&& poller.getLastResult().getStatus() == AsyncTask.Status.FINISHED && markers(((DuctStationMapFragment) AppRun.top(main)).map).size() == 5);
		main.onBackPressed();
		AppRun.waitFor(() -> AppRun.top(main) instanceof DuctStationFragment && repeatingTimers() == timers);
		// the stop list's delay request ran before the map's (one queue of requests) and left no delay
		assertEquals("07:00 1. - Vasútállomás", row(stops.getChildAt(0)));
		stops.performItemClick(stops.getChildAt(2), 2, stops.getItemIdAtPosition(2));
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment);
		AppRun.waitFor(() -> repeatingTimers() == timers);
		main.onBackPressed();
		// Two back presses lead from the stand's departures through the stop list to the grid.
		main.onBackPressed();
		AppRun.waitFor(() -> AppRun.top(main) instanceof TimeTableFragment && repeatingTimers() == timers);
	}

	@Test
	public void connectionLostForAPollIntervalAndBackLeavesNoFailingPollAndTheGridShown() throws Exception {
		// A copy-on-write list, because the handler can be called from any thread that dies.
		List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous handler and interval property are saved here and restored in the finally
		// block.
		Object interval = System.getProperties().get("binf.request.interval.sec");
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			// a new poller reads the shortest interval
			ReflectionHelpers.setStaticField(BusInfoPoller.class, "instance", null);
			// Set before the grid is opened, so the poller that the grid creates reads an interval
			// of 5 seconds.
			System.getProperties().put("binf.request.interval.sec", 5);
			LinearLayout grid = grid("1");
			AppRun.setOnline(false);
			// Stays offline for 6 seconds, longer than one 5-second interval, so at least one poll
			// falls into the offline time.
			long back = System.currentTimeMillis() + 6000;
			AppRun.waitFor(() -> System.currentTimeMillis() > back);
			AppRun.setOnline(true);
			// Another 6 seconds online gives at least one poll after the connection is back.
			long polled = System.currentTimeMillis() + 6000;
			AppRun.waitFor(() -> System.currentTimeMillis() > polled);
			// No thread ended with an uncaught exception during either period.
			assertEquals(asList(), thrown);
			assertEquals(19, rows(grid).size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			System.getProperties().put("binf.request.interval.sec", interval);
		}
	}

	// The way there, as a user goes

	private ListView lines() throws Exception {
		// AppRun.start returns the started main activity, and the timetable button on the main
		// screen opens the line list.
		main = AppRun.start();
		main.findViewById(R.id.main_time_table).performClick();
		AppRun.waitFor(() -> AppRun.top(main) instanceof TimeTableLineListFragment && ((ListView) find(R.id.time_table_list)).getCount() > 0);
		return find(R.id.time_table_list);
	}

	private void search(String query, int count) throws Exception {
		// Search goes through the options menu: expand the action view, then set the query without
		// submitting it.
		MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(query, false);
		ListView list = find(R.id.time_table_list);
		// Waits until both the adapter count and the laid-out row count equal the expected count.
		AppRun.waitFor(() -> list.getCount() == count && list.getChildCount() == count);
	}

	private LinearLayout grid(String line) throws Exception {
		lines();
		return open(line);
	}

	private LinearLayout open(String line) throws Exception {
		ListView list = find(R.id.time_table_list);
		// Only rows already laid out are searched, and every row whose number equals the line is
		// clicked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.tt_number)).getText().toString().equals(line)) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
			}
		}
		AppRun.waitFor(() -> AppRun.top(main) instanceof TimeTableFragment);
		return loaded(find(R.id.ttd_duct));
	}

	/** The grid once its departures are shown and the progress dialog is closed. */
	private static LinearLayout loaded(LinearLayout grid) throws Exception {
		// Waits until the grid has rows and the latest dialog, the loading progress, is no longer
		// showing.
		AppRun.waitFor(() -> grid.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return grid;
	}

	private ListView stops(String line, String departure) throws Exception {
		return open(grid(line), departure);
	}

	private ListView open(LinearLayout grid, String departure) throws Exception {
		cell(grid, departure).performClick();
		// Waits until the stop list is on top and has laid-out rows.
		AppRun.waitFor(() -> AppRun.top(main) instanceof DuctStationFragment && ((ListView) find(R.id.dsd_duct_list)).getChildCount() > 0);
		return find(R.id.dsd_duct_list);
	}

	private GoogleMap tripMap() throws Exception {
		stops("10", "05:40");
		find(R.id.did_map).performClick();
		return mapShown();
	}

	/** The trip map once its route is drawn. */
	private GoogleMap mapShown() throws Exception {
		// Waits until the map fragment is on top, its map is set and at least one polyline has
		// been drawn.
		AppRun.waitFor(() -> AppRun.top(main) instanceof DuctStationMapFragment && ((DuctStationMapFragment) AppRun.top(main)).map != null
				&& !((List<?>) ReflectionHelpers.getField(((DuctStationMapFragment) AppRun.top(main)).map, "polylines")).isEmpty());
		return ((DuctStationMapFragment) AppRun.top(main)).map;
	}

	private static Map<Marker, ?> markers(GoogleMap map) {
		return ReflectionHelpers.getField(map, "markers");
	}

	// What the screens show

	private <T extends View> T find(int id) {
		// Searches only the top fragment's view, so views of fragments below it are not found.
		return AppRun.top(main).getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private int background(int id) {
		return ((ColorDrawable) find(id).getBackground()).getColor();
	}

	private static int icon(ImageView view) {
		// The resource id the drawable was created from, which identifies the icon shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Forgets the activities started before (the start-up's). */
	private void startedBefore() {
		// Empty loop body: getNextStartedActivity removes one intent per call until none is left.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	/** A list row's visible texts, also of a row not in a window. */
	private static String row(View view) {
		// A view that is not visible adds no text, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			// Children are visited depth first, each text separated by a space; for example
			// "05:40" and "1. - Vasútállomás" become "05:40 1. - Vasútállomás".
			text += " " + row(((ViewGroup) view).getChildAt(i));
		}
		// Collapses the runs of spaces left by hidden or empty views.
		return text.replaceAll("\\s+", " ").trim();
	}

	/** The grid's hour rows as "hour minute …", a departure's sign before its minute. */
	private static List<String> rows(LinearLayout grid) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Joins an hour row's shown texts, for example "23", "*", "00", "*", "20" become "23 *
			// 00 * 20".
			rows.add(String.join(" ", AppRun.shownTexts(grid.getChildAt(i))));
		}
		return rows;
	}

	private static List<View> cells(View view, List<View> cells) {
		// Collects only grid cells that carry a trip in their tag; it does not descend into a
		// collected cell, and untagged cells are skipped.
		if (view instanceof TimeTableDuctCellView && view.getTag() != null) {
			cells.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				cells(((ViewGroup) view).getChildAt(i), cells);
			}
		}
		return cells;
	}

	private static View cell(LinearLayout grid, String departure) {
		for (View cell : cells(grid, new ArrayList<>())) {
			Duct duct = (Duct) cell.getTag();
			// Formats the trip's start as zero-padded HH:mm, for example hour 5 and minute 0
			// become "05:00".
			if (String.format("%02d:%02d", duct.getStartHour(), duct.getStartMinute()).equals(departure)) {
				return cell;
			}
		}
		// Fails the test when no cell has that start time.
		throw new AssertionError("no departure " + departure);
	}

	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		// Formatted as yyyy-MM-dd so that only the date is compared.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** Timers waiting for their next run: a repeating one always is, a one-shot one only until it has run. */
	private static long repeatingTimers() {
		// java.util.Timer threads are named "Timer-" plus a number, and a timer waiting for a
		// scheduled run is in TIMED_WAITING.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-") && t.getState() == Thread.State.TIMED_WAITING).count();
	}
}
