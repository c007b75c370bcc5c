/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

	public FREInvalidObjectException(String message) {
		super(message);
	}
}
