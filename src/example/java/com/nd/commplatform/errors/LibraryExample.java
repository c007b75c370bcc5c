/*
 * Runs several library pieces in one Robolectric test and prints what each returns. It validates
 * two account names, maps server code 2002, and round-trips a line through TripleDesCipher. It
 * then sends a virtual pay request while PlatformServers runs. The pay callback writes its code
 * into payCode, and the test waits on that field before the finally block stops the servers.
 */
package com.nd.commplatform.errors;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.nd.commplatform.server.PlatformServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the library: checks an account name, maps a server code, encrypts and decrypts a line, and
 * sends a virtual pay request to the servers' stand-in, printing what each returns.
 * Run: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	/**
	 * Integer.MIN_VALUE marks that no pay callback has run yet; the callback overwrites it with
	 * the real code, which is what the wait below watches for.
	 */
	private int payCode = Integer.MIN_VALUE;

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		System.out.println("validateAccountName(\"player@example.com\") -> "
				+ AccountInputValidator.validateAccountName("player@example.com"));
		System.out.println("validateAccountName(\"a@b@c\") -> " + AccountInputValidator.validateAccountName("a@b@c"));
		System.out.println("mapErrorCode(2002) -> " + ErrorCodeMapper.mapErrorCode(2002));

		TripleDesCipher cipher = new TripleDesCipher("example-key");
		byte[] sealed = cipher.encryptString("hello, platform");
		System.out.println("encrypted " + sealed.length + " bytes, decrypted: " + cipher.decryptToString(sealed));

		PlatformServers servers = PlatformServers.start("1", "{}", null);
		try {
			new VirtualPayRequest().requestVirtualPay("gem", 5, "five gems", context,
					new NdCallbackListener<NdVirtualPayResult>() {
						@Override
						public void callback(int code, NdVirtualPayResult result) {
							payCode = code;
							System.out.println("requestVirtualPay -> code " + code + ", canBuy " + result.isCanBuy()
									+ ", errorCode " + result.getErrorCode() + ", errDesc " + result.getErrDesc());
						}
					});
			// Waits, through Devices.waitFor, for the callback to set payCode, so the servers are
			// not stopped before the reply comes back.
			Devices.waitFor(() -> payCode != Integer.MIN_VALUE);
		} finally {
			// Sits in finally so the servers started above are stopped even when the request
			// throws.
			servers.stop();
		}
	}
}
