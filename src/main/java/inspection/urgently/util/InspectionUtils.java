package inspection.urgently.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

import app.network.callback.AppLogger;

/**
 * Helpers shared by the inspection screens, the upload queue and the location service.
 */
public final class InspectionUtils {

    private InspectionUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    /**
     * Appends the message to the day's log file.
     */
    public static void writeLogEntry(String message, Context context) {
        AppLogger.writeLog(message, context);
    }

    /**
     * True unless one of this app's processes runs in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }
}
