/*
 * FRE function that clears the Activity's cache folder by deleting each child recursively through
 * DeleteFileFunction.delete, leaving the folder itself in place.
 */
package com.pelvaro.apk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

/**
 * Empties the app's cache folder, files and sub-folders, and keeps the folder; returns null.
 */
public class TrimCacheFunction implements FREFunction {

	private static final String TAG = "TrimCacheFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			File cacheDir = context.getActivity().getCacheDir();
			Log.d(TAG, "[TrimCacheFunction] trim " + cacheDir.getPath());
			File[] children = cacheDir.listFiles();
			// listFiles returns null when the folder cannot be listed, and then there is nothing
			// to delete.
			if (children != null) {
				for (File child : children) {
					DeleteFileFunction.delete(child);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
