/*
 * Drives the route-planning screens end to end under Robolectric with the Hungarian resources:
 * finding A and B by text, the current place, a tap on the map, date, time and options, swapping
 * and clearing, planning against the route service, a route's detail and map, and saving and
 * reopening a plan as a favourite. Each test starts the main activity, clicks its route-planning
 * tile and builds NavigationActivity from the intent that click started. The helpers then work
 * only on the fragment currently in nav_container. The DeviceGeocoder shadow answers from one
 * static list, which give fills and noAddresses clears before every test, so no addresses carry
 * over from one test to the next.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import app.geocode.PlanState;
import app.net.http.RoutePlan;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.settings.DKVCustomPreferences;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlan;
import com.melvaro.menetrend.core.sql.favourite.navplan.FavouriteNavPlanProvider;

import java.net.ServerSocket;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The route-planning jobs, from the main screen's route-planning tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hu", shadows = PlanningJobsTest.DeviceGeocoder.class)
public class PlanningJobsTest {

	/**
	 * The device's geocoder service: it answers the calls the app makes with the addresses a test
	 * gives it, a name search with those inside its box (Robolectric's own geocoder answers only
	 * the listener calls, and per instance).
	 */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static so that every Geocoder the app creates sees the same addresses, including ones
		 * created before or after a test calls give.
		 */
		static final List<Address> addresses = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// The coordinates are ignored, and the first max addresses are returned in the order
			// they were given. The result is a copy, so the app cannot change the shared list
			// through it; with max 0 or no addresses it is empty.
			return new ArrayList<>(addresses.subList(0, Math.min(max, addresses.size())));
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) {
			// The searched name is ignored; only the box filters.
			List<Address> inside = new ArrayList<>();
			for (Address a : addresses) {
				// All four bounds are inclusive. The box is not wrapped across the antimeridian,
				// so a west greater than east matches nothing.
				if (south <= a.getLatitude() && a.getLatitude() <= north && west <= a.getLongitude() && a.getLongitude() <= east) {
					inside.add(a);
				}
			}
			// Truncated to max after filtering, in the order of the shared list.
			return new ArrayList<>(inside.subList(0, Math.min(max, inside.size())));
		}
	}

	/**
	 * Set by every helper that starts the app; the other helpers read it.
	 */
	private MainActivity main;
	/**
	 * Null until openPlanner builds it; planTram uses null to decide whether it must open the
	 * planner itself.
	 */
	private NavigationActivity nav;

	@Before
	public void noAddresses() {
		// Clears the shared static list before each test; without this, a test that expects no
		// address would still find the ones an earlier test gave.
		DeviceGeocoder.addresses.clear();
	}

	// --- A and B by text

	@Test
	public void localPlacesComeFirstAndPickingOneSetsThePoint() throws Exception {
		give("Vasút utca", "1", 47.5200, 21.6300);
		planner();
		// search returns only after the list has an adapter and the screen has settled, so the
		// count below sees every row.
		ListView rows = search(R.id.nsre_panel_a, "Vasút");
		assertEquals(3, rows.getCount()); // stands 91, 92 and the sales point, not the address
		click(rows, 0);
		assertEquals("Vasútállomás,1. kocsiállás", text(R.id.nsre_title_a));
		// The picked row moves the start to the stand's stored coordinates, not to the given
		// address, checked to within 1e-4 degrees.
		assertAt(nav.getPlan().getStart().location, 47.5181, 21.6293);
	}

	@Test
	public void theGeocoderAnswersWhatTheDatabaseHasNot() throws Exception {
		give("Piac utca", "20", 47.5330, 21.6400);
		give("Tanya dűlő", "1", 47.6200, 21.6268); // 10 km out, within the district's 15 km
		// About 0.38 degrees of latitude north, roughly 42 km, so well beyond the 15 km the
		// address above is allowed.
		give("Messzi út", "1", 47.9, 21.6);
		planner();
		ListView rows = search(R.id.nsre_panel_b, "Piac utca");
		assertEquals(2, rows.getCount()); // the address outside the district is dropped
		click(rows, 0);
		// The title is the locality, a comma, then the street and number, as give builds them.
		assertEquals("Város,Piac utca 20", text(R.id.nsre_title_b));
		assertAt(nav.getPlan().getEnd().location, 47.5330, 21.6400);
	}

	@Test
	public void offlineTheGeocoderFindsNothing() throws Exception {
		give("Piac utca", "20", 47.5330, 21.6400);
		planner();
		// Going offline only after the planner is open means that only the search itself runs
		// offline.
		AppRun.setOnline(false);
		ListView rows = search(R.id.nsre_panel_b, "Piac utca");
		assertEquals(0, rows.getCount());
	}

	// --- my place

	@Test
	public void myPlaceIsTheCurrentLocationNamedByTheGeocoder() throws Exception {
		// The given address sits exactly at the place myPlace sets as the current location.
		give("Piac utca", "20", 47.5330, 21.6260);
		myPlace();
		assertEquals("Város,Piac utca 20", text(R.id.nsre_title_a));
		assertAt(nav.getPlan().getStart().location, 47.5330, 21.6260);
	}

	@Test
	public void myPlaceWithoutAnAddressKeepsItsName() throws Exception {
		myPlace();
		// No address was given, so the geocoder returns an empty list and the title keeps the
		// screen's own name for the current place.
		assertEquals("Saját hely", text(R.id.nsre_title_a));
		assertAt(nav.getPlan().getStart().location, 47.5330, 21.6260);
	}

	// --- the map picker

	@Test
	public void aTapOnTheMapSetsThePointAndOkReturnsToThePlan() throws Exception {
		give("Egyetem tér", "1", 47.5441, 21.6251);
		// The map picker has to be reached through B's panel; the returned LatLng is computed from
		// the map's projection before the tap.
		LatLng tapped = tapTheMapForB();
		assertEquals("Város,Egyetem tér 1", text(R.id.npfm_adddress_detail));
		top(R.id.npfm_address_ok).performClick();
		AppRun.idle();
		// OK closes the map picker and returns to the plan, but leaves NavigationActivity running.
		assertFalse(nav.isFinishing());
		assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("Város,Egyetem tér 1", text(R.id.nsre_title_b));
		assertAt(nav.getPlan().getEnd().location, tapped.latitude, tapped.longitude);
	}

	@Test
	public void aTapWithoutAnAddressSetsNothing() throws Exception {
		tapTheMapForB();
		// Without an address the detail text stays empty and B keeps a null location.
		assertEquals("", text(R.id.npfm_adddress_detail));
		assertNull(nav.getPlan().getEnd().location);
	}

	// --- date, time, time mode, options, swap, clear

	@Test
	public void dateTimeModeOptionsSwapAndClear() throws Exception {
		planner();
		Calendar tomorrow = Calendar.getInstance();
		// Calendar.add carries into the month and year, so on the 31st of a month this gives the
		// 1st of the next one.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		top(R.id.nst_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		ok(date);
		setTime(8, 15);
		// The expected text uses DateFormat's medium style in the default locale, so the check
		// follows the runtime's own spelling of the date.
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(tomorrow.getTime()), text(R.id.nst_date));
		assertEquals("08:15", text(R.id.nst_time));
		Calendar when = Calendar.getInstance();
		when.setTime(nav.getPlan().date);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
		// Compared as minutes since midnight: 8 * 60 + 15 = 495.
		assertEquals(8 * 60 + 15, when.get(Calendar.HOUR_OF_DAY) * 60 + when.get(Calendar.MINUTE));

		((Spinner) top(R.id.nst_timing)).setSelection(1);
		settings();
		// Walk-only clears the bus, tram and trolley boxes and disables the low-floor box, which
		// is checked before it is clicked.
		check(R.id.nsc_walk_only);
		PlanState plan = nav.getPlan();
		assertTrue(plan.walkOnly && !plan.bus && !plan.tram && !plan.trolley);
		assertFalse(top(R.id.nsc_low_floor_only).isEnabled());
		// Checking bus turns walk-only off again, which enables the low-floor box for the next
		// click.
		check(R.id.nsc_bus);
		check(R.id.nsc_low_floor_only);
		((Spinner) top(R.id.nsc_setting_attribs)).setSelection(1);
		AppRun.idle();
		// plan was fetched before these clicks, so these checks show that the views change that
		// same PlanState object.
		assertTrue(!plan.walkOnly && plan.bus && plan.lowFlow && !plan.tram);
		assertEquals(PlanState.PlanOption.arrive, plan.timeMode);
		assertEquals(PlanState.AttributeIndex.leastWalking, plan.preference);

		pick(R.id.nsre_panel_a, "Vasút");
		pick(R.id.nsre_panel_b, "Egyetem");
		top(R.id.nsre_reverse).performClick();
		// After the swap, A and B have exchanged titles.
		assertEquals("Egyetem,1. kocsiállás", text(R.id.nsre_title_a));
		assertEquals("Vasútállomás,1. kocsiállás", text(R.id.nsre_title_b));
		top(R.id.nsre_delete_a).performClick();
		// Clearing A brings back the panel's placeholder title and nulls the start location.
		assertEquals("Honnan?", text(R.id.nsre_title_a));
		assertNull(plan.getStart().location);

		// a new plan keeps its own day when only the time is picked
		nav.onBackPressed();
		openPlanner();
		setTime(9, 0);
		when.setTime(nav.getPlan().date);
		// Only the day of the year is compared; the time set above is not checked here.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
	}

	// --- plan

	@Test
	public void anIncompletePlanShowsItsMessage() throws Exception {
		planner();
		pick(R.id.nsre_panel_a, "Vasút");
		// Only A is set, so pressing the plan button must show the toast instead of planning.
		top(R.id.npp_planning).performClick();
		assertEquals("Adja meg a kiindulási és a célpontot!", ShadowToast.getTextOfLatestToast());
		Dialog wait = ShadowDialog.getLatestDialog();
		// Passes either when no dialog was ever created or when the latest one is not showing.
		assertFalse(wait != null && wait.isShowing());
	}

	@Test
	public void planningShowsTheWaitMessageThenUpToThreeRoutes() throws Exception {
		// Builds a plan from the Vasútállomás stand to Egyetem at 07:00 with trams allowed.
		ListView results = planTram(true);
		assertEquals(3, results.getCount());
		View row = results.getChildAt(0);
		// The total time row reads as departure, a dash, arrival, then the length in minutes.
		assertEquals("07:19 - 07:31 12 perc", ((TextView) row.findViewById(R.id.nri_total_time)).getText().toString());
		assertEquals("=0 m", ((TextView) row.findViewById(R.id.nri_total_walking_distance)).getText().toString());
		ViewGroup strip = row.findViewById(R.id.nri_section_container);
		assertEquals(3, strip.getChildCount()); // walk, tram 1, walk
		// Child 1 of the strip is the tram section, labelled with the line number.
		assertEquals("1", ((TextView) strip.getChildAt(1).findViewById(R.id.nrs_tram_text)).getText().toString());
		// The second route leaves 20 minutes after the first one.
		assertEquals("07:39 - 07:51 12 perc", ((TextView) results.getChildAt(1).findViewById(R.id.nri_total_time)).getText().toString());
	}

	@Test
	public void noRouteShowsItsMessage() throws Exception {
		ListView results = planTram(false);
		assertEquals("Nem található útvonal.", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the result list must stay hidden.
		assertFalse(results.isShown());
	}

	@Test
	public void aStoppedPlannerShowsTheServerError() throws Exception {
		planner();
		// Port 0 makes the system pick a free port; the socket closes at the end of the try, so
		// nothing is listening there and the request is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			// Set after planner has run, and planTram skips planner because nav is no longer null,
			// so the plan request is made against this address.
			System.setProperty("req.uri", "http://127.0.0.1:" + closed.getLocalPort() + "/plan");
		}
		ListView results = planTram(true);
		assertEquals("Az útvonaltervező nem érhető el.", ShadowToast.getTextOfLatestToast());
		assertFalse(results.isShown());
	}

	// --- a route's detail

	@Test
	public void aRouteShowsTabsMapAndLegs() throws Exception {
		ListView results = planTram(true);
		// Clicking row 1 opens the detail of the second route, 07:39.
		click(results, 1);
		assertEquals("07:39 - 07:51 12 perc", text(R.id.nri_total_time));
		// The third tab switches to the third route, which getRoute(2) below reads by the same
		// zero-based index.
		top(R.id.nrf_plan_2).performClick();
		assertEquals("07:59 - 08:11 12 perc", text(R.id.nri_total_time));

		PlanState plan = nav.getPlan();
		RoutePlan.Route route = nav.getRoutePlan().getRoute(2);
		// The map is read from the private field map of the detail fragment, which is found by its
		// tag.
		GoogleMap map = ReflectionHelpers.getField(nav.getSupportFragmentManager().findFragmentByTag("RouteResultFragment"), "map");
		List<Integer> colours = new ArrayList<>();
		// The lines are in drawing order, which matches the legs: walk, tram, walk.
		for (Polyline line : ReflectionHelpers.<List<Polyline>>getField(map, "polylines")) {
			colours.add(line.getColor());
		}
		int walking = RoutePlan.TransportMode.walking.getColor();
		assertEquals(Arrays.asList(walking, RoutePlan.TransportMode.tram.getColor(), walking), colours);
		List<LatLng> at = new ArrayList<>();
		List<LatLng> labels = new ArrayList<>();
		for (Map.Entry<Marker, MarkerOptions> marker : ReflectionHelpers.<Map<Marker, MarkerOptions>>getField(map, "markers").entrySet()) {
			(marker.getValue().getAnchorU() == 1f ? labels : at).add(marker.getKey().getPosition());
		}
		assertAt(at.get(0), plan.getStart().location);
		assertAt(at.get(1), plan.getEnd().location);
		// Leg 1 is the tram leg. Every one of its stops must have a marker, but only stop 1 gets a
		// label.
		List<RoutePlan.LegStop> stops = route.legs.get(1).stops;
		for (RoutePlan.LegStop stop : stops) {
			assertTrue(at.contains(stop.getPosition()));
		}
		assertEquals(Arrays.asList(stops.get(1).getPosition()), labels);

		SlidingDrawer drawer = top(R.id.nrf_sliding_drawer);
		drawer.getHandle().performClick();
		// Advancing the main looper by one second lets the drawer finish opening before isOpened
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.isOpened());
		ExpandableListView legs = top(R.id.nrf_list);
		assertEquals(7, legs.getCount()); // A, walk, boarding, tram, alighting, walk, B
		// the tram's group view, reused for the boarding stop, shows that stop's marker
		ExpandableListAdapter groups = legs.getExpandableListAdapter();
		// Group 3's view is built first and then handed in as the convertView for group 2. The
		// marker icon must show even in a reused view.
		View boarding = groups.getGroupView(2, false, groups.getGroupView(3, false, null, legs), legs);
		assertEquals(View.VISIBLE, boarding.findViewById(R.id.nrli_line_icon).getVisibility());
		// Works through the ListView helper because ExpandableListView is a ListView. With nothing
		// expanded yet, flat position 3 is the tram group.
		click(legs, 3);
		assertTrue(legs.isGroupExpanded(3));
		List<String> times = new ArrayList<>();
		// The tram group's children are its stops, each read as its time and name.
		for (int i = 0; i < legs.getExpandableListAdapter().getChildrenCount(3); i++) {
			View child = legs.getExpandableListAdapter().getChildView(3, i, false, null, legs);
			times.add(((TextView) child.findViewById(R.id.nrcli_time)).getText() + " "
					+ ((TextView) child.findViewById(R.id.nrcli_detail)).getText());
		}
		// The three stops, two minutes apart, on the third route.
		assertEquals(Arrays.asList("08:03 Városháza", "08:05 Főtér", "08:07 Színház"), times);
	}

	// --- the plan as a favourite

	@Test
	public void aSavedPlanOpensFromTheFavouritesWithEveryOption() throws Exception {
		planner();
		pick(R.id.nsre_panel_a, "Vasút");
		pick(R.id.nsre_panel_b, "Egyetem");
		((Spinner) top(R.id.nst_timing)).setSelection(1);
		settings();
		check(R.id.nsc_low_floor_only);
		// Trolley was on before this click; the check below reads it as unchecked, so this click
		// cleared it.
		check(R.id.nsc_trolley);
		((Spinner) top(R.id.nsc_setting_attribs)).setSelection(2);
		AppRun.idle();
		ImageView star = top(R.id.npp_favourite);
		star.performClick();
		star.performClick(); // saved once only
		// The star shows the filled drawable after the second click, so that click did not remove
		// the saved plan.
		assertEquals(R.drawable.fav_yellow, shadowOf(star.getDrawable()).getCreatedFromResId());

		ListView favourites = favouritePlans();
		// One row after two clicks, so the second click did not save the plan again.
		assertEquals(1, favourites.getCount());
		click(favourites, 0);
		// Clicking a saved plan starts NavigationActivity, which is built from that intent so its
		// extras reach the screen.
		nav = Robolectric.buildActivity(NavigationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppRun.idle();
		assertEquals("Vasútállomás,1. kocsiállás", text(R.id.nsre_title_a));
		assertEquals("Egyetem,1. kocsiállás", text(R.id.nsre_title_b));
		assertAt(nav.getPlan().getStart().location, 47.5181, 21.6293);
		// The time mode comes back as position 1, which is arrive.
		assertEquals(1, ((Spinner) top(R.id.nst_timing)).getSelectedItemPosition());
		settings();
		boolean[] boxes = new boolean[5];
		int[] ids = { R.id.nsc_walk_only, R.id.nsc_bus, R.id.nsc_tram, R.id.nsc_trolley, R.id.nsc_low_floor_only };
		for (int i = 0; i < ids.length; i++) {
			boxes[i] = ((CheckBox) top(ids[i])).isChecked();
		}
		// In the order of ids: walk-only, bus, tram, trolley, low floor.
		assertTrue(Arrays.equals(new boolean[] { false, true, true, false, true }, boxes));
		assertEquals(2, ((Spinner) top(R.id.nsc_setting_attribs)).getSelectedItemPosition());
		PlanState plan = nav.getPlan();
		assertTrue(plan.lowFlow && !plan.trolley && plan.timeMode == PlanState.PlanOption.arrive
				&& plan.preference == PlanState.AttributeIndex.fewestTransfers);
	}

	@Test
	public void offlineASavedPlanDoesNotOpen() throws Exception {
		main = AppRun.start();
		PlanState saved = new PlanState();
		saved.getStart().name = "A";
		saved.getStart().location = AppRun.location(47.5181, 21.6293);
		saved.getEnd().name = "B";
		saved.getEnd().location = AppRun.location(47.5441, 21.6251);
		// The plan is stored directly through the provider, without going through the planner's
		// screens.
		FavouriteNavPlanProvider.insertNavPlan(new FavouriteNavPlan(saved));
		AppRun.setOnline(false);
		ListView favourites = favouritePlans();
		// Clearing the earlier starts means only a start caused by the click below could be seen.
		shadowOf(main).clearNextStartedActivities();
		click(favourites, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// --- settings from the planner's menu

	@Test
	public void theMenuOpensTheSettings() throws Exception {
		planner();
		// Fires the settings item of the planner's options menu.
		shadowOf(nav).getOptionsMenu().performIdentifierAction(R.id.action_settings, 0);
		Intent settings = shadowOf(nav).getNextStartedActivity();
		assertEquals(DKVCustomPreferences.class.getName(), settings.getComponent().getClassName());
		// The settings activity is set up from the started intent and must not finish right away.
		assertFalse(Robolectric.buildActivity(DKVCustomPreferences.class, settings).setup().get().isFinishing());
	}

	// --- the user's way through the screens

	/** the main screen, then its route-planning tile */
	private void planner() throws Exception {
		main = AppRun.start();
		openPlanner();
	}

	private void openPlanner() throws Exception {
		// The tile only starts an activity; the new activity is built from the intent that
		// shadowOf records.
		main.findViewById(R.id.main_layout_navigation).performClick();
		nav = Robolectric.buildActivity(NavigationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppRun.idle();
	}

	/** A or B's panel, then the pattern typed into the point finder */
	private ListView search(int panel, String pattern) throws Exception {
		open(panel);
		EditText field = top(R.id.npf_pattern);
		// The field takes focus before the text is set, as it does when a user types.
		field.requestFocus();
		field.setText(pattern);
		ListView rows = top(R.id.npf_list);
		// Polls until the finder has attached an adapter, then waits for the screen to settle so
		// every row is present.
		AppRun.waitFor(() -> rows.getAdapter() != null);
		AppRun.settle();
		return rows;
	}

	private void pick(int panel, String pattern) throws Exception {
		// Always the first row.
		click(search(panel, pattern), 0);
	}

	private void open(int panel) {
		top(panel).performClick();
		AppRun.idle();
		// Every opened panel waits past the finder's double-tap guard before anything else is
		// done.
		userPause();
	}

	private void myPlace() throws Exception {
		main = AppRun.start();
		// The location is set before the planner opens.
		AppRun.setLocation(47.5330, 21.6260);
		openPlanner();
		open(R.id.nsre_panel_a);
		// The left panel must be enabled, which shows that the current place has been found.
		assertTrue(top(R.id.npf_left_panel).isEnabled());
		top(R.id.npf_left_panel).performClick();
		AppRun.settle();
		// After the pick, one entry remains on the back stack.
		assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** B's panel, the map, a tap on it; returns where the tap was */
	private LatLng tapTheMapForB() throws Exception {
		main = AppRun.start();
		AppRun.setLocation(47.5330, 21.6260);
		openPlanner();
		open(R.id.nsre_panel_b);
		top(R.id.npf_right_panel).performClick();
		AppRun.idle();
		View view = top(R.id.npfm_map);
		int x = view.getWidth() / 4, y = view.getHeight() / 4; // off the current place's marker
		// Used only for its projection, so the tapped point can be turned into the LatLng the app
		// should store.
		GoogleMap map = ReflectionHelpers.getField(nav.getSupportFragmentManager().findFragmentById(R.id.nav_container), "map");
		LatLng at = map.getProjection().fromScreenLocation(new Point(x, y));
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.settle();
		return at;
	}

	/** A at the Vasútállomás stand, B at Egyetem, today 07:00, trams allowed or not, then the plan button */
	private ListView planTram(boolean tram) throws Exception {
		// Tests that have already opened the planner, such as the stopped-server test, keep their
		// own nav and settings.
		if (nav == null) {
			planner();
		}
		pick(R.id.nsre_panel_a, "Vasút");
		pick(R.id.nsre_panel_b, "Egyetem");
		setTime(7, 0);
		if (!tram) {
			settings();
			// The tram box starts checked, so this click turns trams off.
			check(R.id.nsc_tram);
		}
		top(R.id.npp_planning).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog must already be showing right after the click, before any waiting.
		assertTrue(wait.isShowing());
		assertEquals("Útvonal tervezése…", shadowOf((android.app.ProgressDialog) wait).getMessage().toString());
		// Waits until the dialog closes, which happens with results, an error toast or the
		// no-route toast.
		AppRun.waitFor(() -> !wait.isShowing());
		ListView results = top(R.id.nrp_result_list);
		return results;
	}

	private ListView favouritePlans() throws Exception {
		main.findViewById(R.id.main_layout_favorites).performClick();
		AppRun.idle();
		((Spinner) main.findViewById(R.id.fp_spinner)).setSelection(3);
		ListView favourites = main.findViewById(R.id.fp_list);
		// Waits until at least one saved plan has loaded.
		AppRun.waitFor(() -> favourites.getCount() > 0);
		return favourites;
	}

	private void setTime(int hour, int minute) {
		top(R.id.nst_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		ok(time);
	}

	/** the settings group expanded */
	private void settings() {
		ExpandableListView list = top(R.id.ns_settings);
		click(list, 0);
	}

	private void check(int box) {
		top(box).performClick();
		AppRun.idle();
	}

	private static void ok(android.app.AlertDialog dialog) {
		// Confirms with the positive button, so the dialog's listener stores the value.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	private static void click(ListView list, int position) {
		// performItemClick needs the row's own view, and a ListView's children are only its
		// visible rows. For example, with row 2 first on screen, position 3 is child 1.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		AppRun.idle();
	}

	/** a view of the screen on top (the fragments below stay in place) */
	private <T extends View> T top(int id) {
		// The top fragment in nav_container; nav must already be set.
		return nav.getSupportFragmentManager().findFragmentById(R.id.nav_container).getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) top(id)).getText().toString();
	}

	private static void give(String street, String number, double lat, double lon) {
		// Every address gets the same locality, so titles read as "Város," followed by the street
		// and number.
		Address address = new Address(Locale.getDefault());
		address.setLocality("Város");
		address.setThoroughfare(street);
		address.setSubThoroughfare(number);
		address.setLatitude(lat);
		address.setLongitude(lon);
		DeviceGeocoder.addresses.add(address);
	}

	/** a user's pause: the keyboard comes up, the finder's guard against double taps (1 s) passes */
	private static void userPause() {
		// 1100 ms, 100 ms beyond that guard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private static void assertAt(Location location, double lat, double lon) {
		// The tolerance of 1e-4 degrees is about 11 m of latitude.
		assertEquals(lat, location.getLatitude(), 1e-4);
		assertEquals(lon, location.getLongitude(), 1e-4);
	}

	private static void assertAt(LatLng position, Location location) {
		// Checks a map position against a location with the same tolerance.
		assertAt(location, position.latitude, position.longitude);
	}
}
