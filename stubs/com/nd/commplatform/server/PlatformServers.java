/*
 * Stand-in for the platform's billing and ad-config servers, which can't be had here: a JDK
 * HttpServer on loopback at the port of the service settings (services.properties), started by
 * the tests and the library example.
 * - Virtual pay: decodes the request (a byte, a two-byte action id, JSON parameters) and answers
 *   unpaid, CanBuy "0", unless a test's own call to setSellsForTest makes it sell.
 * - Ad config: answers "ver" and the "data" URL of the config that its starter gave it, and serves
 *   that config's JSON at the data URL.
 * - Any other path: the files of the folder that its starter names.
 */
package com.nd.commplatform.server;

import com.nd.commplatform.errors.ServiceCode;
import com.nd.commplatform.errors.StringLookup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServers {

	private final HttpServer server;
	private volatile boolean sellsForTest;

	/**
	 * Starts the servers: the ad config of that version and JSON text, and the files of that folder.
	 */
	public static PlatformServers start(String adConfigVersion, String adConfigJson, File folder) throws IOException {
		return new PlatformServers(adConfigVersion, adConfigJson, folder);
	}

	private PlatformServers(final String adConfigVersion, final String adConfigJson, final File folder)
			throws IOException {
		URL payUrl = new URL(StringLookup.resolve(ServiceCode.VIRTUAL_PAY));
		final URL adConfigUrl = new URL(StringLookup.resolve(ServiceCode.AD_CONFIG));
		server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), payUrl.getPort()), 0);
		server.createContext(payUrl.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] request = exchange.getRequestBody().readAllBytes();
				JSONObject reply = new JSONObject();
				try {
					JSONObject params = new JSONObject(new String(Arrays.copyOfRange(request, 3, request.length), "UTF-8"));
					if (!params.has("ProductId") || params.optInt("ProductCount") <= 0) {
						reply.put("ErrorCode", 1);
					} else if (sellsForTest) {
						reply.put("ErrorCode", 0).put("CanBuy", "1").put("Balance", "0")
								.put("OrderSerial", UUID.randomUUID().toString().replace("-", ""));
					} else {
						reply.put("ErrorCode", 0).put("CanBuy", "0").put("ErrCode", "1")
								.put("ErrDesc", "Not enough balance for " + params.optInt("ProductCount") + " of "
										+ params.getString("ProductId"))
								.put("Balance", "0");
					}
				} catch (Exception e) {
					reply = new JSONObject();
					put(reply, "ErrorCode", 1);
				}
				answer(exchange, 200, reply.toString().getBytes("UTF-8"));
			}
		});
		server.createContext(adConfigUrl.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject reply = new JSONObject();
				put(reply, "ErrorCode", 0);
				put(reply, "ver", adConfigVersion);
				put(reply, "data", adConfigUrl + "/data");
				answer(exchange, 200, reply.toString().getBytes("UTF-8"));
			}
		});
		server.createContext(adConfigUrl.getPath() + "/data", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, 200, adConfigJson.getBytes("UTF-8"));
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (folder != null && file.isFile()) {
					answer(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					answer(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
	}

	/**
	 * Test side: whether the virtual pay server sells. Nothing else makes it sell.
	 */
	public void setSellsForTest(boolean sells) {
		sellsForTest = sells;
	}

	public void stop() {
		server.stop(0);
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
