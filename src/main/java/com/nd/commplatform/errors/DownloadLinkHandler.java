/*
 * Turns an &-separated string of key=value pairs into a download offer. showDownloadDialog
 * extracts the name, url, package, app id, size and version, and when a url is present it shows a
 * confirmation dialog whose text comes from buildSizeText. Confirming calls startDownload, which
 * hands the request to PackageDownloadManager and shows a toast when the download starts.
 * showDownloadDialog stores the context and frame that the other instance methods use, so it must
 * run first.
 */
package com.nd.commplatform.errors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DownloadLinkHandler {
    private Context context;
    private NdFrameInnerContent frame;
    /**
     * App id used when the input has no parseable appID pair.
     */
    private int appId = -1;

    /**
     * Reports "wifi" when Wi-Fi is connected, the mobile network type name when mobile data is
     * connected, and "other" when neither is.
     */
    private String getNetworkName() {
        String networkName = "other";
        ConnectivityManager connMgr = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((wifiNetworkInfo != null) && (wifiNetworkInfo.isAvailable()) && (wifiNetworkInfo.isConnected())) {
            networkName = "wifi";
        } else {
            NetworkInfo mobileNetworkInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetworkInfo != null) && (mobileNetworkInfo.isAvailable())
                    && (mobileNetworkInfo.isConnected())) {
                TelephonyManager telephonyManager = (TelephonyManager) this.context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                return networkTypeName(telephonyManager.getNetworkType());
            }
        }
        return networkName;
    }

    /**
     * Only GPRS has a name here; every other type reports "other".
     */
    private static String networkTypeName(int netType) {

        String retStr = "other";
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                retStr = "GPRS";
                break;
        }
        return retStr;
    }

    /**
     * The size text uses binary units with up to two decimals and strict thresholds: 1572864 gives
     * 1.5MB, exactly 1048576 gives 1024KB, 2048 gives 2KB, 500 gives 500B, and zero or less gives
     * --. A null version shows as --. The format string receives name, version and size as its
     * three arguments, and the mobile warning is appended to the format before formatting.
     */
    private String buildSizeText(String name, String version, long fileSize) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("##.##");
        if (fileSize > 1048576L) {
            sb.append(df.format((double) fileSize / 1048576L));
            sb.append("MB");
        } else if (fileSize > 1024L) {
            sb.append(df.format((double) fileSize / 1024L));
            sb.append("KB");
        } else {
            if (fileSize <= 0L) {
                sb.append("--");
            } else {
                sb.append(fileSize).append("B");
            }
        }
        if (version == null)
            version = "--";

        StringBuilder htmlFormat = new StringBuilder(this.context.getString(ResourceIds.Strings.downloadConfirmFormat));

        if (isLargeOverMobile(fileSize)) {
            htmlFormat.append(this.context.getString(ResourceIds.Strings.mobileNetworkWarning));
        }

        return String.format(htmlFormat.toString(), name, version, sb.toString());
    }

    private void startDownload(String url, String name, String pkgName,
                               int appId) {

        // Shows the started toast only for request type 0 with the started operation; other events
        // are ignored. The same listener is set on the frame and also passed to the download.
        NdCallbackListener callback = new NdCallbackListener() {
            public void onResult(int reqType, Integer operation) {
                switch (reqType) {
                    case 0:
                        if (operation.intValue() == PackageDownloadManager.OPERATION_STARTED)
                            MessageToaster.show(DownloadLinkHandler.this.context, ResourceIds.Strings.downloadStarted);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void callback(int reqType, Object operation) {
                onResult(reqType, (Integer) operation);
            }
        };
        this.frame.setCallbackListener(callback);
        PackageDownloadManager.download(false, false, url, this.context,
                name, appId, pkgName, callback);
    }

    /**
     * 20971520 bytes is 20 × 1048576, i.e. 20 MB; at or above it the warning applies in any state
     * other than Wi-Fi, including no connection, since getNetworkName then returns "other".
     */
    private boolean isLargeOverMobile(long fileSize) {
        if (fileSize >= 20971520L) {
            String networkName = getNetworkName();
            if (!networkName.equalsIgnoreCase("wifi")) {
                return true;
            }
        }
        return false;
    }

    public boolean showDownloadDialog(NdFrameInnerContent frame,
                                      Context context, String userData) {
        this.frame = frame;
        this.context = context;
        // Without mounted external storage only a toast is shown, yet the method still returns
        // true, as it does on every path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MessageToaster.show(this.context, ResourceIds.Strings.sdcardUnavailable);
        } else {
            int iAppId = this.appId;
            String url;
            String name;
            String pkgName;
            String versionStr = null;
            long packageSize = 0L;
            String[] kvGroup = userData.split("&");
            HashMap<String, String> kv = new HashMap<String, String>();
            // Each pair is tested for name=, url=, package=, appID=, packagesize= and version= in
            // that order; the first marker found decides the key, and the value is the text after
            // that marker. A repeated key keeps its last value.
            for (String s : kvGroup)
                if (s.indexOf("name=") != -1)
                    kv.put("name", s.split("name=", -1)[1]);
                else if (s.indexOf("url=") != -1)
                    kv.put("url", s.split("url=", -1)[1]);
                else if (s.indexOf("package=") != -1)
                    kv.put("package", s.split("package=", -1)[1]);
                else if (s.indexOf("appID=") != -1)
                    try {
                        // A missing or non-numeric app id keeps the field default.
                        String[] appIds = s.split("appID=");
                        iAppId = Integer.parseInt(appIds[1]);
                    } catch (Exception e) {
                    }
                else if (s.indexOf("packagesize=") != -1)
                    try {
                        // Parsed as an int, so a size beyond the int range is treated like a
                        // malformed one: it leaves 0, which shows as --.
                        String[] packageSizes = s.split("packagesize=");
                        packageSize = Integer.parseInt(packageSizes[1]);
                    } catch (Exception e) {
                    }
                else if (s.indexOf("version=") != -1)
                    try {
                        String[] versions = s.split("version=");
                        versionStr = versions[1];
                    } catch (Exception e) {
                    }
            name = kv.get("name");
            // The name is decoded only when it is non-blank and the url whenever it is present;
            // without a non-blank url, no dialog is shown.
            if ((name != null) && (!(name.trim().isEmpty())))
                name = URLDecoder.decode(name);
            url = kv.get("url");
            if (url != null)
                url = URLDecoder.decode(url);
            if ((url != null) && (!(url.trim().isEmpty()))) {
                pkgName = kv.get("package");
                // Final copies let the click listener pass these values to startDownload.
                final String downloadUrl = url;
                final String downloadName = name;
                final String downloadPkgName = pkgName;
                final int downloadAppId = iAppId;
                AlertDialog.Builder msgBuilder = new AlertDialog.Builder(this.context);
                // The dialog can be closed only with its buttons, since it is not cancelable and
                // ignores touches outside; the cancel button does nothing else.
                msgBuilder.setTitle(ResourceIds.Strings.downloadTitle).setCancelable(false)
                        .setPositiveButton(ResourceIds.Strings.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(downloadUrl, downloadName, downloadPkgName, downloadAppId);
                            }
                        }).setNegativeButton(ResourceIds.Strings.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                msgBuilder.setMessage(Html
                        .fromHtml(buildSizeText(name, versionStr,
                                packageSize)));
                AlertDialog msg = msgBuilder.show();
                msg.setCanceledOnTouchOutside(false);
            }
        }

        return true;
    }
}
