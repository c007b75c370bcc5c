/*
 * Wraps one HttpEngine GET behind an NdCallbackListener. A fresh RawResponse receives the body,
 * and a RequestCallbackHub turns the engine's three outcomes into the listener's two codes.
 */
package com.nd.commplatform.errors;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL through HttpEngine: callback(0, the body as text), or -2 and null.
 */
public class ConfigDownloader {

	public void download(Context context, String url, final NdCallbackListener listener) {
		// Made for each download and captured by the success listener, which reads the body only
		// after HttpEngine has filled it.
		final RawResponse response = new RawResponse();
		RequestCallbackHub callbacks = new RequestCallbackHub();
		callbacks.setOnSuccessListener(new RequestCallbackHub.OnSuccessListener() {
			@Override
			public void onSuccess(int handlerId, int totalBytes) {
				listener.callback(0, new String(response.getBody(), StandardCharsets.UTF_8));
			}
		});
		callbacks.setOnFailureListener(new RequestCallbackHub.OnFailureListener() {
			@Override
			public void onFailure(int handlerId, int totalBytes) {
				// A non-200 reply and a thrown exception both end as -2, so callers cannot tell
				// them apart.
				listener.callback(-2, null);
			}
		});
		callbacks.setOnExceptionListener(new RequestCallbackHub.OnExceptionListener() {
			@Override
			public void onException(int handlerId, int totalBytes, Exception exception) {
				listener.callback(-2, null);
			}
		});
		// A null body makes HttpEngine use GET, and it runs these listeners on the main thread.
		HttpEngine.getInstance().send(url, null, response, null, callbacks, context);
	}
}
