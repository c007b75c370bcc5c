package com.nd.commplatform.errors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helpers: the device's network, and waiting for work that ends on the main thread. */
final class Devices {

	/** Connects the device by wifi or mobile, with the APN's extra info on mobile. */
	static void connect(int type, String extraInfo) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(manager);
		// Both types get an entry, so code that looks either one up finds the unchosen type
		// disconnected rather than missing.
		for (int t : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? DetailedState.CONNECTED
					: DetailedState.DISCONNECTED, t, 0, true, t == type);
			shadowOf(info).setExtraInfo(extraInfo);
			shadow.setNetworkInfo(t, info);
			if (t == type) {
				shadow.setActiveNetworkInfo(info);
			}
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 400 tries of 25 ms gives roughly 10 seconds.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			// The sleep lets background threads progress, and idling the main looper runs what
			// they posted to it, such as toasts and callbacks.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held.
		assertTrue(done.getAsBoolean());
	}
}
