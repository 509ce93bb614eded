/*
 * Runs the app under Robolectric the way a device would, for AppStart and the UI tests. start
 * points the req, news and db URIs at a local PlannerServer and launches SplashScreen. It grants
 * the permission request if one comes, then builds MainActivity from the intent SplashScreen
 * started. The other helpers change Robolectric's state (connectivity, location, the main looper's
 * clock, touch events) or read what the window shows. Most of them end by running the main looper,
 * so queued work has taken effect before the caller checks anything.
 */
package com.melvaro.dkv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import planner.PlannerServer;

/**
 * Starts the app under Robolectric as a device would: the planner stand-in on a loopback port with
 * the server settings pointed at it, the launcher intent on SplashScreen, its start-up (database
 * from the script, calendar check, favourites, the permission request answered by a user who
 * grants it), then MainActivity. Shared by the start (AppStart) and the tests.
 */
public final class AppRun {

	/**
	 * Kept in a static field, so only the first pointServersAtStandIn call creates a server and
	 * later calls reuse it.
	 */
	private static PlannerServer planner;

	private AppRun() {
	}

	/** Starts the planner stand-in once and points the server settings at it, after DKVApp put its own. */
	public static void pointServersAtStandIn() throws Exception {
		if (planner == null) {
			planner = new PlannerServer(0);
		}
		// All three system properties get the same URI from the one server. They must be written
		// after DKVApp has put its own values, or those values would win.
		for (String key : new String[] { "req.uri", "news.uri", "db.uri" }) {
			System.getProperties().put(key, planner.getUri());
		}
	}

	/** Switches Robolectric's connectivity and tells the app, as the system's broadcast does. */
	public static void setOnline(boolean online) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, online, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Wi-Fi is always reported disconnected, so mobile is the only network that can be up.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// When offline, there is no active network at all, rather than a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(online ? mobile : null);
		// The broadcast reaches receivers only when the looper runs, which idle does before the
		// method returns.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Gives every provider of Robolectric's location manager a fix there (last known and an update). */
	public static void setLocation(double lat, double lon) {
		// a fix comes at most every 5 s (the app's update interval)
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		// Every provider gets the same fix, with 5 m accuracy and the current wall and elapsed
		// clocks. So whichever provider the app listens to, the fix is fresh.
		for (String provider : manager.getAllProviders()) {
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setAccuracy(5f);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, fix);
			shadowOf(manager).simulateLocation(fix);
		}
		idle();
	}

	/** Launches SplashScreen with the launcher intent and follows start-up to the main screen. */
	public static MainActivity start() throws Exception {
		pointServersAtStandIn();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SplashScreen.class);
		// setup takes the activity through create, start, resume and visible, so SplashScreen's
		// start-up begins here.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// Start-up ends either by asking for permissions or by starting the next activity
		// directly. Waiting for either one covers both paths.
		waitFor(() -> shadow.getLastRequestedPermission() != null || shadow.peekNextStartedActivity() != null);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// The shadow application grants the permissions first. Then the activity receives
		// PERMISSION_GRANTED for each of them, as it would after the user accepts.
		if (request != null) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		Intent main = shadow.getNextStartedActivity();
		// Only an intent for MainActivity is accepted. Any other intent, or none at all, fails the
		// start, with the intent in the message.
		if (main == null || !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
			throw new AssertionError("start-up did not open MainActivity: " + main);
		}
		// Robolectric records started intents but does not launch them, so MainActivity is built
		// here from the captured one.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		idle();
		return activity;
	}

	/** The screen on top of the main activity's fragment container. */
	public static Fragment top(MainActivity main) {
		// Returns null when no fragment sits in the container.
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Runs what the main thread has queued, and waits a little for background work. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 20 s limit is checked after each try. A condition that holds on the first idle
		// returns at once, and one never met ends with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The 10 ms pause gives background threads time to post their results between polls.
			Thread.sleep(10);
		}
	}

	/**
	 * Lets the main looper's clock run for the given time in frames of 16 ms and, each frame, asks
	 * every view of the window to compute its scroll as a draw pass does: animations that advance
	 * there (a drawer's slide) settle.
	 */
	public static void runFrames(Activity activity, long millis) {
		// For 300 ms this runs 19 frames (t = 0, 16, …, 288), so the clock moves 304 ms.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
			computeScroll(activity.getWindow().getDecorView());
		}
	}

	private static void computeScroll(View view) {
		view.computeScroll();
		// Walks every ViewGroup depth-first, because each view's computeScroll is called on its
		// own and not through its parent.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			computeScroll(((ViewGroup) view).getChildAt(i));
		}
	}

	/** A finger's tap at a point of the view (in its own coordinates), given as its touch events. */
	public static void tap(View view, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		// DOWN and UP share the down time and the point. The 50 ms gap keeps it a tap rather than
		// a long press.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Waits until the background work started so far (async tasks, loaders, the app's executor) has
	 * run and its results have reached the main thread, so none of it lands in the next test.
	 */
	public static void settle() throws Exception {
		// Three pools are watched: the framework AsyncTask pool, the support library's
		// ModernAsyncTask pool (read by reflection), and the app's executor. Each is cast to
		// ThreadPoolExecutor to read its active count and queue.
		List<java.util.concurrent.Executor> executors = java.util.Arrays.asList(android.os.AsyncTask.THREAD_POOL_EXECUTOR,
				org.robolectric.util.ReflectionHelpers.getStaticField(Class.forName("android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR"),
				app.net.util.TransitApplication.getExecutor());
		// The executors first: a result that a task posts before it ends is then seen by isIdle(). Twice,
		// 10 ms apart: a task that a worker has just taken from its queue is not counted active yet.
		BooleanSupplier settled = () -> executors.stream().allMatch(e -> ((java.util.concurrent.ThreadPoolExecutor) e).getActiveCount() == 0
				&& ((java.util.concurrent.ThreadPoolExecutor) e).getQueue().isEmpty()) && shadowOf(Looper.getMainLooper()).isIdle();
		waitFor(settled);
		Thread.sleep(10);
		waitFor(settled);
	}

	/** A Location at the given point, as a picked place holds it. */
	public static android.location.Location location(double lat, double lon) {
		// Only latitude and longitude are set, under a fixed provider name; accuracy and time are
		// left unset.
		android.location.Location location = new android.location.Location("gprov");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	/** The texts of the shown TextViews of the activity's window, in layout order. */
	public static List<String> shownTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not shown, or has a hidden ancestor, is skipped together with all its
		// children.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are dropped, so blank labels do not appear in the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a PNG (needs the native graphics mode). */
	public static File savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because its size becomes the bitmap's. A width
		// or height of zero makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file is written under target relative to the working directory, which must already
		// exist. An existing file of the same name is overwritten.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

}
