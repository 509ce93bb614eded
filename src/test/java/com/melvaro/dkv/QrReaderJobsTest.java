/*
 * Tests the QR reader opened from the main screen: asking for the camera permission, running and
 * releasing the preview, tap to focus, switching the torch and its icon, and scanned codes that
 * either open a stand's departures or show the invalid-code toast. Frames are built by drawing a
 * QR code into the luminance plane of an NV21 buffer and handing it to the shadow camera's preview
 * callback. The camera is read from the reader's private field camera. A stand counts as opened
 * once VirtualStationFragment is the top fragment with the expected stationId.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvaro.dkv.qrcode.QrCodeReaderFragment;
import com.melvaro.dkv.station.VirtualStationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The QR reader, opened from the main screen's tile; Robolectric's camera is the device's. */
@RunWith(RobolectricTestRunner.class)
public class QrReaderJobsTest {

	/**
	 * An NV21 frame of this size is W * H * 3 / 2 = 460800 bytes: 307200 of luminance, then 153600
	 * of chroma.
	 */
	private static final int W = 640, H = 480; // Robolectric's default preview size

	@Test
	public void previewRunsWhileOnTopTapFocusesAndFlashSwitchesTorchAndIcon() throws Exception {
		MainActivity main = AppRun.start();
		Application app = RuntimeEnvironment.getApplication();
		// The permission is denied at first, so opening the reader has to ask for it.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		// Declaring a flash makes the reader show its flash icon; the second test leaves this out
		// and expects the icon to be gone.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		QrCodeReaderFragment reader = openReader(main);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		// the user grants; the system's permission dialog pauses and resumes the activity
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The preview is checked only after this resume, once the permission has been granted.
		pauseAndResume(main);
		Camera camera = camera(reader);
		SurfaceView preview = (SurfaceView) ((ViewGroup) main.findViewById(R.id.qr_preview)).getChildAt(0);
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());

		// No autofocus is requested until the preview is touched.
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
		long t = SystemClock.uptimeMillis();
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());

		ImageView flash = main.findViewById(R.id.flashImage);
		assertTrue(flash.isShown());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.vaku_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.vaku_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

		main.onBackPressed();
		AppRun.idle();
		assertTrue(AppRun.top(main) instanceof MainFragment);
		// Going back to MainFragment must also release the camera.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void codeOfTheOperatorOpensTheStandsDepartures() throws Exception {
		MainActivity main = AppRun.start(); // a device without a flash
		QrCodeReaderFragment reader = openReader(main);
		assertEquals(View.GONE, main.findViewById(R.id.flashImage).getVisibility());
		Camera camera = camera(reader);
		scan(reader, new byte[W * H * 3 / 2]); // a frame without a code
		scan(reader, new byte[16]); // a frame that cannot be scanned
		// Neither frame changed the top fragment.
		assertSame(reader, AppRun.top(main));
		// The code carries two id values, and the stand opened is the first one, 21.
		scan(reader, frame("url?id=21&id=51"));
		assertTrue(shadowOf(camera).isReleased());
		// Opening the stand releases the camera.
		assertStandOpened(main, 21);
	}

	@Test
	public void invalidCodesShowTheMessageAndOpenNothingThenAValidCodeWorks() throws Exception {
		MainActivity main = AppRun.start();
		QrCodeReaderFragment reader = openReader(main);
		scan(reader, frame("url?id=21&id=51"));
		assertStandOpened(main, 21);
		main.onBackPressed();
		AppRun.idle();
		// Back from the stand returns to the same reader instance, which is then scanned again.
		assertSame(reader, AppRun.top(main));
		// Three codes that must each be rejected, including one with a different prefix and one
		// whose first id has eleven digits.
		for (String text : new String[] { "url?id=22&id=52", "https://example.org/?id=22", "url?id=99999999999&id=51" }) {
			int toasts = ShadowToast.shownToastCount();
			scan(reader, frame(text));
			// Each code must add exactly one toast; the text is the failure message, naming the
			// code that failed.
			assertEquals(text, toasts + 1, ShadowToast.shownToastCount());
			assertEquals(main.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
			assertSame(text, reader, AppRun.top(main));
			pauseAndResume(main); // the user leaves the reader and comes back to it
		}
		scan(reader, frame("url?id=22&id=51"));
		// After the rejected codes, the same reader still opens a valid one.
		assertStandOpened(main, 22);
	}

	private static QrCodeReaderFragment openReader(MainActivity main) {
		main.findViewById(R.id.main_layout_qr_reader).performClick();
		AppRun.idle();
		return (QrCodeReaderFragment) AppRun.top(main);
	}

	private static Camera camera(QrCodeReaderFragment reader) {
		return ReflectionHelpers.getField(reader, "camera");
	}

	private static void pauseAndResume(MainActivity main) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppRun.idle();
	}

	/** The camera hands the frame to its preview callback, as a device does while the preview runs. */
	private static void scan(QrCodeReaderFragment reader, byte[] frame) {
		ShadowCamera camera = shadowOf(camera(reader));
		assertTrue(camera.isPreviewing());
		camera.invokePreviewCallback(frame);
		AppRun.idle();
	}

	/** An NV21 preview frame whose luminance plane shows the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		// A 400 × 400 matrix; the loop places it at x 120 to 519 and y 40 to 439, centred in 640 ×
		// 480 because (640 - 400) / 2 = 120 and (480 - 400) / 2 = 40.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		byte[] frame = new byte[W * H * 3 / 2];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// Outside the square every pixel is white (255), which leaves a light margin
				// around the code. The chroma bytes stay zero.
				boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
				frame[y * W + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}

	private static void assertStandOpened(MainActivity main, int stand) throws Exception {
		AppRun.waitFor(() -> AppRun.top(main) instanceof VirtualStationFragment);
		// The stand is passed to the fragment as the int argument stationId.
		assertEquals(stand, AppRun.top(main).getArguments().getInt("stationId"));
	}
}
