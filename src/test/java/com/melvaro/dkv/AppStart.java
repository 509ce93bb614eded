/*
 * Launches the app twice: once with Robolectric's default connectivity, and once after switching
 * the network off. Each run prints the non-empty texts of the main screen's shown TextViews, one
 * per line, and saves a PNG of the window. The native graphics mode is what lets savePng draw real
 * pixels.
 */
package com.melvaro.dkv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=AppStart` launches the app under Robolectric, its host, online
 * and then offline, on a 360×640 dp phone screen, prints what the main screen shows and saves a PNG
 * of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void online() throws Exception {
		show(AppRun.start(), "online", "main-screen-online.png");
	}

	@Test
	public void offline() throws Exception {
		// Going offline before start means SplashScreen already finds no network.
		AppRun.setOnline(false);
		show(AppRun.start(), "offline", "main-screen-offline.png");
	}

	private static void show(MainActivity activity, String mode, String png) throws Exception {
		System.out.println("Main screen (" + mode + "):");
		for (String text : AppRun.shownTexts(activity)) {
			// Line breaks become spaces, so each text prints on one line.
			System.out.println("  " + text.replace('\n', ' '));
		}
		System.out.println("Saved " + AppRun.savePng(activity, png));
	}
}
