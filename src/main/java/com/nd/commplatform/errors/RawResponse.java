package com.nd.commplatform.errors;

/**
 * The reply's body, which HttpEngine fills.
 */
public class RawResponse {

	private byte[] body;

	/**
	 * Package-private, so only this package sets the body. It stays null until a 200 reply
	 * arrives.
	 */
	void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}
}
