/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

	public FRETypeMismatchException(String message) {
		super(message);
	}
}
