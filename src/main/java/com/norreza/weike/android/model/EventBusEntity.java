package com.norreza.weike.android.model;

/**
 * Plain holder with public fields and no getters; a null albumName is passed through as is.
 */
public class EventBusEntity {

    public String albumName;
    public boolean bToHome;
}
