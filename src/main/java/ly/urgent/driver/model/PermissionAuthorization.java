/*
 * Holds whether location is available, a message and an int action code, and writes all three as
 * one JSON object.
 */
package ly.urgent.driver.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload of OnAuthorizationStatus: whether location can be used, and what to do if not.
 */
public class PermissionAuthorization {
    private boolean available;
    private String message;
    /**
     * An object whose setters were never called has available false and action 0.
     */
    private int permissionAction;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPermissionAction(int permissionAction) {
        this.permissionAction = permissionAction;
    }

    public String toJsonString() {
        try {
            // A null message drops the "message" key, but the boolean and the int are always
            // written.
            return new JSONObject().put("available", available).put("message", message)
                    .put("permissionAction", permissionAction).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
