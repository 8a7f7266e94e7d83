/*
 * Passes both the tapped view and its row position to the listener.
 */
package app.listeners;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
