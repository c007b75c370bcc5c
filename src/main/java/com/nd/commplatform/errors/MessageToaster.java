package com.nd.commplatform.errors;

import android.content.Context;
import android.widget.Toast;

public class MessageToaster {

	/**
	 * Shows the string as a short toast.
	 */
	public static void show(Context context, int stringId) {
		// Toast needs a thread with a Looper, such as the main thread.
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}
}
