/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {

	public abstract void callback(int code, T data);
}
