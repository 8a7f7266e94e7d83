/*
 * onError does nothing by default, so an implementer that does not override it drops errors
 * silently.
 */
package app.network;

/**
 * A screen's answer from a server call: the data with whether the call succeeded, or an error
 * message.
 */
public interface ResponseCallback<T> {
    void onResponse(T data, boolean success);

    default void onError(String errorMessage) {
    }
}
