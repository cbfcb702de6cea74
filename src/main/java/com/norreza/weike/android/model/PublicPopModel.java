/*
 * Holds the single text label of one popup entry, with a plain getter and setter.
 */
package com.norreza.weike.android.model;

/**
 * One entry of a dropdown popup.
 */
public class PublicPopModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
