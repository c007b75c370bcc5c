/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Queues the event for the runtime side, which reads it with getStatusEvents().
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		synchronized (statusEvents) {
			statusEvents.add(new String[] { code, level });
		}
	}

	/**
	 * Runtime side, beyond the API: the runtime attaches the Activity that hosts the extension.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Runtime side, beyond the API: the status events dispatched so far, each {code, level}.
	 */
	public List<String[]> getStatusEvents() {
		synchronized (statusEvents) {
			return new ArrayList<String[]>(statusEvents);
		}
	}
}
