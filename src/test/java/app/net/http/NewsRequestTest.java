/*
 * Checks that a NewsRequest aimed at a local port with nothing listening finishes with null and
 * hands that null to onPostExecute. The port comes from a ServerSocket bound to any free loopback
 * port and closed again before the request runs.
 */
package app.net.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.util.TransitApplication;
import com.melvaro.dkv.DKVApp;

@RunWith(RobolectricTestRunner.class)
public class NewsRequestTest {

	@Test
	public void withNoServerTheRequestHandsNullToItsCaller() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DKVApp);
		assertTrue(TransitApplication.isOnline());
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.getProperties().put("news.uri", "http://127.0.0.1:" + socket.getLocalPort() + "/api.php");
		}
		// The marker starts non-null, so the last assertion proves that onPostExecute ran and
		// stored null.
		final Object[] handed = { "nothing yet" };
		NewsRequest request = new NewsRequest(7, null, null) {
			@Override
			protected void onPostExecute(JSONObject result) {
				handed[0] = result;
			}
		};
		request.execute();
		assertNull(request.get(30, TimeUnit.SECONDS));
		// onPostExecute is posted to the main looper, so it runs only here.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(handed[0]);
	}
}
