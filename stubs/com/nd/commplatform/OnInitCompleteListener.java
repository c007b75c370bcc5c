/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {

	protected abstract void onComplete(int code);
}
