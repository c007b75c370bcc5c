/*
 * Tests a static cache that maps numeric ids to strings. A first load fetches the config from a
 * local platform server and stores it as a single file. A later load fills the lookup table from
 * that file, and ids the table lacks fall back to the string settings.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.nd.commplatform.server.PlatformServers;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdResourceCacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aLoadFetchesTheConfigAndTheNextLoadFillsTheTable() throws Exception {
		Devices.connect(ConnectivityManager.TYPE_WIFI, null);
		String config = "{\"List\":[{\"U\":\"Welcome\",\"A\":\"101,102\"},{\"U\":\"Sale\",\"A\":\"103\"}]}";
		// Each "A" lists comma-separated ids that share the entry's "U" text, so 101 and 102 both
		// expect "Welcome".
		PlatformServers servers = PlatformServers.start("7", config, null);
		File cacheDir = new File(Environment.getExternalStorageDirectory(), "ndcommplatform/comm/adrs");
		try {
			AdResourceCache.load(context);
			// The fetch ends on another thread, so waitFor polls every 25 ms, up to 400 times, and
			// idles the main looper between tries.
			Devices.waitFor(() -> cacheDir.list() != null && cacheDir.list().length == 1);
		} finally {
			servers.stop();
		}
		File cached = cacheDir.listFiles()[0];
		assertEquals(2, cached.getName().split("_").length);
		// The stored file does not hold the text in plain form, and after the first load, 101
		// still answers the default.
		assertFalse(new String(Files.readAllBytes(cached.toPath()), "UTF-8").contains("Welcome"));
		assertEquals("fallback", AdResourceCache.getString(101, "fallback"));

		// The server is already stopped here, so these values can only come from the stored file.
		AdResourceCache.load(context);
		assertEquals("Welcome", AdResourceCache.getString(101, "fallback"));
		assertEquals("Welcome", AdResourceCache.getString(102, "fallback"));
		assertEquals("Sale", AdResourceCache.getString(103, "fallback"));
	}

	@Test
	public void passThroughAnswersTheDefault() {
		AdResourceCache.setPassThrough(true);
		try {
			// The flag is static and outlives the test, so the finally block puts it back for the
			// other tests.
			assertEquals(ServiceCode.VIRTUAL_PAY, AdResourceCache.getString(101, ServiceCode.VIRTUAL_PAY));
		} finally {
			AdResourceCache.setPassThrough(false);
		}
	}

	@Test
	public void anIdThatTheConfigLacksFallsBackToTheSettings() throws Exception {
		// An id missing from the table resolves its default as a settings key, and a default that
		// is no known key comes back unchanged.
		assertEquals(StringLookup.resolve(ServiceCode.AD_CONFIG), AdResourceCache.getString(999, ServiceCode.AD_CONFIG));
		assertEquals("no such key", AdResourceCache.getString(999, "no such key"));
		assertTrue(StringLookup.resolve(ServiceCode.VIRTUAL_PAY).startsWith("http://localhost:"));
	}
}
