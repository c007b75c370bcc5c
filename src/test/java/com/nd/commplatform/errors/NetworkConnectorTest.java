/*
 * Tests how connections open by network type. Wifi and mobile without APN info go direct, and the
 * "cmwap" APN rewrites the URL to the proxy and carries the real host in a header. Other APNs hand
 * the request to the proxy given by the http.proxyHost and http.proxyPort system properties.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String address = "http://pay.example/api?x=1";

	private void mobileWithProxy(String apn) {
		Devices.connect(ConnectivityManager.TYPE_MOBILE, apn);
		System.setProperty("http.proxyHost", "localhost");
		// These properties are JVM-wide, so clearProxy removes them after each test to keep them
		// from reaching the next.
		System.setProperty("http.proxyPort", "8080");
	}

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void wifiConnectsDirectly() throws Exception {
		Devices.connect(ConnectivityManager.TYPE_WIFI, null);
		// The proxy host is set on purpose, because wifi must ignore it.
		System.setProperty("http.proxyHost", "localhost");
		HttpURLConnection connection = NetworkConnector.openConnection(context, new URL(address));
		assertEquals(new URL(address), connection.getURL());
		assertFalse(connection.usingProxy());
		assertFalse(NetworkConnector.isProxyEnabled(context));
	}

	@Test
	public void mobileWithNoApnInfoConnectsDirectly() throws Exception {
		Devices.connect(ConnectivityManager.TYPE_MOBILE, null);
		// Missing extra info reads as "NO", and an APN reads upper-cased, as "cmwap" gives
		// "CMWAP".
		assertEquals("NO", NetworkConnector.getNetworkExtraInfo(context));
		assertEquals(new URL(address), NetworkConnector.openConnection(context, new URL(address)).getURL());
	}

	@Test
	public void cmwapGoesToTheProxyWithTheHostInAHeader() throws Exception {
		mobileWithProxy("cmwap");
		assertEquals("CMWAP", NetworkConnector.getNetworkExtraInfo(context));
		assertTrue(NetworkConnector.isProxyEnabled(context));
		HttpURLConnection connection = NetworkConnector.openConnection(context, new URL(address));
		// Only the host and port change while "/api?x=1" stays, and "pay.example" moves into the
		// X-Online-Host header.
		assertEquals(new URL("http://localhost:8080/api?x=1"), connection.getURL());
		assertEquals("pay.example", connection.getRequestProperty("X-Online-Host"));
	}

	@Test
	public void anotherApnUsesItsProxy() throws Exception {
		mobileWithProxy("ctwap");
		HttpURLConnection connection = NetworkConnector.openConnection(context, new URL(address));
		assertEquals(new URL(address), connection.getURL());
		assertTrue(connection.usingProxy());
		assertNull(connection.getRequestProperty("X-Online-Host"));
		// The https URL shows the proxy is used for that scheme as well.
		assertTrue(NetworkConnector.openConnection(context, new URL("https://pay.example/api")).usingProxy());
	}

	@Test
	public void aDeviceWithoutWifiUsesItsMobileNetwork() throws Exception {
		mobileWithProxy("ctwap");
		// With the wifi entry removed, the connector still finds the mobile network and its proxy.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(NetworkConnector.isProxyEnabled(context));
		assertTrue(NetworkConnector.openConnection(context, new URL(address)).usingProxy());
	}
}
