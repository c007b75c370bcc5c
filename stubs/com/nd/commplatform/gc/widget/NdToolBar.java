/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform.gc.widget;

import android.content.Context;

/**
 * The platform's floating toolbar; it keeps its position and whether it shows, and draws nothing.
 */
public class NdToolBar {

	private final int position;
	private boolean showing;

	private NdToolBar(int position) {
		this.position = position;
	}

	public static NdToolBar create(Context context, int position) {
		return new NdToolBar(position);
	}

	public void show() {
		showing = true;
	}

	public void hide() {
		showing = false;
	}

	public int getPosition() {
		return position;
	}

	public boolean isShowing() {
		return showing;
	}
}
