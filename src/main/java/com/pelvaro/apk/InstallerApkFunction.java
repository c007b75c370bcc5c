package com.pelvaro.apk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

/**
 * Starts Android's package installer on the APK at the path given as the first argument; returns
 * null.
 */
public class InstallerApkFunction implements FREFunction {

	private static final String TAG = "InstallerApkFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// args[0] must hold a string path; an empty array or a value of another type throws
			// and ends in the catch below.
			String path = args[0].getAsString();
			Log.d(TAG, "[InstallerApkFunction] install " + path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			// Lets the installer open as a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getActivity().startActivity(intent);
		} catch (Exception e) {
			// A failure here, such as no activity able to handle the intent, is only printed, and
			// the call still returns null.
			e.printStackTrace();
		}
		return null;
	}

}
