/*
 * Holds one listener for each way a request can end, set through the setters and read directly by
 * HttpEngine.
 */
package com.nd.commplatform.errors;

/**
 * The listeners that HttpEngine calls on the main thread when a request ends.
 */
public class RequestCallbackHub {

	public interface OnSuccessListener {
		void onSuccess(int handlerId, int totalBytes);
	}

	public interface OnFailureListener {
		void onFailure(int handlerId, int totalBytes);
	}

	public interface OnExceptionListener {
		void onException(int handlerId, int totalBytes, Exception exception);
	}

	/**
	 * Package-private so HttpEngine can invoke them directly; a field left null throws
	 * NullPointerException in the main-thread report when its outcome occurs.
	 */
	OnSuccessListener onSuccess;
	OnFailureListener onFailure;
	OnExceptionListener onException;

	public void setOnSuccessListener(OnSuccessListener listener) {
		onSuccess = listener;
	}

	public void setOnFailureListener(OnFailureListener listener) {
		onFailure = listener;
	}

	public void setOnExceptionListener(OnExceptionListener listener) {
		onException = listener;
	}
}
