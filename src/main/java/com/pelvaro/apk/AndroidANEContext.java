/*
 * Provides a native-extension context that maps four ActionScript call names to handler instances.
 * It logs when the runtime asks for the map and when it disposes the context.
 */
package com.pelvaro.apk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidANEContext extends FREContext{

	private static final String TAG = "AndroidANEContext";

	//安装apk方法
	private static final String Function_installerApk = "installerApkNative";
	
	//删除文件方法
	private static final String Function_deleteFile = "deleteFileNative";
	
	/**
	 * The name ActionScript uses to reach TrimCacheFunction.
	 */
	private static final String Function_trimCache = "trimCacheNative";
	
	//记录手机信息
	private static final String Function_logDeviceInfo = "logDeviceInfoNative";

	@Override
	public void dispose() {
		Log.d(TAG, "[AndroidANEContext] dispose");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.d(TAG, "[AndroidANEContext] getFunctions");
		// Each call builds a new map with new handlers. The keys are the constants above, so
		// renaming a constant changes the name ActionScript must call.
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		
		funs.put(Function_installerApk, new InstallerApkFunction());
		funs.put(Function_deleteFile, new DeleteFileFunction());
		funs.put(Function_trimCache, new TrimCacheFunction());
		funs.put(Function_logDeviceInfo, new LogDeviceInfoFunction());
		return funs;
	}

}
