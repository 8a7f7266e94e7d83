/*
 * Adapts Retrofit's Callback so that each response or failure is first handled by a subclass and
 * then summarised into a dated text log on external storage. onResponse calls handleResponse,
 * pulls an "error" field from any error body, labels the request URL as failed or successful and
 * passes the summary to AppLogger.logMessage and writeLog. onFailure writes the URL and throwable
 * message to the log first and only then calls handleFailure, the reverse of the response order.
 * The context is kept only to locate the log folder.
 */
package app.network.callback;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T> implements Callback<T> {
    private static final String LOG_TAG = "a";
    /**
     * May be null; writeLog then falls back to a path built from external storage and getAppId.
     */
    private Context context;
    /**
     * Stays false unless the two-argument constructor sets it.
     */
    private boolean logEnabled;

    public ApiCallback(Context context) {
        this.context = context;
    }

    private boolean getLogEnabled() {
        return this.logEnabled;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The subclass handles the response before any error parsing or logging below.
        handleResponse(call, response);
        String error = null;
        // Reads the "error" field from the error body, if there is one
        if (response.errorBody() != null) {
            try {
                // string() reads the whole error body; requireNonNull guards the second
                // errorBody() call.
                String body = Objects.requireNonNull(response.errorBody()).string();
                // Throws JSONException when the body is not a JSON object or has no "error"
                // string; either case is caught and leaves error null.
                error = new JSONObject(body).getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        // For a non-2xx response Retrofit leaves body() null, so failed calls log the text null
        // here.
        sb.append("RESPONSE ::::: " + formatResponse(response));
        // The call counts as failed when an error string was found or the code is not 200; a
        // missing field or unreadable body leaves error null.
        if (!TextUtils.isEmpty(error) || response.code() != 200) {
            sb.append("\n");
            sb.append(call.request().url().toString());
            sb.append("\n");
            sb.append("failed to execute.");
        } else {
            sb.append("\n");
            sb.append(call.request().url().toString());
            sb.append("\n");
            sb.append("successfully executed.");
        }
        logResponse(response, sb.toString());
        if (getLogEnabled()) {
            notifyResult(error, sb.toString(), formatResponse(response));
        } else {
            notifyResult(error, sb.toString(), null);
        }
    }


    public ApiCallback(Context context, boolean logEnabled) {
        this.context = context;
        this.logEnabled = logEnabled;
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // A null throwable message adds no error line, since TextUtils.isEmpty treats null as
        // empty.
        notifyResult(throwable.getMessage(), call.request().url().toString(), null);
        handleFailure(call, throwable);
    }

    // Appends the error message, if any, and writes the entry to the log file
    private void notifyResult(String error, String summary, String responseJson) {
        StringBuilder sb = new StringBuilder();
        sb.append(summary);
        if (!TextUtils.isEmpty(error)) {
            sb.append("\n");
            sb.append(error);
        }

        writeLog(sb.toString(), this.context);
    }

    /**
     * Gson writes a null body as the text null.
     */
    private String formatResponse(Response<T> response) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(response.body());
    }

    private void logResponse(Response<T> response, String summary) {
        AppLogger.logMessage(LOG_TAG, "API:\n" + summary + "\nresponse" + response.body());
    }

    protected abstract void handleFailure(Call<T> call, Throwable throwable);

    protected abstract void handleResponse(Call<T> call, Response<T> response);

    public static void writeLog(String message, Context context) {
        try {
            Date time = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
            String date = simpleDateFormat.format(time);
            // With a context this is the app's external files dir plus /Logs; without one the same
            // kind of path is assembled by hand.
            File file = context != null ? new File(context.getExternalFilesDir(null) + "/Logs") :
                    new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getAppId() + "/files/Logs");


            if (!file.exists()) {
                file.mkdir();
            }

            // java.io.File joins the leading slash as a separator, so the file lands inside Logs,
            // one per local day, named like Acme-Driver-android-MM-dd-yyyy.txt.
            File logFile = new File(file, "/Acme-Driver-android-" + date + ".txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            Date logTime = Calendar.getInstance().getTime();
            SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd-yyyy  HH:mm:ss", Locale.getDefault());
            // The file name uses the local date but each entry's timestamp is UTC, so entries near
            // midnight can carry a date different from their file's.
            timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timestamp = timestampFormat.format(logTime);
            // The true flag opens in append mode, so each call adds an entry after earlier ones.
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
