/*
 * A plain holder for a filter choice. The tree can nest to any depth, because each child is itself
 * a ChoiceData with its own child list.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;

/**
 * A task-status filter choice: its name and type, with the child choices under it.
 */
public class ChoiceData {
    private String name;
    private String type;
    /**
     * This is null until set, and the getter returns the stored list itself, so changes to that
     * list change this choice.
     */
    private ArrayList<ChoiceData> childChoiceData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public ArrayList<ChoiceData> getChildChoiceData() {
        return childChoiceData;
    }

    public void setChildChoiceData(ArrayList<ChoiceData> childChoiceData) {
        this.childChoiceData = childChoiceData;
    }
}
