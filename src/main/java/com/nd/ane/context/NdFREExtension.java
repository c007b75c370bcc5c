/*
 * Entry point for the extension: each createContext call returns a new NdFREContext, whatever
 * extId is.
 */
package com.nd.ane.context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NdFREExtension implements FREExtension {

	public void initialize() {

	}

	public FREContext createContext(String extId) {
		return new NdFREContext();
	}

	public void dispose() {

	}

}
