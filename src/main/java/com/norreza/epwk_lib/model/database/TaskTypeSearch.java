/*
 * A LitePal model: each instance saves and loads as one row, and id is filled in by LitePal and
 * exposed without a setter. The other four columns are all strings, type and gid included, so any
 * comparison on them is textual.
 */
package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A LitePal-stored row: a task category the user looked at (industry id, name, type, group id).
 */
public class TaskTypeSearch extends DataSupport {
    private int id;
    private String indus_id;
    private String name;
    private String type;
    private String gid;

    public int getId() {
        return id;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
