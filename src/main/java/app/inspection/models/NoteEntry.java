/*
 * Ties a note to a photo by the file's path. Both ways of passing it carry the same two strings,
 * and either may be null. The Parcel form writes filePath and then notes, and the Parcel
 * constructor reads them back in that order.
 */
package app.inspection.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The note written for one photo file. It travels in fragment arguments (Parcelable) and in the
 * signature screen's intent (Serializable).
 */
public class NoteEntry implements Parcelable, Serializable {
    private String filePath;
    private String notes;

    /**
     * Both strings stay null until the setters run.
     */
    public NoteEntry() {
    }

    /**
     * Must read in the order writeToParcel writes: filePath first, then notes.
     */
    protected NoteEntry(Parcel in) {
        filePath = in.readString();
        notes = in.readString();
    }

    public static final Creator<NoteEntry> CREATOR = new Creator<NoteEntry>() {
        @Override
        public NoteEntry createFromParcel(Parcel in) {
            return new NoteEntry(in);
        }

        @Override
        public NoteEntry[] newArray(int size) {
            return new NoteEntry[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(notes);
    }
}
