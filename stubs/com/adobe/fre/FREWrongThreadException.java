/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {

	public FREWrongThreadException(String message) {
		super(message);
	}
}
