/*
 * Maintains a table that maps integer resource ids to strings. The table is filled from an
 * encrypted JSON file kept alone in one directory on external storage, and that file is refreshed
 * from a remote service. load checks the cached file: when the second part of its name matches the
 * digest of its content and it was written today, parseConfig decrypts it into stringTable;
 * otherwise fetchRemoteConfig asks for the current version and a data URL, fetchData downloads the
 * data and saveCacheFile writes it. cachedFilePath is set by findCachedFile and read by
 * matchesVersion, readCacheFile and isCacheStale, so those run only after findCachedFile has
 * succeeded. getString reads the table and falls back to the given default text.
 */
package com.nd.commplatform.errors;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.nd.commplatform.NdCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller shares one table and one cache path; the constructor is
 * private, and getInstance hands out an instance that holds no state of its own.
 */
public class AdResourceCache {
    /**
     * Full path of the file found by findCachedFile; it stays null until that call succeeds.
     */
    private static String cachedFilePath = null;
    /**
     * Filled only by parseConfig; a later entry for the same id overwrites an earlier one, and a
     * null value reads as missing in getString.
     */
    private static HashMap<Integer, String> stringTable = new HashMap<Integer, String>();

    /**
     * When enabled, getString returns its default text without consulting the table.
     */
    public static void setPassThrough(boolean enabled) {
        passThrough = enabled;
    }

    private AdResourceCache() {
    }

    /**
     * Looks up the id in the table; a missing or blank entry falls back to StringLookup.resolve on
     * the default text, and if that throws, the default text itself is returned. While the table
     * is empty, every call takes the fallback path.
     */
    public static String getString(int resourceId, String defaultStr) {
        String retStr;
        if (passThrough) {
            retStr = defaultStr;
        } else {
            retStr = stringTable.get(Integer.valueOf(resourceId));
            if ((retStr == null)
                    || (retStr.trim().isEmpty())) {
                try {
                    retStr = StringLookup.resolve(defaultStr);
                } catch (Exception e) {
                    retStr = defaultStr;
                }
            }
        }
        return retStr;
    }

