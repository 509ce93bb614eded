/*
 * Drives the main activity through Robolectric as a user would: tapping tiles, the title, home and
 * back, switching connectivity and location, and watching the news panel. Most tests set a fix or
 * the connection state before AppRun.start. Between a click and an assertion the tests let the
 * main looper run, and they let the opened screen settle before stepping back. Internal state of
 * the application and the news repository is read and driven through reflection.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.util.TransitApplication;
import app.news.Constraint;
import app.news.NewsBaseFragment;
import app.news.NewsItem;
import app.news.NewsRepository;

import com.melvaro.dkv.favourite.FavouriteFragment;
import com.melvaro.dkv.navigation.NavigationActivity;
import com.melvaro.dkv.news.NewsPanel;
import com.melvaro.dkv.nearplaces.NearPlacesListFragment;
import com.melvaro.dkv.nearplaces.NearPlacesMapFragment;
import com.melvaro.dkv.qrcode.QrCodeReaderFragment;
import com.melvaro.dkv.station.StationListFragment;
import com.melvaro.dkv.timetable.TimeTableLineListFragment;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: the tiles, the header image, connectivity, location, back and the news panel. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/** Clicks the view and checks that the screen of the given class is on top, then steps back. */
	private static void opens(MainActivity main, int view, Class<?> screen) throws Exception {
		// Each call starts and ends on the main fragment, so several calls can follow one another
		// in one activity.
		main.findViewById(view).performClick();
		AppRun.idle();
		assertEquals(screen, AppRun.top(main).getClass());
		// Lets the opened screen finish starting before back is pressed.
		AppRun.settle();
		main.onBackPressed();
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof MainFragment);
	}

	@Test
	public void eachTileOpensItsScreenOnline() throws Exception {
		// The fix is set before the start, so the near places tile is shown and can be clicked.
		AppRun.setLocation(47.531506, 21.62683);
		MainActivity main = AppRun.start();
		opens(main, R.id.main_time_table, TimeTableLineListFragment.class);
		opens(main, R.id.main_stations, StationListFragment.class);
		opens(main, R.id.main_near_places, NearPlacesMapFragment.class);
		opens(main, R.id.main_layout_sales_points, SalesPointsFilter.class);
		opens(main, R.id.main_layout_favorites, FavouriteFragment.class);
		opens(main, R.id.main_layout_qr_reader, QrCodeReaderFragment.class);
		opens(main, R.id.main_row_0_image, DkvInfoFragment.class);
		// Navigation is a separate activity, not a fragment, so it is checked through the next
		// started intent.
		main.findViewById(R.id.main_layout_navigation).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aRecreatedMainScreenOpensItsTilesAndOnlyItsNewNewsPanelListens() throws Exception {
		AppRun.start();
		// A second activity is built beside the one from AppRun.start. The listener count is taken
		// before recreating it. An equal count afterwards means the destroyed instance's news
		// panel left the list as its replacement joined.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		long panels = newsPanelsListening();
		MainActivity main = controller.recreate().get();
		assertEquals(panels, newsPanelsListening());
		opens(main, R.id.main_time_table, TimeTableLineListFragment.class);
	}

	private static long newsPanelsListening() {
		// Counts the NewsPanel entries in the application's static listener list, read by
		// reflection.
		List<?> listeners = ReflectionHelpers.getStaticField(TransitApplication.class, "listeners");
		return listeners.stream().filter(listener -> listener instanceof NewsPanel).count();
	}

	@Test
	public void offlineNearPlacesAndSalesPointsOpenTheirLists() throws Exception {
		AppRun.setLocation(47.531506, 21.62683);
		AppRun.setOnline(false);
		MainActivity main = AppRun.start();
		opens(main, R.id.main_near_places, NearPlacesListFragment.class);
		opens(main, R.id.main_layout_sales_points, SalesPointsListFragment.class);
	}

	@Test
	public void theHeaderImageChangesAtEachStart() throws Exception {
		// With 7 stored, a start advances the index to 8 and shows start_header_08. The next start
		// wraps it to 0 and shows start_header_00.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("image_header", 7).commit();
		MainActivity main = AppRun.start();
		assertHeader(main, 8, R.drawable.start_header_08);
		// Back on the main screen finishes this activity, so the next one is a fresh start.
		main.onBackPressed();
		assertHeader(Robolectric.buildActivity(MainActivity.class).setup().get(), 0, R.drawable.start_header_00);
	}

	private static void assertHeader(MainActivity main, int stored, int drawable) {
		// The -1 default makes a missing key fail rather than match.
		assertEquals(stored, PreferenceManager.getDefaultSharedPreferences(main).getInt("image_header", -1));
		ImageView header = (ImageView) main.findViewById(R.id.main_row_0_image);
		assertEquals(drawable, shadowOf(header.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void onlineAndOfflineViewsFollowConnectivityWhileRunning() throws Exception {
		// These connectivity changes arrive while the activity runs. The online and offline
		// navigation views, the news header and the offline panel must all follow in both
		// directions.
		MainActivity main = AppRun.start();
		AppRun.setOnline(false);
		assertFalse(TransitApplication.isOnline());
		assertConnectivity(main, false);
		AppRun.setOnline(true);
		assertTrue(TransitApplication.isOnline());
		assertConnectivity(main, true);
	}

	private static void assertConnectivity(MainActivity main, boolean online) {
		assertEquals(online, main.findViewById(R.id.main_navigation_online).isShown());
		assertEquals(!online, main.findViewById(R.id.main_navigation_offline).isShown());
		// The top fragment is the main fragment here, and its news panel is checked alongside the
		// activity's views.
		assertEquals(main.getString(online ? R.string.news_online : R.string.news_offline), newsHeader(AppRun.top(main)));
		assertEquals(!online, AppRun.top(main).getView().findViewById(R.id.news_offline_panel).isShown());
	}

	static String newsHeader(Fragment screen) {
		return ((TextView) screen.getView().findViewById(R.id.news_header_text)).getText().toString();
	}

	@Test
	public void nearPlacesTileShowsOnlyWhileLocationIsAvailable() throws Exception {
		AppRun.setLocation(47.531506, 21.62683);
		MainActivity main = AppRun.start();
		assertTrue(main.findViewById(R.id.main_near_places).isShown());
		assertFalse(main.findViewById(R.id.main_near_places_inactive).isShown());
		ShadowLocationManager location = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
		// Disabling both providers removes location. Idling delivers the change, after which only
		// the inactive tile is shown.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		AppRun.idle();
		assertFalse(main.findViewById(R.id.main_near_places).isShown());
		assertTrue(main.findViewById(R.id.main_near_places_inactive).isShown());
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString();
	}

	@Test
	public void backAndHomeStepBackTheTitleGoesHomeAndBackOnTheMainScreenCloses() throws Exception {
		MainActivity main = AppRun.start();
		main.findViewById(R.id.main_time_table).performClick();
		AppRun.settle();
		main.onBackPressed();
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof MainFragment);
		assertEquals(main.getString(R.string.main_title), title(main));
		main.findViewById(R.id.main_stations).performClick();
		AppRun.settle();
		shadowOf(main).clickMenuItem(android.R.id.home);
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof MainFragment);
		main.findViewById(R.id.main_layout_favorites).performClick();
		AppRun.settle();
		main.findViewById(R.id.action_bar_title).performClick();
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof MainFragment);
		// After the title tap exactly one back stack entry remains, and back from there finishes
		// the activity.
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		main.onBackPressed();
		AppRun.idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void titleOnTheMainScreenStaysThere() throws Exception {
		MainActivity main = AppRun.start();
		Fragment first = AppRun.top(main);
		main.findViewById(R.id.action_bar_title).performClick();
		AppRun.idle();
		// assertSame shows that a title tap on the main screen keeps the same fragment instance
		// rather than opening a new one.
		assertSame(first, AppRun.top(main));
	}

	/** Taps the panel's header and lets it slide. */
	static void tapNewsHeader(Fragment screen) {
		screen.getView().findViewById(R.id.news_header_layout).performClick();
		// Two seconds of main looper time let the sliding animation complete before the panel
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void newsPanelOnlineExpandsAndCollapsesWithAnEmptyList() throws Exception {
		MainActivity main = AppRun.start();
		Fragment screen = AppRun.top(main);
		assertEquals(main.getString(R.string.news_online), newsHeader(screen));
		assertFalse(screen.getView().findViewById(R.id.news_offline_panel).isShown());
		tapNewsHeader(screen);
		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) screen.getView().findViewById(R.id.sliding_layer);
		// The first tap expands the panel with the online list, which is empty because no news was
		// added. The second tap collapses it.
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
		assertTrue(screen.getView().findViewById(R.id.news_online_panel).isShown());
		assertFalse(screen.getView().findViewById(R.id.news_offline_panel).isShown());
		assertEquals(0, ((ListView) screen.getView().findViewById(R.id.layer_list)).getAdapter().getCount());
		tapNewsHeader(screen);
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
		assertEquals(main.getString(R.string.news_online), newsHeader(screen));
	}

	@Test
	public void newsListFollowsTheNewsAndItsFilterDownToNone() throws Exception {
		MainActivity main = AppRun.start();
		NewsBaseFragment screen = (NewsBaseFragment) AppRun.top(main);
		NewsRepository news = TransitApplication.getCache();
		// The repository's private item list is edited by reflection, and its listeners are
		// notified the same way, so no network load is needed.
		List<NewsItem> items = ReflectionHelpers.getField(news, "items");
		Date now = new Date();
		items.add(new NewsItem(1, "Terelés a Főtéren", "", "", "", now, now, now, "", NewsItem.NewsItemType.news));
		ReflectionHelpers.callInstanceMethod(news, "notifyListeners");
		tapNewsHeader(screen);
		ListView list = screen.getView().findViewById(R.id.layer_list);
		// waitFor is used because the list fills only after the notification is handled.
		AppRun.waitFor(() -> list.getChildCount() == 1);
		// After a line filter is applied, emptying the news must still empty the list rather than
		// leave an old row.
		screen.applyConstraint(Constraint.ConstraintType.Line, 1, "1");
		AppRun.idle();
		items.clear();
		ReflectionHelpers.callInstanceMethod(news, "notifyListeners");
		AppRun.waitFor(() -> list.getChildCount() == 0);
	}

	@Test
	public void newsStartsLoadingWhenTheConnectionComesBack() throws Exception {
		AppRun.setOnline(false);
		AppRun.start();
		// Offline at start, the repository's scheduler has never been given a task.
		ScheduledThreadPoolExecutor loads = ReflectionHelpers.getField(TransitApplication.getCache(), "scheduler");
		assertEquals(0, loads.getTaskCount());
		AppRun.setOnline(true);
		// Reporting online a second time must not queue a second load: the queue ends with exactly
		// one delayed task.
		AppRun.setOnline(true);
		// the first load ran at once and the next one waits for its interval
		AppRun.waitFor(() -> loads.getQueue().peek() != null && ((Delayed) loads.getQueue().peek()).getDelay(TimeUnit.SECONDS) > 1);
		assertEquals(1, loads.getQueue().size());
	}

	@Test
	public void newsPanelOfflineShowsTheOfflineStateOnEveryScreenOfTheTiles() throws Exception {
		AppRun.setLocation(47.531506, 21.62683);
		AppRun.setOnline(false);
		MainActivity main = AppRun.start();
		assertOfflinePanel(main, AppRun.top(main));
		// Each tile's screen must show its own offline news panel. Settling before back lets the
		// screen finish starting.
		for (int tile : new int[] { R.id.main_time_table, R.id.main_stations, R.id.main_near_places, R.id.main_layout_sales_points,
				R.id.main_layout_favorites, R.id.main_layout_qr_reader, R.id.main_row_0_image }) {
			main.findViewById(tile).performClick();
			AppRun.idle();
			assertOfflinePanel(main, AppRun.top(main));
			AppRun.settle();
			main.onBackPressed();
			AppRun.idle();
		}
	}

	private static void assertOfflinePanel(MainActivity main, Fragment screen) {
		// The screen's toString names which screen failed.
		assertEquals(screen.toString(), main.getString(R.string.news_offline), newsHeader(screen));
		tapNewsHeader(screen);
		assertTrue(screen.toString(), screen.getView().findViewById(R.id.news_offline_panel).isShown());
		assertFalse(screen.getView().findViewById(R.id.news_online_panel).isShown());
	}

	@Test
	public void infoScreenOpensWithItsTitle() throws Exception {
		// The info screen opens from the header image and sets the action bar title.
		MainActivity main = AppRun.start();
		main.findViewById(R.id.main_row_0_image).performClick();
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof DkvInfoFragment);
		assertEquals(main.getString(R.string.main_dkv_info_desc), title(main));
	}
}
