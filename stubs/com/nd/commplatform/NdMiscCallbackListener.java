/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground();
	}

	/** Called when the platform's pause page closes. */
	public interface OnPauseCompleteListener {
		void onPauseComplete();
	}

	/** Called when the player confirms leaving on the platform's exit page. */
	public interface OnExitConfirmListener {
		void onExitConfirm();
	}
}
