/*
 * Holds one animation entry as stored in the images table: row id, local path shown in the list,
 * download link, premium flag and category. Every field can be changed through setters.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

public class Image {

    private String path, category, link;
    private int id;
    private boolean isPro;

    public Image(int id, String path, String link, boolean isPro, String category) {
        this.id = id;
        this.path = path;
        this.isPro = isPro;
        this.category = category;
        this.link = link;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPath() {
        return path;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    /**
     * Has the same effect as setPath.
     */
    public void updatePath(String newPath) {
        this.path = newPath;
    }
}
