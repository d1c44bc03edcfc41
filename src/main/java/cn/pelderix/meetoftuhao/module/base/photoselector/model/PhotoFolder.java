/*
 * Holds one album folder for the picker: its name, photo count, cover image path and whether it is
 * currently selected; count and selected are the only fields that can change.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

public class PhotoFolder {

    private String name;
    private int count;
    private String coverPath;
    private boolean selected;

    /**
     * New folders start unselected.
     */
    public PhotoFolder(String name, int count, String coverPath) {
        this(name, count, coverPath, false);
    }

    public PhotoFolder(String name, int count, String coverPath, boolean selected) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one per call; nothing here resets it.
     */
    public void increaseCount() {
        count++;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
