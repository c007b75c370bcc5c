/*
 * Forwards info and warning messages to android.util.Log under the caller's tag.
 */
package com.nd.commplatform.errors;

import android.content.Context;
import android.util.Log;

public class LogUtil {

	public static void info(String tag, String message, Context context) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message, Context context) {
		Log.w(tag, message);
	}
}
