/*
 * One callback with no arguments, so the listener learns nothing of how the screen ended.
 */
package app.inspection.listeners;

/**
 * Told when a screen is done, as when back is pressed.
 */
public interface DoneListener {
    void onDone();
}
