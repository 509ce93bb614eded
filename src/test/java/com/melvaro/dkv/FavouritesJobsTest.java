/*
 * Tests the favourites feature end to end under Robolectric. Each test starts the app with
 * AppRun.start, saves items from the timetable, stop, near-place map and route-planner screens,
 * then opens the favourites screen and works through its spinner modes. The saving helpers return
 * to MainFragment when done, so the next helper starts from the main screen. Waits poll a visible
 * outcome (a list filled, a DAO row present, an adapter swapped), and AppRun.settle lets
 * background loads finish before the screen changes.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.util.TransitApplication;
import app.ui.departures.DuctItemView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.melvaro.dkv.favourite.FavouriteFragment;
import com.melvaro.dkv.favourite.LineAdapter;
import com.melvaro.dkv.favourite.NavPlanAdapter;
import com.melvaro.dkv.favourite.NearPlaceAdapter;
import com.melvaro.dkv.favourite.StationAdapter;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.nearplaces.NearPlaceDetailFragment;
import com.melvaro.dkv.station.VirtualStationFragment;
import com.melvaro.dkv.timetable.TimeTableFragment;
import com.melvaro.menetrend.core.util.map.BaseMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourites saved on their screens, then listed, searched, opened and deleted on the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

	/**
	 * Spinner positions of the favourites screen's modes. Each one also indexes into ADAPTERS the
	 * adapter class that shows that mode.
	 */
	private static final int LINES = 0, STANDS = 1, PLACES = 2, PLANS = 3;
	/**
	 * select knows the spinner change took effect when fp_list holds an instance of
	 * ADAPTERS[mode].
	 */
	private static final Class<?>[] ADAPTERS = { LineAdapter.class, StationAdapter.class, NearPlaceAdapter.class, NavPlanAdapter.class };
	/** POI 1001 of the sample data */
	private static final LatLng OFFICE = new LatLng(47.5320, 21.6275);

	private MainActivity main;

	private void backToMain() {
		// Each back press is followed by idle, so the fragment transaction has run before the top
		// fragment is read again.
		while (!(AppRun.top(main) instanceof MainFragment)) {
			main.onBackPressed();
			AppRun.idle();
		}
	}

	private static void clickRow(ListView list, int position) {
		// The row's view is built from the adapter and passed to the list's click handling with
		// its position and item id, so a row that is not laid out can be clicked too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		AppRun.idle();
	}

	private static View withTag(View view, Class<?> type) {
		// Depth-first search for the first view of the given type that has a tag; a tagless view
		// of that type is passed over.
		if (type.isInstance(view) && view.getTag() != null) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = withTag(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Timetable → line 1 → its star; then its first departure → the stop Városháza → its star. Done offline: the
	 * screens then show the local timetable and start no live requests.
	 */
	private void saveLineAndStand() throws Exception {
		// The network comes back on at the end, so the steps after this helper run online.
		AppRun.setOnline(false);
		main.findViewById(R.id.main_time_table).performClick();
		// The list is looked up again on every poll, because the timetable screen is created only
		// after the click.
		AppRun.waitFor(() -> main.findViewById(R.id.time_table_list) != null && ((ListView) main.findViewById(R.id.time_table_list)).getCount() > 0);
		clickRow(main.findViewById(R.id.time_table_list), 0);
		// A DuctItemView with its tag set shows that the line screen has filled its rows.
		AppRun.waitFor(() -> withTag(AppRun.top(main).getView(), DuctItemView.class) != null);
		main.findViewById(R.id.ldi_favorite).performClick();
		// The star's effect is checked through the DAO, not through the screen.
		AppRun.waitFor(() -> TransitApplication.getLineFavourites().nameExists("1"));
		// The line screen's background work must finish before its row is clicked and the screen
		// changes.
		AppRun.settle();
		withTag(AppRun.top(main).getView(), DuctItemView.class).performClick();
		// The list needs more than one row because row 1 is clicked next; that row leads to the
		// Városháza stand.
		AppRun.waitFor(() -> main.findViewById(R.id.dsd_duct_list) != null && ((ListView) main.findViewById(R.id.dsd_duct_list)).getCount() > 1);
		clickRow(main.findViewById(R.id.dsd_duct_list), 1);
		// Both the fragment type and the adapter of vsp_list are checked, so the stand's screen
		// has loaded before its star is pressed.
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment && ((ListView) main.findViewById(R.id.vsp_list)).getAdapter() != null);
		main.findViewById(R.id.vst_favorite).performClick();
		AppRun.waitFor(() -> TransitApplication.getStationFavourites().existsStation("Városháza", 1));
		AppRun.settle();
		backToMain();
		AppRun.setOnline(true);
	}

	/** Near places map → zoom onto the customer office (the stand-in map takes taps only) → tap it → the card's star. */
	private void saveNearPlace() throws Exception {
		main.findViewById(R.id.main_near_places).performClick();
		AppRun.idle();
		BaseMapFragment map = (BaseMapFragment) AppRun.top(main);
		// The map object is awaited because the camera is moved next.
		AppRun.waitFor(() -> map.map != null);
		AppRun.settle();
		map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(OFFICE, 19));
		// The office's screen point is computed after the camera move, so it matches the zoomed
		// map.
		Point at = map.map.getProjection().toScreenLocation(OFFICE);
		// Touches go to the view of the map fragment's first child fragment.
		View mapView = map.getChildFragmentManager().getFragments().get(0).getView();
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
		AppRun.idle();
		// The detail card's title confirms that the tap picked the office before its star is
		// pressed.
		assertEquals("Ügyfélszolgálati iroda", ((TextView) main.findViewById(R.id.mdp_title)).getText().toString());
		main.findViewById(R.id.mdp_add_to_favorite).performClick();
		AppRun.waitFor(() -> TransitApplication.getNearPlaceFavourites().nameExists("Ügyfélszolgálati iroda"));
		AppRun.settle();
		backToMain();
	}

	/** Route planning → A: Egyetem, B: Piac (first search results) → the planner's star. */
	private void savePlan() throws Exception {
		main.findViewById(R.id.main_layout_navigation).performClick();
		// The tile click only records a started intent on main. The planner activity is built here
		// from that intent.
		Activity planner = Robolectric.buildActivity(NavigationActivity.class, started(NavigationActivity.class)).setup().get();
		AppRun.idle();
		pickPoint(planner, R.id.nsre_panel_a, "Egyetem");
		pickPoint(planner, R.id.nsre_panel_b, "Piac");
		// The plan is not checked here; the tests read it later from the favourites list.
		planner.findViewById(R.id.npp_favourite).performClick();
		planner.finish();
		AppRun.idle();
	}

	/** The next activity of that class that the main screen started, or null. */
	private Intent started(Class<?> type) {
		// Takes started intents in order until one targets the class. Intents for other classes,
		// and those with no component, are consumed on the way.
		for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null;) {
			if (type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	private static void pickPoint(Activity planner, int panel, String query) throws Exception {
		planner.findViewById(panel).performClick();
		// the finder's screen slides in
		AppRun.runFrames(planner, 300);
		EditText pattern = planner.findViewById(R.id.npf_pattern);
		pattern.requestFocus();
		pattern.setText(query);
		AppRun.waitFor(() -> planner.findViewById(R.id.npf_list) != null && ((ListView) planner.findViewById(R.id.npf_list)).getCount() > 0);
		// The first search result is taken as the point.
		clickRow(planner.findViewById(R.id.npf_list), 0);
	}

	/** Main screen → favourites tile → the spinner's mode; returns the list once it shows that mode. */
	private ListView openFavourites(int mode) throws Exception {
		main.findViewById(R.id.main_layout_favorites).performClick();
		AppRun.idle();
		return select(mode);
	}

	private ListView select(int mode) throws Exception {
		((Spinner) main.findViewById(R.id.fp_spinner)).setSelection(mode);
		ListView list = main.findViewById(R.id.fp_list);
		AppRun.waitFor(() -> ADAPTERS[mode].isInstance(list.getAdapter()));
		// The new adapter's data must finish loading so the rows are laid out when they are read.
		AppRun.settle();
		return list;
	}

	/** The texts each row shows (views of no width, like a hidden delete button, left out). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Only the list's child views are read, that is the rows laid out now, not every adapter
		// item.
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<>();
			collect(list.getChildAt(i), texts);
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		// A width of 0 counts as hidden, so a delete button collapsed to no width is skipped even
		// though it holds text. Unlike AppRun's collect, visibility is not checked.
		if (view instanceof TextView && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			collect(((android.view.ViewGroup) view).getChildAt(i), texts);
		}
	}

	private static String shownText(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Swipes across the row: DOWN, MOVE, UP on the list, whose touch listener is the app's SwipeListener. */
	private static void swipe(ListView list, int position, boolean rightToLeft) throws Exception {
		View row = list.getChildAt(position);
		// The swipe runs through the row's middle. Right to left goes from 60 px short of the
		// right edge to x = 10, and the other direction goes back; on a 1000 px wide list that is
		// 940 → 10.
		float y = row.getTop() + row.getHeight() / 2f, from = rightToLeft ? list.getWidth() - 60 : 10, to = rightToLeft ? 10 : list.getWidth() - 60;
		long now = SystemClock.uptimeMillis();
		// A single MOVE jumps to the end point 30 ms after DOWN, and UP follows 30 ms later.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, to, y, 0));
		// the delete button slides in or out
		AppRun.runFrames((Activity) list.getContext(), 300);
	}

	@Test
	public void eachModeListsWhatWasSavedThere() throws Exception {
		main = AppRun.start();
		saveLineAndStand();
		saveNearPlace();
		savePlan();
		// Each mode lists exactly one row, whose texts are joined by " | ".
		assertEquals(List.of("1 | Vasútállomás - Egyetem"), rows(openFavourites(LINES)));
		assertEquals(List.of("Városháza stand 1"), rows(select(STANDS)));
		assertEquals(List.of("Ügyfélszolgálati iroda"), rows(select(PLACES)));
		// The plan row shows the names of the two points picked from the first search results.
		assertEquals(List.of("Egyetem,stand 1 | Piac,stand 1"), rows(select(PLANS)));
	}

	@Test
	public void searchFiltersTheModeNoMatchGivesAnEmptyList() throws Exception {
		main = AppRun.start();
		saveLineAndStand();
		ListView list = openFavourites(LINES);
		// The search action must be visible while the favourites screen is shown.
		MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
		assertTrue(search.isVisible());
		SearchView view = (SearchView) search.getActionView();
		view.setQuery("Egyetem", false);
		// The count is awaited first and settle runs after it, so the rows read below belong to
		// the filtered result.
		AppRun.waitFor(() -> list.getCount() == 1);
		AppRun.settle();
		assertEquals(List.of("1 | Vasútállomás - Egyetem"), rows(list));
		view.setQuery("Liget", false);
		AppRun.waitFor(() -> list.getCount() == 0);
		// an emptied search lists the whole mode again
		view.setQuery("", false);
		AppRun.waitFor(() -> list.getCount() == 1);
	}

	@Test
	public void openingASavedItemShowsItsScreen() throws Exception {
		main = AppRun.start();
		saveLineAndStand();
		saveNearPlace();
		savePlan();
		// Offline, the line and stop screens open from the local timetable.
		AppRun.setOnline(false);
		clickRow(openFavourites(LINES), 0);
		AppRun.waitFor(() -> AppRun.top(main) instanceof TimeTableFragment);
		assertEquals("1", shownText(AppRun.top(main).getView(), R.id.li_name));
		main.onBackPressed();
		AppRun.idle();
		clickRow(select(STANDS), 0);
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment);
		// 81 is the id of the stand saved as Városháza stand 1, and the stop screen must receive
		// it in its arguments.
		assertEquals(81, AppRun.top(main).getArguments().getInt("stationId"));
		main.onBackPressed();
		AppRun.idle();
		clickRow(select(PLACES), 0);
		AppRun.waitFor(() -> AppRun.top(main) instanceof NearPlaceDetailFragment);
		assertTrue(AppRun.shownTexts(main).contains("Ügyfélszolgálati iroda"));
		main.onBackPressed();
		AppRun.idle();
		// Online again before the plan row, since a plan does not open offline (see
		// offlineARoutePlanDoesNotOpen).
		AppRun.setOnline(true);
		clickRow(select(PLANS), 0);
		Activity planner = Robolectric.buildActivity(NavigationActivity.class, started(NavigationActivity.class)).setup().get();
		AppRun.idle();
		assertEquals("Egyetem,stand 1", shownText(planner.getWindow().getDecorView(), R.id.nsre_title_a));
		assertEquals("Piac,stand 1", shownText(planner.getWindow().getDecorView(), R.id.nsre_title_b));
	}

	@Test
	public void offlineARoutePlanDoesNotOpen() throws Exception {
		main = AppRun.start();
		savePlan();
		AppRun.setOnline(false);
		clickRow(openFavourites(PLANS), 0);
		// No NavigationActivity intent was started, and the favourites screen stays on top.
		assertNull(started(NavigationActivity.class));
		assertTrue(AppRun.top(main) instanceof FavouriteFragment);
	}

	@Test
	public void itemsGoneFromTheTimetableShowTheirMessage() throws Exception {
		main = AppRun.start();
		saveLineAndStand();
		saveNearPlace();
		// a timetable update drops line 1, the stand Városháza 1 and the customer office
		TransitApplication.getDatabase().delete("vonal", "nev=?", new String[] { "1" });
		TransitApplication.getDatabase().delete("kocsiallas", "id=?", new String[] { "81" });
		TransitApplication.getDatabase().delete("poi", "id=?", new String[] { "1001" });
		// Each saved item is clicked after its row was deleted. The screen shows that mode's toast
		// text instead of opening the item.
		clickRow(openFavourites(LINES), 0);
		assertEquals(main.getString(R.string.line_already_deleted), ShadowToast.getTextOfLatestToast());
		clickRow(select(STANDS), 0);
		assertEquals(main.getString(R.string.station_already_deleted), ShadowToast.getTextOfLatestToast());
		clickRow(select(PLACES), 0);
		assertEquals(main.getString(R.string.near_palce_already_deleted), ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.top(main) instanceof FavouriteFragment);
	}

	@Test
	public void swipingShowsTheDeleteButtonWhichRemovesTheFavourite() throws Exception {
		main = AppRun.start();
		saveLineAndStand();
		ListView list = openFavourites(LINES);
		// A right-to-left swipe brings the Delete button into the row, so its text joins the row's
		// texts; the opposite swipe hides it again.
		swipe(list, 0, true);
		assertEquals("1 | Vasútállomás - Egyetem | Delete", rows(list).get(0));
		swipe(list, 0, false);
		assertEquals("1 | Vasútállomás - Egyetem", rows(list).get(0));
		swipe(list, 0, true);
		assertEquals("1 | Vasútállomás - Egyetem | Delete", rows(list).get(0));
		// The adapter shown before the delete is kept, to wait until the list receives a new one.
		Object shown = list.getAdapter();
		list.getChildAt(0).findViewById(R.id.fnpli_delete).performClick();
		AppRun.waitFor(() -> list.getAdapter() != shown);
		assertEquals(0, list.getCount());
		// The delete reaches the DAO, not only the list.
		assertFalse(TransitApplication.getLineFavourites().nameExists("1"));
	}
}
