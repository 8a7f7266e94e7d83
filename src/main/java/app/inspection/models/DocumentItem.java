/*
 * Holds state only, and no method checks one field against another, so callers must keep filePath,
 * documentUrl and the flags consistent. All fields are String or boolean, so a whole item can be
 * serialized as it is.
 */
package app.inspection.models;

import java.io.Serializable;

/**
 * One document photo of a job or an expense: its local file or its server URL, its note, and how
 * its tile shows.
 */
public class DocumentItem implements Serializable {
    /**
     * The five-argument constructor sets this path and leaves documentUrl null, so an item built
     * that way points only at a local file.
     */
    private String filePath;
    private String documentUrl;
    private String name;
    private String notes;
    /**
     * editVisible and deleteVisible only say whether the tile shows those controls; deletable is a
     * separate flag and nothing here ties it to deleteVisible.
     */
    private boolean editVisible;
    private boolean deleteVisible;
    private boolean deletable;
    private boolean selected;
    /**
     * Changes only through the constructor or the setter; nothing in this class sets it after an
     * upload.
     */
    private boolean uploaded;

    public DocumentItem() {
    }

    /**
     * editVisible, deleteVisible and selected start false here.
     */
    public DocumentItem(String filePath, boolean deletable, boolean uploaded, String notes, String name) {
        this.filePath = filePath;
        this.deletable = deletable;
        this.uploaded = uploaded;
        this.notes = notes;
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isEditVisible() {
        return editVisible;
    }

    public void setEditVisible(boolean editVisible) {
        this.editVisible = editVisible;
    }

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
