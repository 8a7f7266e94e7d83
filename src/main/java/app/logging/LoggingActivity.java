/*
 * The receiver is registered in onResume and removed in onPause, so broadcasts sent while the
 * screen is paused are not written. The logging preference is read again on each broadcast, so
 * switching it on or off takes effect at once.
 */
package app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.util.InspectionUtils;

/**
 * Base of the capture screens: while resumed, it writes the "log_intent_filter" broadcasts to the
 * log file when driver file logging is on.
 */
public class LoggingActivity extends FragmentActivity {
    private final BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (new InspectionPreferences(context).isDriverFileLoggingStatus()) {
                // String.valueOf turns a missing logger_data extra into the text "null" and does
                // not throw.
                StringBuilder builder = new StringBuilder(String.valueOf(intent.getStringExtra("logger_data")));
                String errorData = intent.getStringExtra("logger_error_data");
                String responseData = intent.getStringExtra("logger_response_data");
                if (!TextUtils.isEmpty(errorData)) {
                    builder.append("\n").append(errorData);
                }
                // With logger_data A, error B and response C, the entry is A, a newline, B, a
                // newline, "API Response: ", a newline, and then C. Empty extras add nothing.
                if (!TextUtils.isEmpty(responseData)) {
                    builder.append("\nAPI Response: \n").append(responseData);
                }
                InspectionUtils.writeLogEntry(builder.toString(), context);
            }
        }
    };

    @Override
    protected void onResume() {
        registerReceiver(logReceiver, new IntentFilter("log_intent_filter"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(logReceiver);
        super.onPause();
    }
}
