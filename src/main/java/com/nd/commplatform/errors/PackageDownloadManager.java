package com.nd.commplatform.errors;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.NdCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PackageDownloadManager {

	/**
	 * Sent as the data alongside code 0.
	 */
	public static final int OPERATION_STARTED = 8;

	/**
	 * Downloads the URL on a worker thread into the SD card's ndcommplatform/download folder, as
	 * <package>.apk (or <name>.apk), and tells the callback (0, 8) on the main thread once it has
	 * started, or (-2, null) when it fails. The two flags are not used: the only caller passes false
	 * for both.
	 */
	public static void download(boolean firstFlag, boolean secondFlag, final String url, final Context context,
			final String name, int appId, final String pkgName, final NdCallbackListener callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				File dir = new File(sdCardPath + File.separator + "ndcommplatform" + File.separator + "download");
				// pkgName wins over name when it is not null; with both null the file is
				// "null.apk".
				File file = new File(dir, (pkgName != null ? pkgName : name) + ".apk");
				try {
					// The connection and its stream are opened before the folder and file are
					// made, so a connect failure leaves no file behind.
					HttpURLConnection connection = NetworkConnector.openConnection(context, new URL(url));
					InputStream in = connection.getInputStream();
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// This is reported once the file is open, before any bytes are copied. A later
					// failure sends (-2, null) as a second callback, and completion is not
					// reported.
					report(mainHandler, callback, 0, Integer.valueOf(OPERATION_STARTED));
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					// A partial file is removed on any failure.
					file.delete();
					report(mainHandler, callback, -2, null);
				}
			}
		}).start();
	}

	private static void report(Handler handler, final NdCallbackListener callback, final int code,
			final Object data) {
		// Results reach the callback on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.callback(code, data);
			}
		});
	}
}
