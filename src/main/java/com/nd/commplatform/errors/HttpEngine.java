package com.nd.commplatform.errors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each request on a worker thread and reports its end to the callbacks on the main thread.
 */
public class HttpEngine {

	/**
	 * Created lazily; getInstance is synchronized, so only one engine exists.
	 */
	private static HttpEngine instance;

	/**
	 * Ids start at 1 and are never reused within the process.
	 */
	private final AtomicInteger lastId = new AtomicInteger();
	/**
	 * cancel may run on any thread while the main thread reads the set. Ids stay in it once added.
	 */
	private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());

	public static synchronized HttpEngine getInstance() {
		if (instance == null) {
			instance = new HttpEngine();
		}
		return instance;
	}

	/**
	 * POSTs the body to the URL, or GETs it when there is no body; on HTTP 200 fills the response.
	 * The options are not used: callers pass null. Returns the request's id.
	 */
	public int send(final String url, final byte[] body, final RawResponse response, Object options,
			final RequestCallbackHub callbacks, final Context context) {
		final int id = lastId.incrementAndGet();
		// This counts the bytes sent, not the bytes received.
		final int totalBytes = body == null ? 0 : body.length;
		// Posting through the main looper makes every callback run on the main thread, whatever
		// thread called send.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable report;
				try {
					HttpURLConnection connection = NetworkConnector.openConnection(context, new URL(url));
					// Any non-null body, even an empty one, makes this a POST.
					if (body != null) {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
					}
					// Only 200 is success; any other status, other 2xx included, goes to
					// onFailure.
					if (connection.getResponseCode() == 200) {
						// The body is set before the report is posted, so onSuccess always sees
						// it.
						response.setBody(readAll(connection.getInputStream()));
						report = new Runnable() {
							@Override
							public void run() {
								// The hub must have the matching listener set, because it is
								// called without a null check.
								callbacks.onSuccess.onSuccess(id, totalBytes);
							}
						};
					} else {
						report = new Runnable() {
							@Override
							public void run() {
								callbacks.onFailure.onFailure(id, totalBytes);
							}
						};
					}
					connection.disconnect();
				} catch (final Exception e) {
					report = new Runnable() {
						@Override
						public void run() {
							callbacks.onException.onException(id, totalBytes, e);
						}
					};
				}
				final Runnable reportOnMain = report;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cancellation is checked at delivery time, so a cancel made after the
						// post but before it runs still stops the callback.
						if (!cancelled.contains(id)) {
							reportOnMain.run();
						}
					}
				});
			}
		}).start();
		return id;
	}

	/**
	 * No callback is made for the request after this.
	 */
	public void cancel(int id, RequestCallbackHub callbacks) {
		cancelled.add(id);
	}

	/**
	 * Reads to the end of the stream and always closes it, even when a read throws.
	 */
	static byte[] readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
