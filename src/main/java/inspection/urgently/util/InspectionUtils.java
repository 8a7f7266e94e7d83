/*
 * Static helpers for logging, foreground and network checks, toasts, fragment transactions, dialog
 * setup and finding a job's photo files by name. Photo lookup depends on the file naming: the text
 * before a name's first underscore must equal the job number, and the name must contain a mode
 * marker. listPhotoFilesByLocation picks the marker and listMatchingFiles does the scan, while
 * countPhotoFiles runs that scan over AppLogger's app folder. Signature images go into a
 * Signatures subfolder of that same folder, and the scan skips it because it keeps only plain
 * files.
 */
package inspection.urgently.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.inspection.models.InspectionItem;
import app.inspection.models.NoteEntry;
import app.network.callback.AppLogger;
import inspection.urgently.db.PhotoListInsideSection;

/**
 * Helpers shared by the inspection screens, the upload queue and the location service.
 */
public final class InspectionUtils {

    private InspectionUtils() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log.d is never handed null.
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        // Goes through log, so debug and plain messages both end up in Log.d.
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
        // A null process list skips the loop and counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Both tests must hold, and the process name must equal the package name exactly;
                // a process with a ":suffix" name does not match.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not yet
        // connected.
        return network != null && network.isConnected();
    }

    public static void showCustomToast(String title, String message, Context context) {
        // An empty or null title shows only the message; otherwise title and message appear on two
        // lines, as in "Upload failed\nNo network".
        Toast.makeText(context, TextUtils.isEmpty(title) ? message : title + "\n" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds the fragment over the container and puts it on the back stack under the tag.
     */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        // add leaves the fragment already in the container underneath the new one, and popping
        // this back stack entry removes only the one added here.
        manager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Puts the fragment in the container in place of what is there, on the back stack under the
     * tag.
     */
    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        // replace removes the container's current fragments, and popping this back stack entry
        // brings them back.
        manager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * The arguments the photo screens read: the limit, the photo, the notes, its place and its
     * part.
     */
    public static void putPhotoArguments(Fragment fragment, int maxPhotoCount, PhotoListInsideSection photo,
                                         ArrayList<NoteEntry> notes, int index, InspectionItem item, File directory) {
        Bundle arguments = new Bundle();
        arguments.putInt("MAX_PHOTO_COUNT", maxPhotoCount);
        arguments.putParcelable("PHOTO_LIST_INSIDE_SECTION", photo);
        arguments.putParcelableArrayList("PHOTO_WITH_NOTES", notes);
        arguments.putInt("INDEX", index);
        arguments.putParcelable("CURRENT_ITEM", item);
        // Call this before the fragment is attached; setArguments replaces any bundle the fragment
        // had before.
        fragment.setArguments(arguments);
    }

    /**
     * Asks whether to try again; the answer reaches the callback (false for retry).
     */
    public static void showRetryDialog(FragmentManager manager, String title, String message, DialogCallback callback) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(title, message, "Retry", "Cancel");
        dialog.setShowNegativeButton(true);
        dialog.setListener(callback);
        // The dialog is tagged with its class name, so a lookup by that tag in the manager finds
        // it.
        dialog.show(manager, ConfirmDialogFragment.class.getName());
    }

    /**
     * The job's photos of one mode in the folder: names that start with the job number and carry
     * the mode's marker (ADD_EXPENSE, SITE for on site, else DROP).
     */
    public static ArrayList<File> listPhotoFilesByLocation(File directory, String inspectionType, int jobNumber) {
        // Example: ADD_EXPENSE gives marker "ADD_EXPENSE", ON_SITE gives "SITE", and ON_DROP_OFF,
        // null or any other text gives "DROP".
        String marker = InspectionConstants.ADD_EXPENSE_ACTION.equals(inspectionType) ? "ADD_EXPENSE"
                : InspectionConstants.ON_SITE_MODE.equals(inspectionType) ? "SITE" : "DROP";
        return listMatchingFiles(directory, marker, jobNumber);
    }

    public static int countPhotoFiles(String inspectionType, Context context, int jobNumber) {
        // Looks only in AppLogger's app folder, so only photos saved directly in that folder are
        // counted.
        return listPhotoFilesByLocation(AppLogger.getAppDirectory(context), inspectionType, jobNumber).size();
    }

    /**
     * Files in the folder whose name starts with the job number and contains the text.
     */
    public static ArrayList<File> listMatchingFiles(File directory, String text, int jobNumber) {
        ArrayList<File> matching = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the list then
        // stays empty.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the text before the first underscore is compared: "42_SITE_1.jpg" gives
                // "42", which matches job 42 but not job 4, and a name with no underscore is
                // compared whole.
                String first = file.getName().split(Pattern.quote("_"))[0];
                // contains finds the marker anywhere in the name, so "SITE" also matches a name
                // holding "ON_SITE".
                if (file.isFile() && first.equals(String.valueOf(jobNumber)) && file.getName().contains(text)) {
                    matching.add(file);
                }
            }
        }
        return matching;
    }

    /**
     * Writes the image as a PNG in the app folder's Signatures folder, apart from the photos, and
     * returns its path.
     */
    public static String saveBitmapToFile(Bitmap bitmap, Context context, String name) {
        File directory = new File(AppLogger.getAppDirectory(context), "Signatures");
        // Creates the folder and any missing parents, and does nothing if it already exists.
        directory.mkdirs();
        // The millisecond stamp, NAME_<millis>.png, keeps repeated captures under one name from
        // overwriting each other.
        File file = new File(directory, name + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded; an IOException only prints its
        // stack trace.
        return file.getAbsolutePath();
    }
}
