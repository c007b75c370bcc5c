package com.nd.commplatform.errors;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * Asks the ad-config service for the current config: callback(0, {"ver", "data"}) where data is
 * the URL of the config's text; a non-zero code and null on failure.
 */
public class AdConfigFetcher {

	/**
	 * Codes: -2 when the URL cannot be resolved or the download fails, -3 when the reply is
	 * invalid or carries a non-zero ErrorCode.
	 */
	public void fetch(Context context, final NdCallbackListener listener) {
		String url;
		try {
			url = StringLookup.resolve(ServiceCode.AD_CONFIG);
		} catch (Exception e) {
			e.printStackTrace();
			// Both a missing settings file and a missing key end here, with the same code as a
			// network failure.
			listener.callback(-2, null);
			return;
		}
		new ConfigDownloader().download(context, url, new NdCallbackListener() {
			@Override
			public void callback(int code, Object text) {
				if (code != 0) {
					listener.callback(code, null);
					return;
				}
				// On code 0, ConfigDownloader hands over the body as a String.
				ResponseParser response = new ResponseParser(((String) text).getBytes());
				if (!response.isValid() || response.getErrorCode() != 0) {
					listener.callback(-3, null);
					return;
				}
				HashMap<String, String> result = new HashMap<String, String>();
				// Fields absent from the reply are stored as null.
				result.put("ver", response.getValue("ver"));
				result.put("data", response.getValue("data"));
				listener.callback(0, result);
			}
		});
	}
}
