/*
 * Opens HttpURLConnection objects that suit the device's current network and routes mobile-data
 * traffic through the system default proxy. openConnection checks Wi-Fi first and then mobile.
 * Only the mobile path goes through openProxyConnection, which reads the active network's extra
 * info to choose how the proxy is applied. isProxyEnabled uses the same Wi-Fi-then-mobile order to
 * report whether a proxy applies. The private APN helpers read the telephony carriers provider
 * into an ApnInfo and build a java.net.Proxy from it.
 */
package com.nd.commplatform.errors;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class NetworkConnector {

	// Wap 网关属性
	private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * Carriers table, queried by _id to read the preferred APN's proxy, port and related columns.
	 */
	private static Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
	private static final String PREFER_APN_URI_STRING = "content://telephony/carriers/preferapn";

	
	/**
	 * Returns null if any exception is thrown on the way, so callers must check for it;
	 * url.openConnection does not itself connect.
	 */
	public static HttpURLConnection openConnection(Context context, URL url) {
		HttpURLConnection connection = null;
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfoWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 判断是Wifi方式上网
			if (netWorkInfoWifi != null && netWorkInfoWifi.isAvailable() && netWorkInfoWifi.isConnected()) {
				Log.d("net", "connect by wifi");
				connection = (HttpURLConnection) url.openConnection();
			} else {
				NetworkInfo netWorkInfoMobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (netWorkInfoMobile != null && netWorkInfoMobile.isAvailable() && netWorkInfoMobile.isConnected()) {
					Log.d("net", "connect by mobile");
					connection = openProxyConnection(context, url);
				} else {
					Log.d("net", "connect by other");
					connection = (HttpURLConnection) url.openConnection();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("net", "connect errpr");
		}
		return connection;
	}

	/**
	 * Returns true only for a connected mobile network with a system default proxy host; Wi-Fi or
	 * no connection returns false.
	 */
	public static boolean isProxyEnabled(Context context) {
		Log.d("net", " isProxy ");
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfoWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 判断是Wifi方式上网
		if (netWorkInfoWifi != null && netWorkInfoWifi.isAvailable() && netWorkInfoWifi.isConnected()) {
			return false;
		} else {
			NetworkInfo netWorkInfoMobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netWorkInfoMobile != null && netWorkInfoMobile.isAvailable() && netWorkInfoMobile.isConnected()) {
				return android.net.Proxy.getDefaultHost() != null;
			} else
				return false;
		}
	}

	
	
	/**
	 * Returns the active network's extra info in upper case, or "NO" when there is no active
	 * network, it is unavailable, or it has no extra info.
	 */
	public static String getNetworkExtraInfo(Context context) {
		// 检测当前的联网方式(wap or net)
		String netType = "no";
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getExtraInfo() != null) {
				netType = networkInfo.getExtraInfo(); // APN type
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netType.toUpperCase();
	}

	/**
	 * Upper-casing in getNetworkExtraInfo lets the prefix tests below match whatever case the
	 * system reports.
	 */
	private static HttpURLConnection openProxyConnection(Context context, URL url) throws IOException {
		String extraInfo = getNetworkExtraInfo(context);

		String proxy = android.net.Proxy.getDefaultHost();
		HttpURLConnection connection = null;
		if (proxy != null) {
			// For CMWAP, the URL is rebuilt to point at the proxy host and port while keeping the
			// protocol and file part, and the real host is sent in the X-Online-Host header.
			if (extraInfo.startsWith("CMWAP")) {
				URL proxyUrl = new URL(url.getProtocol(), proxy, android.net.Proxy.getDefaultPort(), url.getFile());
				connection = (HttpURLConnection) proxyUrl.openConnection();
				connection.setRequestProperty("X-Online-Host", url.getHost());
				connection.setDoInput(true);
			} else if (extraInfo.startsWith("UNIWAP")||extraInfo.startsWith("G3WAP")) {
				connection = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort())));
			} else if (extraInfo.startsWith("CTWAP")) {
				connection = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort())));
			} else {
				connection = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort())));

			}
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		return connection;
	}

	/**
	 * 查询中默认的APN信息
	 */
	private static String queryPreferApn(Context context) {
		String selectApn = null;
		final String APN_ID = "_id";
		// Returns the first row's _id, or null when the preferred-APN query has no rows.
		Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, new String[] { APN_ID }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			selectApn = cursor.getString(0);
		}
		cursor.close();
		return selectApn;
	}
	
	/**
	 * 获得当前默认的apn信息
	 */
	private static ApnInfo getPreferApnInfo(Context context){
		ApnInfo info = null;
		String selectApnId = queryPreferApn(context);
		if (selectApnId == null)
			return info;
		
		final String APN_COLUMNS = "_id,apn,type,proxy,port,current";
		// The APN id is concatenated into the SQL selection; the other conditions require
		// non-empty, non-null current, proxy and port values.
		String whereClause = "_id ="+selectApnId + " and ";
        StringBuilder where = new StringBuilder(whereClause);
        where.append("  current<>'' and proxy<>'' and port<>'' and  current is not null  and proxy is not null and port is not null");
        // The column names are passed as one comma-joined string in a single projection element.
        Cursor cursor = context.getContentResolver().query(CARRIERS_URI, new String[]{APN_COLUMNS}, where.toString(), null, null);
        // An ApnInfo is returned even when no row matches, with null strings and port 0, and
        // getPreferProxy turns those defaults into a null proxy.
        info = new ApnInfo();
        if(cursor != null && cursor.moveToNext()){
            info.apnId = cursor.getString(cursor.getColumnIndex("_id"));
            info.apnName = cursor.getString(cursor.getColumnIndex("apn"));
            info.apnType = cursor.getString(cursor.getColumnIndex("type"));
            info.proxyHost = cursor.getString(cursor.getColumnIndex("proxy"));
            info.proxyPort = cursor.getInt(cursor.getColumnIndex("port"));
            cursor.close();
        }
        return info;
	}
	
	
	/**
	 * 获得当前默认 代理信息
	 */
    private static java.net.Proxy getPreferProxy(Context context){
    	java.net.Proxy proxy = null;
        ApnInfo info = getPreferApnInfo(context);
        // A proxy is built only when the row gave an APN name, a host and a positive port.
        if(info != null && info.apnName != null && info.proxyHost!= null && info.proxyPort > 0){
            proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, 
                    new InetSocketAddress(info.proxyHost, info.proxyPort));
        }
        return proxy;
    }
	

	/**
	 * Holder for one carriers row; the private constructor limits creation to NetworkConnector.
	 */
	static class ApnInfo {
		String apnId;
		String apnName;
		String apnType;
		String proxyHost;
		int proxyPort;

		private ApnInfo() {
		}
	}
}
