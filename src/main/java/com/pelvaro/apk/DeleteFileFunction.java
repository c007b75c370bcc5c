package com.pelvaro.apk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

/**
 * Deletes the file, or the folder with all it holds, at the path given as the first argument;
 * returns a Boolean, whether it is gone, or null if the call throws.
 */
public class DeleteFileFunction implements FREFunction {

	private static final String TAG = "DeleteFileFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject _obj = null;
		try {
			// A missing or non-string first argument throws, and the call returns null.
			File file = new File(args[0].getAsString());
			Log.d(TAG, "[DeleteFileFunction] delete " + file.getPath());
			delete(file);
			// Reports whether the path is gone, so a path that never existed also gives true.
			_obj = FREObject.newObject(!file.exists());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _obj;
	}

	static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder; then only the path itself
		// is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first, because a folder is only deleted once it is empty. A failed delete
		// shows only in the result.
		file.delete();
	}

}
