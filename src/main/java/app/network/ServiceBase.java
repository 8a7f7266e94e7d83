/*
 * createClient uses the context passed to it, not the stored one, and returns whatever
 * ProgressDialogManager.getInstance gives for that context.
 */
package app.network;

import android.content.Context;

import app.progress.ProgressDialogManager;

/**
 * Base of the screens' server calls: keeps the context and hands out the progress dialogs.
 */
public class ServiceBase {
    protected Context context;

    public ServiceBase(Context context) {
        this.context = context;
    }

    public ProgressDialogManager createClient(Context context) {
        return ProgressDialogManager.getInstance(context);
    }
}
