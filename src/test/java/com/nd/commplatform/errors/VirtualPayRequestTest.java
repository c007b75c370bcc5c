/*
 * Tests the virtual pay request end to end against the pay service's local address, reading each
 * reply through the callback's code and result. Cases cover an unpaid answer, a sale, a
 * session-ending error, a reply that fails validation and a server that is down. Either the
 * platform servers or a one-route server of the test's own answer, and both are stopped after each
 * test.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.nd.commplatform.server.PlatformServers;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirtualPayRequestTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private PlatformServers servers;
	private HttpServer replyServer;
	/**
	 * Boxed so that null means the callback has not run yet, which requestAndWait waits on.
	 */
	private Integer code;
	private NdVirtualPayResult result;

	@Before
	public void setUp() {
		Devices.connect(ConnectivityManager.TYPE_WIFI, null);
	}

	@After
	public void stopServers() {
		if (servers != null) {
			servers.stop();
		}
		if (replyServer != null) {
			replyServer.stop(0);
		}
	}

	private void requestAndWait() throws Exception {
		new VirtualPayRequest().requestVirtualPay("gem", 3, "three gems", context,
				new NdCallbackListener<NdVirtualPayResult>() {
					@Override
					public void callback(int c, NdVirtualPayResult r) {
						code = c;
						result = r;
					}
				});
		// If no callback arrives within about 10 seconds (400 tries of 25 ms), the assertion in
		// waitFor fails the test.
		Devices.waitFor(() -> code != null);
	}

	/** A server of the test's own at the pay service's address, answering every request with that body. */
	private void replyWith(String body) throws Exception {
		URL url = new URL(StringLookup.resolve(ServiceCode.VIRTUAL_PAY));
		replyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
		replyServer.createContext("/", exchange -> {
			// The length passed is the character count, which equals the byte count only because
			// these bodies are plain ASCII.
			exchange.sendResponseHeaders(200, body.length());
			OutputStream out = exchange.getResponseBody();
			out.write(body.getBytes());
			out.close();
		});
		replyServer.start();
	}

	@Test
	public void theStandInAnswersUnpaid() throws Exception {
		servers = PlatformServers.start("1", "{}", null);
		requestAndWait();
		assertEquals(0, code.intValue());
		assertFalse(result.isCanBuy());
		assertEquals("Not enough balance for 3 of gem", result.getErrDesc());
		assertEquals(1, result.getErrorCode());
		assertEquals("", result.getOrderSerial());
		// The request also leaves a balance of "0" in the static SessionState.
		assertEquals("0", BaseRequest.SessionState.balance);
	}

	@Test
	public void aSaleBringsAnOrderSerial() throws Exception {
		servers = PlatformServers.start("1", "{}", null);
		servers.setSellsForTest(true);
		requestAndWait();
		assertEquals(0, code.intValue());
		assertTrue(result.isCanBuy());
		// A sale carries a 32-character order serial, where the unpaid answer had an empty one.
		assertEquals(32, result.getOrderSerial().length());
	}

	@Test
	public void errorCodeTwoEndsTheSession() throws Exception {
		// SessionState is static, so the test sets up a live session itself before checking that
		// error code 2 ends it.
		BaseRequest.SessionState.sessionValid = true;
		BaseRequest.SessionState.sessionToken = "token";
		replyWith("{\"ErrorCode\":2}");
		requestAndWait();
		// Server code 2 becomes -4, matching the pair that ErrorCodeMapper is checked against.
		assertEquals(-4, code.intValue());
		assertNull(result);
		assertFalse(BaseRequest.SessionState.sessionValid);
		assertNull(BaseRequest.SessionState.sessionToken);
	}

	@Test
	public void aReplyThatIsNotValidAnswersMinusThree() throws Exception {
		// A reply holding only CanBuy gives -3 instead of a result.
		replyWith("{\"CanBuy\":\"1\"}");
		requestAndWait();
		assertEquals(-3, code.intValue());
	}

	@Test
	public void aServerThatIsDownAnswersMinusTwo() throws Exception {
		// No server is started, so nothing listens at the pay address and the request answers -2
		// with no result.
		requestAndWait();
		assertEquals(-2, code.intValue());
		assertNull(result);
	}
}
