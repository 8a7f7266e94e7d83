/*
 * Carries no data, so the listener must look up for itself whatever has changed.
 */
package app.listeners;

/**
 * Told when a change is complete.
 */
public interface CompletionListener {
    void onComplete();
}
