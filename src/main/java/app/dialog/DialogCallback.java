/*
 * Receives an error text and whether the negative button was chosen.
 */
package app.dialog;

public interface DialogCallback {
    void onResult(String errMsg, boolean negative);
}
