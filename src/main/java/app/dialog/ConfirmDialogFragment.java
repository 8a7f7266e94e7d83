/*
 * Shows a confirmation dialog with a title, message and button labels passed as fragment
 * arguments, and reports the pressed button to an optional DialogCallback. newInstance packs the
 * strings into arguments, onCreate reads them into fields, and onCreateDialog builds the
 * AlertDialog from those fields. The negative button and the callback come from setters, so they
 * must be called before the dialog is created to take effect.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    private static String TITLE_KEY = "title";
    private static String MESSAGE_KEY = "message";
    private static String POSITIVE_LABEL_KEY = "label_positive_button";
    private static String NEGATIVE_LABEL_KEY = "label_negative_button";

    private String title;
    private String message;
    private DialogCallback listener;

    /**
     * Defaults to false, so unless setShowNegativeButton(true) is called the dialog shows only the
     * positive button.
     */
    private boolean showNegativeButton = false;
    private String positiveLabel = "Ok";
    private String negativeLabel = "Cancel";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE_KEY);
        message = bundle.getString(MESSAGE_KEY);
        // Both labels are read only when the positive key is present; otherwise the defaults "Ok"
        // and "Cancel" stay.
        if(bundle.containsKey(POSITIVE_LABEL_KEY)) {
            positiveLabel = bundle.getString(POSITIVE_LABEL_KEY);
            negativeLabel = bundle.getString(NEGATIVE_LABEL_KEY);
        }
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // add the buttons
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            // Dismisses first, then reports negative=false with an empty error string; nothing is
            // reported if no listener was set.
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
                if(listener != null) {
                    listener.onResult("", false);
                }
            }
        });
        if(showNegativeButton) {
            builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                // Same as the positive button but reports negative=true.
                public void onClick(DialogInterface dialog, int id) {
                    dismiss();
                    if(listener != null) {
                        listener.onResult("", true);
                    }
                }
            });
        }

        AlertDialog dialog  = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // State is deliberately not saved
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * The strings go into the arguments, which the fragment keeps on recreation, while the
     * listener and the negative-button flag live only in fields.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, String positiveLabel, String negativeLabel) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(POSITIVE_LABEL_KEY, positiveLabel);
        args.putString(NEGATIVE_LABEL_KEY, negativeLabel);
        fragment.setArguments(args);

        return fragment;
    }
}
