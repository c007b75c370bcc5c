package com.nd.commplatform.errors;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Frames a request: the byte, the action id in two bytes (big-endian), then the parameters as
 * JSON text in UTF-8.
 */
public class RequestEncoder {

	private final byte head;
	private final short actionId;
	private final Context context;

	public RequestEncoder(byte head, short actionId, Context context) {
		this.head = head;
		this.actionId = actionId;
		this.context = context;
	}

	public byte[] encode(HashMap<String, String> params) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(head);
			// The action id takes two bytes, high byte first: 258 gives 01 02.
			out.write(ByteUtil.shortToBytesBigEndian(actionId));
			// Key order follows the HashMap, so it is not fixed between runs.
			out.write(new JSONObject(params).toString().getBytes("UTF-8"));
		} catch (IOException e) {
			// Writing to a ByteArrayOutputStream does not fail, and UTF-8 is always supported.
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
