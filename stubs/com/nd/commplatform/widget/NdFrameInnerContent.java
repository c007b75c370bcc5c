/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform.widget;

import com.nd.commplatform.NdCallbackListener;

/**
 * A page of the platform's own screens; it keeps the listener that its caller hands it.
 */
public class NdFrameInnerContent {

	private NdCallbackListener callbackListener;

	public void setCallbackListener(NdCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}
}
