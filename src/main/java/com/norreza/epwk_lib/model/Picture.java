/*
 * Pairs a picture's path string with a selected flag; the flag starts false and the path stays
 * null unless the one-argument constructor or the setter supplies it.
 */
package com.norreza.epwk_lib.model;

/**
 * One picture of the album picker: its path and whether it is selected.
 */
public class Picture {
    private String path;
    private boolean select;

    public Picture() {
    }

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
