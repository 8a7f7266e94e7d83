/*
 * A dialog with no title bar that shows a title, a message and a button label supplied by the
 * caller, using a fixed layout. Clicking the button notifies the optional listener, and then the
 * dialog is dismissed. The texts are stored when the dialog is built and only put into the views
 * in onCreate.
 */
package ly.urgent.driver;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import app.dialog.DialogCallback;

import inspection.urgently.views.CustomTextView;

import ly.urgent.bmw.dealertech.R;

public class GoToSettingsDialog extends Dialog implements View.OnClickListener {
    private final String titleText;
    private final String messageText;
    private final String buttonText;
    /**
     * Optional; if it is left null, a click only dismisses the dialog.
     */
    private DialogCallback listener;


    public GoToSettingsDialog(@NonNull Activity context, String title, String message, String buttonText) {
        super(context);
        this.buttonText = buttonText;
        this.titleText = title;
        this.messageText = message;
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the yes button reports to the listener, with an empty string and false; the dialog
        // is dismissed whatever was clicked.
        if (v.getId() == R.id.btn_yes) {
            if (listener != null) {
                listener.onResult("", false);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_gotosettings);
        CustomTextView txtTitle = findViewById(R.id.txt_dialog_title);
        CustomTextView txtDescription = findViewById(R.id.txt_dialog_message);
        CustomTextView yesBtn = findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(this);
        yesBtn.setText(buttonText);
        txtTitle.setText(titleText);
        txtDescription.setText(messageText);
    }

}
