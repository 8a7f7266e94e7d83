/*
 * Shows blocking progress dialogs through one shared instance and closes them on request.
 * startProgressDialog replaces any dialog held in the dialog field with a new non-cancelable one
 * and records it in a static map. stopProgressDialog dismisses the entry found under the tag, then
 * dismissAll dismisses every recorded dialog and empties the map.
 */
package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import inspection.urgently.util.InspectionUtils;

import java.util.HashMap;

public class ProgressDialogManager {
    private static final String TAG = "a";

    private ProgressDialog dialog;
    private static ProgressDialogManager instance;
    private static HashMap<String, ProgressDialog> dialogs;
    private String defaultTitle = "Please Wait!";

    /**
     * Make the Constructor Private
     */
    private ProgressDialogManager() {
    }

    /**
     * Get Singleton instance
     * @param context
     * @return ProgressDialogManager
     */
    public static ProgressDialogManager getInstance(Context context) {
        // Created lazily on the first call, together with the map, so dismissAll can use the map
        // once an instance exists.
        if (instance == null) {
            instance = new ProgressDialogManager();
            if(dialogs == null) {
                dialogs = new HashMap<>();
            }
        }
        return instance;
    }

    /**
     * Start progress dialog
     * @param context
     * @param message
     */
    public void startProgressDialog(String tag, Context context, boolean displayTitle, String message) {
        InspectionUtils.log(TAG, "startProgressDialog: " + tag);
        Activity activity = (Activity)context;
        // Avoids showing a window for an activity that is going away.
        if( activity == null || activity.isFinishing() || activity.isDestroyed() ) {
            return;
        }
        if(dialog != null && dialog.isShowing()) {
            // Errors from dismissing the old dialog are ignored, and the field is cleared either
            // way.
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            } finally {
                dialog = null;
            }
        }
        dialog = new ProgressDialog(context);
        dialog.setOwnerActivity(activity);
        // An empty message becomes "Loading".
        if(message.length() == 0) {
            message = "Loading";
        }

        if(displayTitle) {
            dialog.setTitle(defaultTitle);
        }
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        // Keys are the tag followed by a random number, so repeated starts with the same tag add
        // separate entries instead of replacing one.
        dialogs.put(tag + Math.random(), dialog);
    }


    /**
     * Close progress dialog
     */
    public void stopProgressDialog(String tag) {
        InspectionUtils.log(TAG, "stopProgressDialog: " + tag);
        if(dialogs != null) {
            dialog = dialogs.get(tag);
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dismissAll();
    }

    public void dismissAll() {
        for(ProgressDialog instance : dialogs.values()) {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        }
        // Every tracked dialog is closed now, so none is kept any longer.
        dialogs.clear();
        // Restores the title shown when displayTitle is true.
        defaultTitle = "Please Wait!";
    }
}
