/*
 * Static helpers that locate app-owned folders on external storage and append timestamped entries
 * to a per-day log file. writeLog builds the same folder and file-name pattern as
 * ApiCallback.writeLog and writes entries in the same layout.
 */
package app.network.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AppLogger {

    public static void logMessage(String tag, String message) {

    }

    public static File getAppDirectory(Context context) {
        // Dereferences context directly, so unlike writeLog it needs a non-null context.
        File file = new File(context.getExternalFilesDir(null) + "/AcmeFiles");
        if (!file.exists()) {
            // mkdir makes only the last folder and its result is ignored, so the returned File may
            // not exist if creation failed.
            file.mkdir();
        }
        return file;
    }

    public static boolean saveBitmap(Bitmap bitmap, String name, Context context) {
        return false;
    }

    public static void writeLog(String message, Context context) {
        try {
            Date time = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            String date = simpleDateFormat.format(time);
            // A null context switches to the hand-built path that uses getAppId.
            File file = context != null ? new File(context.getExternalFilesDir(null) + "/Logs") :
                    new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getAppId() + "/files/Logs");


            if (!file.exists()) {
                file.mkdir();
            }

            File logFile = new File(file, "/Acme-Driver-android-" + date + ".txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            Date logTime = Calendar.getInstance().getTime();
            SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd-yyyy  HH:mm:ss");
            // Timestamps are UTC while the file name uses the local date.
            timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timestamp = timestampFormat.format(logTime);
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
            bufferedWriter.write("\n" + timestamp + " :  \n" + message);
            bufferedWriter.append(System.getProperty("line.separator"));
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getAppId() {
        return "ly.urgent.bmw.dealertech";
    }

}
