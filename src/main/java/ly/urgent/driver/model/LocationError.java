/*
 * Holds an error code and a message, and writes them out as a JSON object with two keys.
 */
package ly.urgent.driver.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload of OnLocationError.
 */
public class LocationError {
    private String error;
    private String message;

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toJsonString() {
        try {
            // JSONObject.put with a null value removes the key, so a field never set is left out
            // rather than written as null.
            return new JSONObject().put("error", error).put("message", message).toString();
        } catch (JSONException e) {
            // put only throws here for a non-finite number, which these string values cannot be.
            throw new IllegalStateException(e);
        }
    }
}
