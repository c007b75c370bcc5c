/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {

	private int appId;
	private String appKey;
	private int ndVersionCheckStatus;
	private Context ctx;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setNdVersionCheckStatus(int ndVersionCheckStatus) {
		this.ndVersionCheckStatus = ndVersionCheckStatus;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
