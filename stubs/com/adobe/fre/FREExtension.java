/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String extId);

	void dispose();
}
