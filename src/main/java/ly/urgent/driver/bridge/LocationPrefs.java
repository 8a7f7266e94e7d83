/*
 * Keeps the location-tracking flags, the polling interval and the last known fix in the app's
 * default shared preferences, and converts data between React Native bridge maps and org.json
 * objects in both directions. Each setter writes one key with apply(), and each getter reads the
 * same key back with a fixed default, so the two sides of a key must use the same string. The last
 * known fix is stored as the JSON text produced by LocationUpdate. The permission and
 * location-mode checks query the system directly and store nothing.
 */
package ly.urgent.driver.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;
import java.util.Objects;

import ly.urgent.driver.model.LocationUpdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPrefs {
    public static void setLocationInterval(Context context, int interval) {
        // Stored with apply(), so getLocationInterval sees the new value at once while the disk
        // write finishes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("location_interval", interval).apply();
    }

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        // With a null context this does nothing instead of touching preferences.
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("requesting_location_updates", requesting).apply();
        }
    }

    public static int getLocationInterval(Context context) {
        // Returns 0 until an interval has been stored, and returns the stored value as is, with no
        // unit conversion or range check.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("location_interval", 0);
    }

    public static boolean isLocationRequestedAppBg(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("location_requested_app_bg", false);
        }
        // With no context the flag reads as false, the same as when it was never set.
        return false;
    }

    public static boolean isSingleLocationRequested(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("single_location_requested", false);
        }
        return false;
    }

    public static boolean isHighAccuracyEnabled(Context context) throws Settings.SettingNotFoundException {
        // True only when the mode is exactly high accuracy, so battery-saving, sensors-only and
        // off all give false. Throws SettingNotFoundException if the setting cannot be read.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    public static boolean isRequestingLocationUpdates(Context context) {
        // Defaults to false, so tracking reads as off until setRequestingLocationUpdates has
        // stored true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("requesting_location_updates", false);
    }

    public static void setSingleLocationRequested(Context context, boolean requested) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("single_location_requested", requested).apply();
    }

    public static void setLocationRequestedAppBg(Context context, boolean requested) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("location_requested_app_bg", requested).apply();
    }

    private static final String tag = "a";

    public static String getLastKnownLocation(Context context) {
        String string = null;
        if (context != null) {
            // Yields the JSON text saved by setLastKnownLocation, or null if nothing has been
            // saved yet.
            string = PreferenceManager.getDefaultSharedPreferences(context).getString("last_known_location", null);
            logMessage(tag, "get new Location = " + string);
        }
        return string;
    }

    public static void setLastKnownLocation(Context context, LocationUpdate locationUpdate) {
        // Each call overwrites the previous fix, so only the newest one is kept.
        String jsonString = locationUpdate.toJsonString();
        logMessage(tag, "Set new Location = " + jsonString);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_known_location", jsonString).apply();
    }

    public static void logMessage(String TAG, String message) {
        // Logging is disabled.
    }

    /**
     * Converts a {@link Location} into a human readable string.
     *
     * @param location The result location.
     * @return A human readable string representing the location.
     */
    public static String describeLocation(Location location) {
        // For latitude 40.5 and longitude -73.25 this gives (40.5, -73.25), and a null location
        // gives the fixed placeholder.
        return location == null ? "Unknown location" : "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
    }

    /**
     * Copies a JSON object into a React Native map key by key, recursing into nested objects and
     * arrays so the result has the same shape.
     */
    public static WritableMap toWritableMap(JSONObject obj) throws JSONException {

        WritableNativeMap map = new WritableNativeMap();

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.get(key);

            if (value instanceof JSONObject) {
                map.putMap(key, toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, toWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // Other types are stored as their string form. A Long such as 3000000000, which is
                // too large for an Integer, arrives as the string 3000000000, and JSONObject.NULL
                // arrives as the string null.
                map.putString(key, value.toString());
            }

        }

        return map;
    }

    /**
     * Applies the same per-type rules as toWritableMap to each element in index order, so arrays
     * of objects or arrays convert recursively.
     */
    private static WritableArray toWritableArray(JSONArray arr) throws JSONException {

        WritableArray array = new WritableNativeArray();

        for (int i = 0; i < arr.length(); i++) {

            Object value = arr.get(i);

            if (value instanceof JSONObject) {

                array.pushMap(toWritableMap((JSONObject) value));

            } else if (value instanceof JSONArray) {

                array.pushArray(toWritableArray((JSONArray) value));

            } else if (value instanceof Boolean) {

                array.pushBoolean((Boolean) value);

            } else if (value instanceof Integer) {

                array.pushInt((Integer) value);

            } else if (value instanceof Double) {

                array.pushDouble((Double) value);

            } else if (value instanceof String) {

                array.pushString((String) value);

            } else {
                array.pushString(value.toString());
            }

        }
        return array;
    }

    public static boolean hasLocationPermissions(Context context) {
        // Both fine and coarse location must be granted, and if either one is missing the result
        // is false.
        return hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Works in the reverse direction to toWritableMap: builds a JSONObject from a bridge map and
     * recurses into nested maps and arrays.
     */
    public static JSONObject toJsonObject(ReadableMap readableMap) throws JSONException {
        JSONObject map = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    // A null value keeps its key and is stored as JSONObject.NULL.
                    map.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Every number is read as a double, so an integer 5 from JavaScript is stored
                    // as 5.0.
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    // If the bridge returns null for a map value, requireNonNull throws
                    // NullPointerException instead of storing it.
                    map.put(key, toJsonObject(Objects.requireNonNull(readableMap.getMap(key))));
                    break;
                case Array:
                    map.put(key, toJsonArray(Objects.requireNonNull(readableMap.getArray(key))));
                    break;
                default:

            }
        }
        return map;
    }

    /**
     * Builds a JSONArray from a bridge array in index order, using the same per-type rules as
     * toJsonObject except for nulls.
     */
    public static JSONArray toJsonArray(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                // Null elements are dropped and later elements move down, so [1, null, 2] becomes
                // [1.0, 2.0].
                case Null:
                    // Do nothing with this
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(toJsonObject(Objects.requireNonNull(readableArray.getMap(i))));
                    break;
                case Array:
                    array.put(toJsonArray(Objects.requireNonNull(readableArray.getArray(i))));
                    break;
                default:

            }
        }
        return array;
    }

}