    /**
     * Returns null rather than throwing when the object is null, the key is absent or JSON null,
     * or the value is not an array.
     */
    private static JSONArray getJsonArray(JSONObject jsonObj, String name) {
        JSONArray resultArray = null;
        if ((jsonObj != null) && (!jsonObj.isNull(name)))
            try {
                resultArray = jsonObj.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return resultArray;
    }

    /**
     * Same null-returning contract as getJsonArray, for string values.
     */
    private static String getJsonString(JSONObject jsonObj, String name) {
        String resultString = null;
        if ((jsonObj != null) && (!jsonObj.isNull(name)))
            try {
                resultString = jsonObj.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return resultString;
    }

    private static boolean passThrough = false;

    /**
     * Deletes each entry directly inside the cache directory; a missing directory is left as it
     * is.
     */
    public static void clearCache() {
        File cacheDir = new File(getCacheDir());
        if ((cacheDir.exists()) && (cacheDir.isDirectory())) {
            File[] cacheFiles = cacheDir.listFiles();
            for (File cacheFile : cacheFiles) {
                cacheFile.delete();
            }
        }
    }

    /**
     * Writes the encrypted payload as the only file in the cache directory: clearCache runs first
     * so that findCachedFile later sees exactly one file. The second half of the name is the
     * digest of the encrypted bytes, which load compares with the digest of what it reads back.
     * Every exception is printed and dropped, so if writing fails after the clear, the directory
     * is left with no cache file.
     */
    private static void saveCacheFile(String data, String version) {
        TripleDesCipher cipher = new TripleDesCipher("cipher-key.example");
        try {
            byte[] encoded = cipher.encryptString(data);
            // The cache file is named <version digest>_<content digest>
            String fileName = digest(version.getBytes()) + "_"
                    + digest(encoded);

            clearCache();

            File file = new File(getCacheDir() + fileName);
            File parentFile = file.getParentFile();
            // mkdir creates only the last directory level, so the directories above it must
            // already exist.
            parentFile.mkdir();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(encoded);
            fos.flush();
            fos.close();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a result code of 0 stores the download; any other code leaves the cache untouched. The
     * result is cast to String, so the downloader must deliver text.
     */
    private static void fetchData(final Context context, final String version,
                                  String downloadUrl) {
        ConfigDownloader downloader = new ConfigDownloader();
        downloader.download(context, downloadUrl, new NdCallbackListener() {
            public void onResult(int resultCode, String result) {
                if (resultCode == 0)
                    AdResourceCache.saveCacheFile(result, version);
            }

            @Override
            public void callback(int resultCode, Object result) {
                onResult(resultCode, (String) result);
            }
        });
    }

    private static void fetchRemoteConfig(final Context context) {
        // new Handler() binds to the calling thread's Looper, so load must run on a thread that
        // has one, such as the main thread; the fetch starts on a later pass of that loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                new AdConfigFetcher().fetch(context,
                        new NdCallbackListener() {
                            public void onResult(int resultCode,
                                                 HashMap<String, String> result) {
                                // The reply must carry "ver" and "data". A download happens when
                                // no file is cached, when the cached name does not split into
                                // exactly two parts on "_", or when its first part differs from
                                // the version digest; otherwise nothing is fetched.
                                if (resultCode == 0) {
                                    String version = AdResourceCache.digest(result.get("ver").getBytes());
                                    if (AdResourceCache.cachedFilePath == null) {
                                        AdResourceCache.fetchData(context, version,
                                                result.get("data"));
                                    } else {
                                        File file = new File(AdResourceCache.cachedFilePath);
                                        String[] fileNameArray = file.getName().split("_");
                                        if ((fileNameArray == null) || (fileNameArray.length != 2)) {
                                            AdResourceCache.fetchData(context,
                                                    version,
                                                    result.get("data"));
                                        } else {
                                            if (!version.equals(fileNameArray[0]))
                                                AdResourceCache.fetchData(context,
                                                        version,
                                                        result.get("data"));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void callback(int resultCode, Object result) {
                                onResult(resultCode, (HashMap<String, String>) result);
                            }
                        });
            }
        });
    }

    /**
     * Compares the second "_"-separated part of the cached file name with the given digest. For a
     * file named a1_b2, matchesVersion("b2") is true, while a null argument, a blank part or a
     * name without exactly one "_" gives false. cachedFilePath must already be set.
     */
    private static boolean matchesVersion(String version) {
        File file = new File(cachedFilePath);
        String[] fileNameArray = file.getName().split("_");
        boolean matched = false;
        if ((fileNameArray != null) && (fileNameArray.length == 2)) {
            String cachedVer = fileNameArray[1];
            if ((version != null)
                    && (cachedVer != null)
                    && !(cachedVer.trim().isEmpty())) {
                matched = cachedVer.equals(version);
            }
        }
        return matched;
    }

    private static byte[] readCacheFile() {
        byte[] data = null;
        FileInputStream fis = null;
        File file = null;
        try {
            file = new File(cachedFilePath);
            fis = new FileInputStream(file);
            // Reads in chunks of up to 1024 bytes and grows the array by copying on each chunk; a
            // 2500-byte file read as 1024, 1024 and 452 bytes yields arrays of 1024, 2048 and 2500
            // bytes. An empty file leaves data null, as does any exception.
            byte[] temp = new byte[1024];
            int len;
            while ((len = fis.read(temp)) != -1) {
                if (data == null) {
                    data = new byte[len];
                    System.arraycopy(temp, 0, data, 0, len);
                } else {
                    byte[] tempData = new byte[data.length + len];
                    System.arraycopy(data, 0, tempData, 0, data.length);
                    System.arraycopy(temp, 0, tempData, data.length, len);
                    data = tempData;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            data = null;
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Stale means written on a different calendar day in the default time zone, not older than 24
     * hours: a file written at 23:59 is stale at 00:01 the next day, while one written at 00:01
     * stays fresh until midnight.
     */
    private static boolean isCacheStale() {
        File file = new File(cachedFilePath);
        long lastModified = file.lastModified();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String oldDate = sdf.format(new Date(lastModified));
        String newDate = sdf.format(new Date());
        return (!newDate.equals(oldDate));
    }

    private static void parseConfig(byte[] cachedData) {
        try {
            if (cachedData != null) {
                byte[] originData = cachedData;
                TripleDesCipher cipher = new TripleDesCipher("cipher-key.example");
                // If decryption throws, the raw bytes are parsed as they are.
                try {
                    originData = cipher.decrypt(cachedData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String originStr = new String(originData, "utf-8");
                JSONObject json = new JSONObject(originStr);
                // Expects {"List":[{"A":"3,7","U":"text"},...]}, where each comma-separated id in
                // A maps to the U text, so that entry stores both 3 and 7 with "text". An entry
                // that fails as JSON is skipped, and the rest are still read.
                JSONArray list = getJsonArray(json, "List");
                if ((list != null) && (list.length() > 0))
                    for (int i = 0; i < list.length(); i++)
                        try {
                            JSONObject obj = list.getJSONObject(i);
                            String dataValue = getJsonString(obj, "U");
                            String dataKey = getJsonString(obj, "A");
                            if (dataKey != null) {
                                String[] dataKeys = dataKey.split(",");
                                if ((dataKeys != null) && (dataKeys.length > 0))
                                    for (String k : dataKeys)
                                        stringTable.put(Integer.parseInt(k),
                                                dataValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the table holds any entry. A cached file whose content digest matches its
     * name is parsed only if it was written today; a stale one triggers a remote check instead,
     * and the table stays empty for this call, since only a later load parses the new file. A
     * digest mismatch, including an unreadable file whose digest is null, clears the cache before
     * fetching.
     */
    public static void load(Context context) {
        if ((stringTable == null) || (stringTable.isEmpty())) {
            if (findCachedFile()) {
                byte[] data = readCacheFile();
                String digData = digest(data);
                if (matchesVersion(digData)) {
                    if (isCacheStale())
                        fetchRemoteConfig(context);
                    else
                        parseConfig(data);
                } else {
                    clearCache();
                    fetchRemoteConfig(context);
                }
            } else {
                fetchRemoteConfig(context);
            }
        }
    }

    /**
     * Always ends with a separator so callers can append a file name directly, e.g.
     * /sdcard/ndcommplatform/comm/adrs/ when the storage path is /sdcard.
     */
    private static String getCacheDir() {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        if (sdCardPath == null || sdCardPath.equals("")) {
            sdCardPath = "/sdcard";
        }
        return sdCardPath + File.separator + "ndcommplatform"
                + File.separator + "comm" + File.separator + "adrs"
                + File.separator;
    }

    /**
     * The cache counts as present only when the directory holds exactly one file; with zero or
     * several files every file is deleted and false is returned, and a missing directory is
     * created. A null listing also counts as no cache.
     */
    private static boolean findCachedFile() {
        boolean available = false;
        File cacheDir = new File(getCacheDir());

        if ((cacheDir.exists()) && (cacheDir.isDirectory())) {
            File[] traverseFiles = cacheDir.listFiles();
            if (traverseFiles == null)
                return false;
            if (traverseFiles.length == 1) {
                available = true;
                cachedFilePath = traverseFiles[0].getPath();
            } else {
                for (File traverseFile : traverseFiles) {
                    traverseFile.delete();
                }
                available = false;
            }
        } else {
            cacheDir.mkdirs();
            available = false;
        }
        return available;
    }

    /**
     * Null input gives null, which matchesVersion treats as no match.
     */
    private static String digest(byte[] source) {
        if (source == null)
            return null;
        return HashUtil.hash(source);
    }

    private static AdResourceCache instance = null;

    /**
     * Lazily creates the instance without synchronization; since all members are static, the
     * instance carries no state.
     */
    public static AdResourceCache getInstance() {
        if (instance == null) {
            instance = new AdResourceCache();
        }
        return instance;
    }

}
