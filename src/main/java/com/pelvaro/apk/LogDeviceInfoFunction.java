package com.pelvaro.apk;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Writes the device's manufacturer, model, Android release and SDK level to the device log;
 * returns null.
 */
public class LogDeviceInfoFunction implements FREFunction {

	private static final String TAG = "LogDeviceInfoFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Writes one debug line under TAG, whatever arguments are passed. AirHostExample reads
			// it back by this tag.
			Log.d(TAG, "manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL
					+ ", release=" + Build.VERSION.RELEASE + ", sdk=" + Build.VERSION.SDK_INT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
