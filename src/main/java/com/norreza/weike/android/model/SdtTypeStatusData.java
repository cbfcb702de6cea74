/*
 * Holds one filter choice with an int id, a display name and an int select flag.
 */
package com.norreza.weike.android.model;

/**
 * One choice of the speed-dating filter lists; select 1 marks the chosen one.
 */
public class SdtTypeStatusData {

    private int id;
    private String name;
    /**
     * select is 0 by default, so a new choice starts unselected until a caller sets it.
     */
    private int select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
