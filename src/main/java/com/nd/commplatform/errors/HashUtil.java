/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters.
 */
package com.nd.commplatform.errors;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * The lowercase hex MD5 of the bytes.
	 */
	public static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a byte of -1 into 255, printed as ff; %02x keeps the
				// leading zero for values below 16.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
