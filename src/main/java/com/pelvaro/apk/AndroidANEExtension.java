/*
 * Entry point of the apk extension: initialize and dispose only write debug log lines, and
 * createContext returns a new AndroidANEContext each time regardless of the id passed.
 */
package com.pelvaro.apk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Extension class that the AIR runtime loads for AndroidANEContext.
 */
public class AndroidANEExtension implements FREExtension {

	private static final String TAG = "AndroidANEExtension";

	@Override
	public void initialize() {
		Log.d(TAG, "[AndroidANEExtension] initialize");
	}

	@Override
	public FREContext createContext(String extId) {
		return new AndroidANEContext();
	}

	@Override
	public void dispose() {
		Log.d(TAG, "[AndroidANEExtension] dispose");
	}

}
