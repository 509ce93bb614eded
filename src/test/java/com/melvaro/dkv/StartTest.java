/*
 * Checks the main screen reached from the launcher, both online and offline. MainFragment must
 * fill the container and every tile must be shown with a click listener. Exactly one of the two
 * navigation views is visible, chosen by AppRun.setOnline.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * These six tiles must appear whether or not the device is online.
	 */
	private static final int[] TILES = { R.id.main_layout_navigation, R.id.main_time_table, R.id.main_stations,
			R.id.main_layout_qr_reader, R.id.main_layout_sales_points, R.id.main_layout_favorites };

	@Test
	public void launcherLeadsToTheMainScreenOnline() throws Exception {
		MainActivity main = AppRun.start();
		assertTiles(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_navigation_online).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_navigation_offline).getVisibility());
	}

	@Test
	public void launcherLeadsToTheMainScreenOffline() throws Exception {
		AppRun.setOnline(false);
		MainActivity main = AppRun.start();
		assertTiles(main);
		assertEquals(View.GONE, main.findViewById(R.id.main_navigation_online).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_navigation_offline).getVisibility());
	}

	/**
	 * isShown needs the view and all its ancestors to be visible, and hasOnClickListeners proves
	 * the tile responds to taps.
	 */
	private static void assertTiles(MainActivity main) {
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
		for (int tile : TILES) {
			View view = main.findViewById(tile);
			assertTrue(view.isShown() && view.hasOnClickListeners());
		}
	}
}
