package com.nd.commplatform.errors;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

public class BaseRequest {

	protected Context context;
	protected NdCallbackListener listener;
	protected String tag = getClass().getSimpleName();

	/**
	 * Hands the listener the local code for the server's code, with the result.
	 */
	protected void notifyResult(ResponseParser response, int code, Object result) {
		// Without a listener the result is dropped.
		if (listener != null) {
			// The listener receives the mapped local code, not the server's own code.
			listener.callback(ErrorCodeMapper.mapErrorCode(code), result);
		}
	}

	/**
	 * The platform session as the servers last reported it.
	 */
	public static class SessionState {
		/**
		 * These fields are static, so every request in the process shares one session state.
		 */
		public static boolean sessionValid;
		public static String sessionToken;
		public static String balance;
	}
}
