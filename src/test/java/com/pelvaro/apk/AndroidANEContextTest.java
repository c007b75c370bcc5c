/*
 * Tests the native functions that an extension context exposes by name: installing an APK,
 * deleting a path, trimming the cache and logging device details. Each test builds an activity,
 * creates a context from the extension and gives it the activity. It then calls the functions
 * through the name map with wrapped arguments.
 */
package com.pelvaro.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidANEContextTest {

	private Activity activity;
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = new AndroidANEExtension().createContext("");
		context.setActivity(activity);
		functions = context.getFunctions();
	}

	private FREObject call(String name, FREObject... args) {
		// An unknown name throws a NullPointerException here, since the map lookup returns null.
		return functions.get(name).call(context, args);
	}

	private File newFile(File dir, String name) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		// Asserting createNewFile makes a test fail if the file is left over from an earlier run.
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void installerApkStartsThePackageInstallerOnTheApk() throws Exception {
		File apk = newFile(activity.getFilesDir(), "game.apk");
		// The call answers null and does its work by starting an activity, checked through the
		// next started intent.
		assertNull(call("installerApkNative", FREObject.newObject(apk.getPath())));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void deleteFileRemovesAFolderWithAllItHolds() throws Exception {
		File folder = new File(activity.getFilesDir(), "old");
		newFile(new File(folder, "inner"), "a.bin");
		// Deleting removes the folder with its nested folder and file, and a path that does not
		// exist also answers true.
		assertTrue(call("deleteFileNative", FREObject.newObject(folder.getPath())).getAsBool());
		assertFalse(folder.exists());
		assertTrue(call("deleteFileNative", FREObject.newObject(folder.getPath() + "/none")).getAsBool());
	}

	@Test
	public void aMissingArgumentAnswersNull() {
		// With no argument each function answers null, and the installer starts nothing.
		assertNull(call("deleteFileNative"));
		assertNull(call("installerApkNative"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void trimCacheEmptiesTheCacheFolderAndKeepsIt() throws Exception {
		File cache = activity.getCacheDir();
		newFile(cache, "a.tmp");
		newFile(new File(cache, "sub"), "b.tmp");
		// Files in subfolders are removed too, but the cache folder itself remains.
		assertNull(call("trimCacheNative"));
		assertTrue(cache.isDirectory());
		assertEquals(0, cache.list().length);
	}

	@Test
	public void logDeviceInfoWritesTheDeviceDetails() {
		call("logDeviceInfoNative");
		// The first entry under the tag must carry the manufacturer, model and release, plus
		// "sdk=" followed by the API level.
		String message = ShadowLog.getLogsForTag("LogDeviceInfoFunction").get(0).msg;
		assertTrue(message, message.contains(Build.MANUFACTURER) && message.contains(Build.MODEL)
				&& message.contains(Build.VERSION.RELEASE) && message.contains("sdk=" + Build.VERSION.SDK_INT));
	}
}
