/*
 * FRE function that tells ActionScript whether the app's own process runs in the foreground. It
 * takes the running processes from the ActivityManager of the context's Activity and matches them
 * by the Activity's package name and IMPORTANCE_FOREGROUND. A null process list yields false.
 */
package com.nd.ane.function;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

/**
 * Returns true as a Boolean when the app's own process is in the foreground, or null if the call
 * throws.
 */
public class NdCheckAppOnForeground implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            ActivityManager activityManager = (ActivityManager) context.getActivity()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getActivity().getPackageName();
            boolean onForeground = false;
            List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses can return null; the result then stays false instead of
            // throwing.
            if (processes != null) {
                for (RunningAppProcessInfo process : processes) {
                    // A process with the same name but lower importance, such as
                    // IMPORTANCE_BACKGROUND, does not count; later matches only set true again.
                    if (process.processName.equals(packageName)
                            && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        onForeground = true;
                    }
                }
            }
            _obj = FREObject.newObject(onForeground);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
