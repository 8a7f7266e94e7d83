/*
 * Passed between screens as a Parcelable, with its photos written as a typed list of
 * PhotoListInsideSection. selectedCount is stored and never worked out from the photos, so any
 * code that adds or deletes a photo must set it again.
 */
package app.inspection.models;

import android.os.Parcel;
import android.os.Parcelable;

import inspection.urgently.db.PhotoListInsideSection;

import java.util.ArrayList;

/**
 * One part of the vehicle in the inspection list: its place in the list, its server tag id and
 * name, its photos and how many of them are taken.
 */
public class InspectionItem implements Parcelable {
    private int index;
    /**
     * Boxed so that a missing tag id stays null; writeValue and readValue carry that null through
     * a Parcel.
     */
    private Integer id;
    private String title;
    /**
     * Starts empty, but the five-argument constructor and setPhotos can store any list here, null
     * included, and getPhotoList returns this same list object.
     */
    private ArrayList<PhotoListInsideSection> photos = new ArrayList<>();
    private int selectedCount;

    public InspectionItem() {
    }

    public InspectionItem(int index, Integer id, String title, ArrayList<PhotoListInsideSection> photos, int selectedCount) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.photos = photos;
        this.selectedCount = selectedCount;
    }

    /**
     * Reads in exactly the order writeToParcel writes: index, id, title, photos, selectedCount.
     * Changing one side without the other shifts every later field.
     */
    protected InspectionItem(Parcel in) {
        index = in.readInt();
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        photos = in.createTypedArrayList(PhotoListInsideSection.CREATOR);
        selectedCount = in.readInt();
    }

    public static final Creator<InspectionItem> CREATOR = new Creator<InspectionItem>() {
        @Override
        public InspectionItem createFromParcel(Parcel in) {
            return new InspectionItem(in);
        }

        @Override
        public InspectionItem[] newArray(int size) {
            return new InspectionItem[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PhotoListInsideSection> getPhotoList() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotoListInsideSection> photos) {
        this.photos = photos;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeTypedList(photos);
        dest.writeInt(selectedCount);
    }
}
