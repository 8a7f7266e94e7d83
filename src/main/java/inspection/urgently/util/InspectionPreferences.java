/*
 * Wraps one SharedPreferences file that holds the session's access token, server base address,
 * entity, job and driver values, and inspection flags. Each getter reads a string or boolean under
 * a fixed key and returns null or false when nothing was stored. Each setter writes through
 * apply(), which updates the in-memory copy at once and writes to disk in the background, so a
 * read right after a set already sees the new value.
 */
package inspection.urgently.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The inspection settings, in one preferences file.
 */
public class InspectionPreferences {
    /**
     * Other code that opens a preferences file with this same name sees the same values.
     */
    private static final String FILE_NAME = "InspectionPreferences";
    private final SharedPreferences preferences;

    public InspectionPreferences(Context context) {
        // MODE_PRIVATE lets only this app read the file.
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString("ACCESS_TOKEN", null);
    }

    public void setAccessToken(String accessToken) {
        // Putting a null string removes the key, so getAccessToken then returns null again.
        preferences.edit().putString("ACCESS_TOKEN", accessToken).apply();
    }

    public String getBaseAddress() {
        return preferences.getString("BASE_ADDRESS", null);
    }

    public void setBaseAddress(String baseAddress) {
        preferences.edit().putString("BASE_ADDRESS", baseAddress).apply();
    }

    /**
     * The entity id and type are separate keys, so setting one leaves the other as it was.
     */
    public String getEntityId() {
        return preferences.getString("ENTITY_ID", null);
    }

    public String getEntityType() {
        return preferences.getString("ENTITY_TYPE", null);
    }

    public void setEntityId(String value) {
        preferences.edit().putString("ENTITY_ID", value).apply();
    }

    public void setEntityType(String value) {
        preferences.edit().putString("ENTITY_TYPE", value).apply();
    }

    public String getCompanyNumber() {
        return preferences.getString("COMPANY_NUMBER", null);
    }

    public void setCompanyNumber(String value) {
        preferences.edit().putString("COMPANY_NUMBER", value).apply();
    }

    public String getDriverPhone() {
        return preferences.getString("DRIVER_PHONE", null);
    }

    public void setDriverPhone(String value) {
        preferences.edit().putString("DRIVER_PHONE", value).apply();
    }

    public String getJobType() {
        return preferences.getString("JOB_TYPE", null);
    }

    public void setJobType(String value) {
        preferences.edit().putString("JOB_TYPE", value).apply();
    }

    /**
     * The "FILE_NAME" key is an entry inside the file and has nothing to do with the file's own
     * name in the FILE_NAME constant.
     */
    public void setFileName(String value) {
        preferences.edit().putString("FILE_NAME", value).apply();
    }

    /**
     * The limit is stored as text, so callers must parse it and handle null when it was never set.
     */
    public String getMaxPhotoCount() {
        return preferences.getString("MAX_PHOTO_COUNT", null);
    }

    public void setMaxPhotoCount(String value) {
        preferences.edit().putString("MAX_PHOTO_COUNT", value).apply();
    }

    public void setInspectionSkipRequired(boolean value) {
        preferences.edit().putBoolean("IS_INSPECTION_SKIP_REQUIRED", value).apply();
    }

    public void setTakeVideoAccepted(boolean value) {
        preferences.edit().putBoolean("TAKE_VIDEO_ACCEPTED", value).apply();
    }

    public void setIsFromRetry(boolean value) {
        preferences.edit().putBoolean("IS_FROM_RETRY", value).apply();
    }

    public boolean isDriverFileLoggingStatus() {
        // Gives false when nothing was ever stored under this key.
        return preferences.getBoolean("DRIVER_FILE_LOGGING_STATUS", false);
    }

    public boolean isTracking() {
        return preferences.getBoolean("IS_TRACKING", false);
    }

    /**
     * Uses the same IS_TRACKING key that isTracking reads, so the value set here is what that
     * getter returns.
     */
    public void setTracking(boolean tracking) {
        preferences.edit().putBoolean("IS_TRACKING", tracking).apply();
    }
}
