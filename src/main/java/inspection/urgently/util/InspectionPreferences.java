package inspection.urgently.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The inspection settings, in one preferences file.
 */
public class InspectionPreferences {
    private static final String FILE_NAME = "InspectionPreferences";
    private final SharedPreferences preferences;

    public InspectionPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return preferences.getString("ACCESS_TOKEN", null);
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString("ACCESS_TOKEN", accessToken).apply();
    }

    public String getBaseAddress() {
        return preferences.getString("BASE_ADDRESS", null);
    }

    public void setBaseAddress(String baseAddress) {
        preferences.edit().putString("BASE_ADDRESS", baseAddress).apply();
    }

    public String getEntityId() {
        return preferences.getString("ENTITY_ID", null);
    }

    public String getEntityType() {
        return preferences.getString("ENTITY_TYPE", null);
    }

    public boolean isTracking() {
        return preferences.getBoolean("IS_TRACKING", false);
    }

    public void setTracking(boolean tracking) {
        preferences.edit().putBoolean("IS_TRACKING", tracking).apply();
    }
}
