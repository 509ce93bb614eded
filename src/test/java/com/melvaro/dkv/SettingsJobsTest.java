/*
 * Drives the settings screen end to end under Robolectric. Each test starts the app with
 * AppRun.start(), opens the preferences activity through the main menu with openSettings, acts on
 * its views, and checks both the shown text and what was stored in the default shared preferences
 * or the TransitApplication statics. Favourite deletion is measured by counting rows on the
 * favourites screen before and after the confirmation dialog. The about tests follow the started
 * intent into AboutActivity and inspect its map, so helpers that open screens hand back activities
 * that are already set up.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.db.TimetableDatabase;
import app.net.util.TransitApplication;
import app.net.util.VehicleType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.melvaro.dkv.settings.AboutActivity;
import com.melvaro.dkv.settings.DKVCustomPreferences;
import com.melvaro.menetrend.core.sql.favourite.line.FavouriteLine;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Settings: favourites, radius, validity and version, language, documents, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/** Opens settings from the main screen's menu. */
	static DKVCustomPreferences openSettings(MainActivity main) {
		// Settings is reached only through the options menu action. The started intent is caught
		// from the shadow instead of being launched, then built with setup() so the activity runs
		// through create, start and resume with the same extras.
		shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_settings, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// This guard makes sure the menu item targets the preferences activity; otherwise the
		// later steps would act on whatever screen the intent named.
		assertEquals(DKVCustomPreferences.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DKVCustomPreferences.class, intent).setup().get();
	}

	/**
	 * These are the same default preferences, read through the application context, that the
	 * settings screen writes to, so tests can check the stored keys directly.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(TransitApplication.getAppContext());
	}

	/** The rows the favourites screen lists (lines), opened from its tile. */
	private static int favouriteLines(MainActivity main) throws Exception {
		// The click starts a fragment transaction, and the idle lets it commit before AppRun.top
		// reads the new top screen.
		main.findViewById(R.id.main_layout_favorites).performClick();
		AppRun.idle();
		ListView list = (ListView) AppRun.top(main).getView().findViewById(R.id.fp_list);
		// The adapter is set only after loading, so the count is read once getAdapter no longer
		// returns null.
		AppRun.waitFor(() -> list.getAdapter() != null);
		int rows = list.getAdapter().getCount();
		// Going back returns to the main screen, so its favourites tile can be clicked again by a
		// later call.
		main.onBackPressed();
		AppRun.idle();
		return rows;
	}

	/**
	 * Inserts one tram line, checks that one row is shown, presses delete in settings, answers the
	 * dialog with the given button, closes settings and returns the rows left. BUTTON_POSITIVE
	 * must leave 0 rows and BUTTON_NEGATIVE must leave 1.
	 */
	private static int deleteFavourites(int button) throws Exception {
		MainActivity main = AppRun.start();
		TransitApplication.getLineFavourites().insert(new FavouriteLine("1", "Vasútállomás - Kórház", VehicleType.Tram));
		assertEquals(1, favouriteLines(main));
		DKVCustomPreferences settings = openSettings(main);
		settings.findViewById(R.id.pref_delete_favorites).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Matching the message proves that the latest dialog is the delete confirmation and not
		// some other dialog.
		assertEquals(settings.getString(R.string.pref_confirm_favourite_delete), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// The idle lets the deletion finish before the favourites are counted again.
		AppRun.idle();
		// The up item must finish settings, so that main is on top again when favouriteLines
		// clicks its tile.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
		return favouriteLines(main);
	}

	@Test
	public void deleteFavouritesYesEmptiesThem() throws Exception {
		assertEquals(0, deleteFavourites(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void deleteFavouritesNoKeepsThem() throws Exception {
		assertEquals(1, deleteFavourites(AlertDialog.BUTTON_NEGATIVE));
	}

	/** Drags the seek bar's thumb with the finger from its start to the given share of its width. */
	private static void drag(SeekBar bar, float share) {
		// All events share the down time t, and the moves are 10 ms apart, so the bar treats them
		// as one continuous drag.
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		float from = bar.getPaddingLeft();
		// The usable track is the width minus both paddings. For example, a 500 px bar with 20 px
		// padding on each side and share 0.5 ends at 20 + 0.5 × 460 = 250.
		float to = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		// The drag starts at the left padding, where the thumb sits at progress zero, and passes
		// the midpoint before reaching the target.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
	}

	@Test
	public void radiusSeekBarShowsAndStoresTheRadiusThatNearPlacesSearchWith() throws Exception {
		MainActivity main = AppRun.start();
		DKVCustomPreferences settings = openSettings(main);
		// Before any drag, the label shows the 200 m radius in parentheses.
		assertEquals("(200m)", ((TextView) settings.findViewById(R.id.pref_radius_value)).getText().toString());
		drag((SeekBar) settings.findViewById(R.id.pref_radius), 0.5f);
		int radius = prefs().getInt("pref_seek_radius", -1);
		// Half the track gives a value strictly between 400 and 600, because the exact progress
		// depends on the bar's size. The assertion message carries the actual value if it falls
		// outside.
		assertTrue(String.valueOf(radius), radius > 400 && radius < 600);
		assertEquals("(" + radius + "m)", ((TextView) settings.findViewById(R.id.pref_radius_value)).getText().toString());
		// The dragged value must also be what TransitApplication.getSeekRadius returns, not only
		// what is stored.
		assertEquals(radius, TransitApplication.getSeekRadius());
		shadowOf(settings).clickMenuItem(android.R.id.home);
		// Reopening settings makes the screen read the stored radius back instead of keeping the
		// dragged state.
		settings = openSettings(main);
		assertEquals("(" + radius + "m)", ((TextView) settings.findViewById(R.id.pref_radius_value)).getText().toString());
		// Progress is stored radius minus 10, so progress 0 stands for 10 m. For example, a stored
		// 500 gives progress 490.
		assertEquals(radius - 10, ((SeekBar) settings.findViewById(R.id.pref_radius)).getProgress());
	}

	@Test
	public void validityDatesAndVersionLine() throws Exception {
		DKVCustomPreferences settings = openSettings(AppRun.start());
		TextView validity = (TextView) settings.findViewById(R.id.pref_validity_date);
		// The expected text uses the default locale's SHORT date format, so the check holds in
		// whichever locale the test runs.
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		// The sample timetable is valid from 14 days ago to 60 days ahead, and the two dates are
		// joined with " - ".
		assertEquals(format.format(day(-14)) + " - " + format.format(day(60)), validity.getText().toString());
		// A range that includes today is shown in black.
		assertEquals(Color.BLACK, validity.getCurrentTextColor());
		// The version line is the pref_sw_version format filled with "1.0D" and three 1s.
		assertEquals(settings.getString(R.string.pref_sw_version, "1.0D", 1, 1, 1),
				((TextView) settings.findViewById(R.id.pref_version)).getText().toString());
	}

	@Test
	public void validityNotYetStartedShowsRed() throws Exception {
		MainActivity main = AppRun.start();
		// A calendar that starts tomorrow, read the way start-up reads it.
		TransitApplication.getDatabase().delete("naptar", "datum <= date('now', 'localtime')", null);
		// validityRange is a static that is read at start-up. Resetting it by reflection from
		// getValidity makes settings see the changed calendar without restarting the app.
		ReflectionHelpers.setStaticField(TransitApplication.class, "validityRange", TimetableDatabase.getValidity(TransitApplication.getDatabase(), "51"));
		TextView validity = (TextView) openSettings(main).findViewById(R.id.pref_validity_date);
		// Only the start of the range is checked, and it must now be tomorrow.
		assertTrue(validity.getText().toString().startsWith(DateFormat.getDateInstance(DateFormat.SHORT).format(day(1))));
		// A range that has not started yet uses the settings_db_invalid_background colour as its
		// text colour.
		assertEquals(main.getColor(R.color.settings_db_invalid_background), validity.getCurrentTextColor());
	}

	/**
	 * Moves now by whole days and keeps the time of day; only the date part reaches the SHORT
	 * format.
	 */
	private static Date day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return day.getTime();
	}

	@Test
	public void languageIsStoredAndTheAppComesBackInIt() throws Exception {
		MainActivity main = AppRun.start();
		// Pausing main first imitates leaving it for settings, so that the later resume is where
		// the language change is noticed.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		DKVCustomPreferences settings = openSettings(main);
		// The radio click stores "de" at once, before settings is closed.
		settings.findViewById(R.id.pref_rb_deutsch).performClick();
		assertEquals("de", prefs().getString("pref_language", null));
		shadowOf(settings).clickMenuItem(android.R.id.home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		// Resuming with a changed language finishes main and starts a fresh one, which is rebuilt
		// from the caught intent.
		assertTrue(main.isFinishing());
		Intent again = shadowOf(main).getNextStartedActivity();
		MainActivity back = Robolectric.buildActivity(MainActivity.class, again).setup().get();
		// Both the activity's resource configuration and the JVM default locale must have switched
		// to German.
		assertEquals("de", back.getResources().getConfiguration().locale.getLanguage());
		assertEquals("de", Locale.getDefault().getLanguage());
		assertTrue(AppRun.top(back) instanceof MainFragment);
	}

	@Test
	public void documentsOpenInTheBrowserAndTheCrashReportBoxIsStored() throws Exception {
		DKVCustomPreferences settings = openSettings(AppRun.start());
		// The document links are checked with Hungarian selected.
		settings.findViewById(R.id.pref_rb_hungarian).performClick();
		assertEquals("https://app.transit.example/manual/felhasznalasi_feltetelek.pdf", browsed(settings, R.id.pref_terms_of_use));
		assertEquals("https://app.transit.example/manual/adatvedelmi_iranyelvek.pdf", browsed(settings, R.id.pref_privacy));
		assertEquals("https://app.transit.example/manual/manual.pdf", browsed(settings, R.id.pref_manual));
		// The checkbox stores crash_report immediately. Reading it with default false means that a
		// missing key would fail this check.
		settings.findViewById(R.id.pref_cb_crash_report).performClick();
		assertTrue(prefs().getBoolean("crash_report", false));
	}

	/**
	 * Clicks a document row and returns the address that its ACTION_VIEW intent opens; any other
	 * action fails the assertion.
	 */
	private static String browsed(DKVCustomPreferences settings, int view) {
		settings.findViewById(view).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * The about screen is reached from settings, and its started intent is built into a set-up
	 * activity.
	 */
	private static AboutActivity openAbout() throws Exception {
		DKVCustomPreferences settings = openSettings(AppRun.start());
		settings.findViewById(R.id.pref_about).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	@Test
	public void aboutOnlineShowsTheMapWithItsMarkerAndCloses() throws Exception {
		AboutActivity about = openAbout();
		AppRun.idle();
		SupportMapFragment mapFragment = (SupportMapFragment) about.getSupportFragmentManager().findFragmentById(R.id.about_map);
		assertTrue(mapFragment.getView().isShown());
		GoogleMap[] map = new GoogleMap[1];
		// The callback runs on the main looper, so map[0] is filled only after the following idle.
		mapFragment.getMapAsync(m -> map[0] = m);
		AppRun.idle();
		LatLng[] tapped = new LatLng[1];
		// The assignment's result is non-null, so the listener returns true and consumes the click
		// after recording the marker's position.
		map[0].setOnMarkerClickListener(marker -> (tapped[0] = marker.getPosition()) != null);
		// The tap goes to the camera's target on screen, so the marker must sit at the camera
		// centre for the tap to hit it.
		Point at = map[0].getProjection().toScreenLocation(map[0].getCameraPosition().target);
		View view = mapFragment.getView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
		// The tapped marker's position must match to within 1e-6 degrees.
		assertEquals(46.075021, tapped[0].latitude, 1e-6);
		assertEquals(18.213403, tapped[0].longitude, 1e-6);
		assertEquals(17f, map[0].getCameraPosition().zoom, 0f);
		about.findViewById(R.id.about_close).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutOfflineHidesTheMap() throws Exception {
		// With the app set offline before opening, the map fragment still exists, but its view is
		// GONE.
		AppRun.setOnline(false);
		AboutActivity about = openAbout();
		assertEquals(View.GONE, about.getSupportFragmentManager().findFragmentById(R.id.about_map).getView().getVisibility());
	}
}
