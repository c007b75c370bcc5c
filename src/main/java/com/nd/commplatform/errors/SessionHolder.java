package com.nd.commplatform.errors;

import com.nd.commplatform.NdCommplatform;

public class SessionHolder {

	private static SessionHolder instance;

	/**
	 * Holds no state of its own and reads the platform on every call, so a logout shows at once.
	 */
	public static synchronized SessionHolder getInstance() {
		if (instance == null) {
			instance = new SessionHolder();
		}
		return instance;
	}

	/**
	 * The signed-in platform session, so that state kept per session follows the player.
	 */
	public String getSessionId() {
		return NdCommplatform.getInstance().getSessionId();
	}
}
