/*
 * Gets the whole list of notes in one call, not one entry per change.
 */
package app.listeners;

import app.inspection.models.NoteEntry;

import java.util.ArrayList;

/**
 * Takes the photos' notes as they now stand.
 */
public interface ListResultListener {
    void onListResult(ArrayList<NoteEntry> notes);
}
