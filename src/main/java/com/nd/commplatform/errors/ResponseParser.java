package com.nd.commplatform.errors;

import org.json.JSONObject;

/**
 * A reply whose body is a JSON object.
 */
public class ResponseParser {

	private JSONObject json;

	public ResponseParser(byte[] body) {
		try {
			json = new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			// Any failure, such as bad UTF-8 or text that is not a JSON object, leaves json null.
			json = null;
		}
	}

	/**
	 * Whether the body parsed and holds ErrorCode.
	 */
	public boolean isValid() {
		return json != null && json.has("ErrorCode");
	}

	public int getErrorCode() {
		// Call this only after isValid, because with no JSON it throws. A non-integer value gives
		// -1.
		return json.optInt("ErrorCode", -1);
	}

	/**
	 * The field as a string, or null when it is absent.
	 */
	public String getValue(String name) {
		// A JSON null counts as absent. Numbers come back as their text.
		return json == null || json.isNull(name) ? null : json.optString(name);
	}
}
