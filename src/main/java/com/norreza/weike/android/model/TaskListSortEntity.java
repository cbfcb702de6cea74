/*
 * Holds one sort option for a task list: an id and a display name, separate ids for ascending and
 * descending order, and two int fields, isSelect and descAscSort, whose values the class does not
 * constrain. All fields are plain get/set values with no checks, so any consistency between them
 * is left to the code that fills them.
 */
package com.norreza.weike.android.model;

public class TaskListSortEntity {
    private String id;
    private String name;
    private String idAsc;
    private String idDesc;
    private int isSelect;
    private int descAscSort;
    /**
     * asc 升序 desc 降序
     *
     */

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

    public String getIdDesc() {
        return idDesc;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public String getIdAsc() {
        return idAsc;
    }

    public void setIdAsc(String idAsc) {
        this.idAsc = idAsc;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getDescAscSort() {
        return descAscSort;
    }

    public void setDescAscSort(int descAscSort) {
        this.descAscSort = descAscSort;
    }
}
