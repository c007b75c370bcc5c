/*
 * Tracks whether the user has bound the account and, after cancelled bind prompts, how many times
 * and when they were cancelled, persisting these as JSON in a per-session file under external
 * storage. load restores the static fields from that file; recordBindResult, writeState and reset
 * update them and rewrite it; canShowBindPrompt decides from the fields whether the prompt may
 * appear again. The fields are static and shared by all callers, so canShowBindPrompt reflects
 * whatever the last load or write left, and before any load they are zero, which lets the prompt
 * show.
 */
package com.nd.commplatform.errors;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindStateManager {
    private static boolean bound;
    private static int cancelCount;
    private static long cancelTime;
    private static String bindFileName;

    /**
     * getString also converts stored booleans and numbers to text, which is how load reads the
     * values written by put; only a missing key or a JSON error gives the default.
     */
    private static String getStringOrDefault(JSONObject jsonObj, String name, String defaultString) {
        String retString = null;
        try {
            retString = jsonObj.getString(name);
        } catch (JSONException e) {
            retString = defaultString;
        }
        return retString;
    }

    /**
     * A missing or blank file, or text that is not a JSON object, resets to the zero state. Absent
     * fields give -1 for the count and time, which canShowBindPrompt treats like zero.
     */
    public static void load(Context ctx) {
        String cacheDir = Environment.getExternalStorageDirectory().getPath();
        if (cacheDir == null || cacheDir.equals("")) {
            cacheDir = "/sdcard";
        }
        String fileStr = JsonFileStore.read(cacheDir + "/ndcommplatform" + "/bind/" + getBindFileName(ctx));
        try {
            if ((fileStr == null)
                    || (fileStr.trim().isEmpty())) {
                clearState();
            } else {
                JSONObject json = new JSONObject(fileStr);
                // Boolean.valueOf yields true only for the text "true", in any letter case.
                bound = Boolean.valueOf(getStringOrDefault(json, "hasBind", "false"));
                Log.d("bind is ", bound + "");
                cancelCount = Integer.parseInt(getStringOrDefault(json, "cancelBindNum", "-1"));
                cancelTime = Long.parseLong(getStringOrDefault(json, "cancelBindTime", "-1"));
            }
        } catch (JSONException e) {
            clearState();
        }
    }

    /**
     * A failure result increments the cancel count and stores it with the current time, so a count
     * of 1 becomes 2 in both memory and file. A success writes only hasBind, so a later load reads
     * -1 for the other two fields. The in-memory cancelTime is updated either way, and a JSON
     * error skips the write silently.
     */
    public static void recordBindResult(Context ctx, boolean result) {
        bound = result;
        cancelTime = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put("hasBind", result);
            if (!result) {
                json.put("cancelBindNum", ++cancelCount);
                json.put("cancelBindTime", cancelTime);
            }
            String cacheDir = Environment.getExternalStorageDirectory().getPath();
            if (cacheDir == null || cacheDir.equals("")) {
                cacheDir = "/sdcard";
            }
            File cacheFile = new File(cacheDir + "/ndcommplatform" + "/bind");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            JsonFileStore.write(cacheDir + "/ndcommplatform" + "/bind/" + getBindFileName(ctx), json);
        } catch (JSONException e) {
        }
    }

    public static boolean isBound() {
        return bound;
    }

    /**
     * Starts the cooldown at its first step, with count 1 and the current time, so
     * canShowBindPrompt returns false for the next 3 days.
     */
    public static void reset(Context ctx) {
        bound = false;
        cancelCount = 1;
        cancelTime = System.currentTimeMillis();
        writeState(ctx, false);
    }

    /**
     * Unlike recordBindResult, writes the current count and time unchanged alongside the new bound
     * flag.
     */
    public static void writeState(Context ctx, boolean result) {
        bound = result;
        try {
            JSONObject json = new JSONObject();
            json.put("hasBind", result);
            json.put("cancelBindNum", cancelCount);
            json.put("cancelBindTime", cancelTime);
            String cacheDir = Environment.getExternalStorageDirectory().getPath();

            if (cacheDir == null || cacheDir.equals("")) {
                cacheDir = "/sdcard";
            }
            File cacheFile = new File(cacheDir + "/ndcommplatform" + "/bind");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            JsonFileStore.write(cacheDir + "/ndcommplatform" + "/bind/" + getBindFileName(ctx), json);
        } catch (JSONException e) {
        }
    }

    /**
     * Never prompts once bound; a zero or -1 count or time means no usable history and allows the
     * prompt. Otherwise the whole days since the last cancel must reach the cooldown for the
     * count: 3, 5, 10 and 30 days for counts 1 to 4, and 30 days for any higher count. For
     * example, count 2 cancelled 4 days ago gives 4 < 5 and no prompt, while 6 days allows it. A
     * count below -1 matches no rule and gives false.
     */
    public static boolean canShowBindPrompt() {
        if (bound) {
            return false;
        }

        if (cancelTime == 0 || cancelTime == -1
                || cancelCount == 0 || cancelCount == -1) {
            return true;
        }

        // Prompt again once the cooldown for the current cancel count has passed
        long interval = System.currentTimeMillis() - cancelTime;
        // Integer division, so 47 hours counts as 1 day.
        long days = interval / (1000 * 3600 * 24);
        return (cancelCount >= 4 && days >= 30) || (getCooldownDays().get(Integer.valueOf(cancelCount)) != null && days >= getCooldownDays()
                .get(Integer.valueOf(cancelCount)));
    }

    private static void clearState() {
        bound = false;
        cancelCount = 0;
        cancelTime = 0L;
    }

    /**
     * True only when both the subscriber id and the device id are available and neither equals the
     * fixed value it is compared with below; reading them needs the phone-state permission.
     */
    private static boolean hasRealSimAndDevice(Context context) {
        TelephonyManager phoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = phoneManager.getSubscriberId();
        String deviceId = phoneManager.getDeviceId();
        return subscriberId != null
                && deviceId != null
                && !(subscriberId != null && subscriberId
                .equals("310260000000000"))
                && !(deviceId != null && deviceId.equals("000000000000000"));
    }

    /**
     * The session id must be non-null, since its bytes are hashed. Each call recomputes the name
     * and stores it in bindFileName, so each session id gets its own file.
     */
    private static String getBindFileName(Context pContext) {
        String sessionId = SessionHolder.getInstance().getSessionId();
        bindFileName = HashUtil.hash(sessionId.getBytes()) + ".txt";
        return bindFileName;
    }

    /**
     * Builds a new map on each call; count 4 is also covered by the 30-day rule in
     * canShowBindPrompt.
     */
    private static HashMap<Integer, Integer> getCooldownDays() {
        HashMap<Integer, Integer> cooldowns = new HashMap<Integer, Integer>();
        cooldowns.put(Integer.valueOf(1), Integer.valueOf(3));
        cooldowns.put(Integer.valueOf(2), Integer.valueOf(5));
        cooldowns.put(Integer.valueOf(3), Integer.valueOf(10));
        cooldowns.put(Integer.valueOf(4), Integer.valueOf(30));
        return cooldowns;
    }
}
