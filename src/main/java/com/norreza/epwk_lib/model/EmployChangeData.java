/*
 * A plain holder for one option's id and name; both stay null until they are set.
 */
package com.norreza.epwk_lib.model;

/**
 * An option of the employment-mode switch: its id (the server's type) and name.
 */
public class EmployChangeData {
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
