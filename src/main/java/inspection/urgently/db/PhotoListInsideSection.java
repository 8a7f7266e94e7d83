/*
 * Carries one photo's image id, file path and notes, and implements Android Parcelable so it can
 * be sent through a Parcel. writeToParcel and the Parcel constructor must handle the three fields
 * in the same order: image_id, filePath, notes.
 */
package inspection.urgently.db;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoListInsideSection implements Parcelable {
    private String filePath;
    private String image_id;
    private String notes;

    public String getFilePath() {
        return filePath;
    }

    /**
     * Both getImage_ID and getImage_id read the same field, and the two setters write it, so
     * either pair can be used.
     */
    public String getImage_ID() {
        return image_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getNotes() {
        return notes;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImage_ID(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without also reordering the reads in the Parcel constructor
        // would put values into the wrong fields.
        dest.writeString(this.image_id);
        dest.writeString(this.filePath);
        dest.writeString(this.notes);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects from a Parcel.
     */
    public static final Creator<PhotoListInsideSection> CREATOR = new Creator<PhotoListInsideSection>() {
        @Override
        public PhotoListInsideSection createFromParcel(Parcel in) {
            return new PhotoListInsideSection(in);
        }

        @Override
        public PhotoListInsideSection[] newArray(int size) {
            return new PhotoListInsideSection[size];
        }
    };

    /**
     * Leaves all three fields null until the setters are called.
     */
    public PhotoListInsideSection() {

    }

    protected PhotoListInsideSection(Parcel p) {
        this.image_id = p.readString();
        this.filePath = p.readString();
        this.notes = p.readString();
    }
}
