/*
 * Read-only holder of a notification's title and body; both fields start null, and only the
 * getters use them.
 */
package ly.urgent.driver.model;

/**
 * Title and body of a local notification, read from JavaScript's map.
 */
public class NotificationModel {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
