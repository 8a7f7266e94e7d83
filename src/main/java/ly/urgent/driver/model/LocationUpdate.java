/*
 * Holds one location fix's coordinates, accuracy, bearing, speed, timestamp and message, and
 * writes them as a flat JSON object. Values come in through the full constructor or the setters.
 * toJsonString, which toString also uses, is the only way to read them out, so logging or
 * concatenating the object gives the same JSON.
 */
package ly.urgent.driver.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location fix as JavaScript receives it in OnLocationUpdate; its JSON text is also what is
 * stored as the last known location. The timestamp is in seconds.
 */
public class LocationUpdate {
    private double latitude;
    private double longitude;
    private String message;
    private float accuracy;
    private float bearing;
    private float speed;
    private long timestamp;

    /**
     * Leaves every number at zero and the message null; a null message is written as an empty
     * string.
     */
    public LocationUpdate() {
    }

    public LocationUpdate(double latitude, double longitude, String message, float accuracy, float bearing, float speed, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.message = message;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String toJsonString() {
        try {
            // The floats are widened to double before put, so 3.7f is written as
            // 3.700000047683716, not 3.7; the keys are "lat" and "lng", not the field names.
            return new JSONObject().put("lat", latitude).put("lng", longitude).put("accuracy", (double) accuracy)
                    .put("bearing", (double) bearing).put("speed", (double) speed).put("timestamp", timestamp)
                    .put("message", message == null ? "" : message).toString();
        } catch (JSONException e) {
            // put rejects NaN and infinite doubles, so a NaN accuracy, bearing or speed ends up
            // here as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Returns the JSON, so string concatenation and logging show the full payload.
        return toJsonString();
    }
}
