/*
 * The path is final and set once, and only selected changes, so the same object can be flipped in
 * place as the user picks and unpicks images.
 */
package app.inspection.models;

/**
 * An image of the device's gallery and whether it is picked.
 */
public class GalleryImage {
    private final String path;
    private boolean selected;

    public GalleryImage(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
