/*
 * A plain holder for a bank's id and name, filled through its setters; both fields stay null until
 * they are set.
 */
package com.norreza.epwk_lib.model;

/**
 * A bank the user can pick: its id and name.
 */
public class Bank {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
