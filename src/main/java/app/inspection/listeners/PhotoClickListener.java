/*
 * One callback that carries the picked photo's row object and its position in the grid.
 */
package app.inspection.listeners;

import inspection.urgently.db.PhotoListInsideSection;

/**
 * Told which photo of a grid was picked.
 */
public interface PhotoClickListener {
    void onPhotoSelected(PhotoListInsideSection photo, int position);
}
