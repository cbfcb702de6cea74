/*
 * A LitePal model that stores a city id and a name as one row. The row's own id is assigned by
 * LitePal and exposed read-only, while cityId is a separate value the caller supplies.
 */
package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A LitePal-stored row: a city the user picked before (or a hot city from the server).
 */
public class HistoryCity extends DataSupport {
    private int id;
    private int cityId;
    private String name;

    public HistoryCity() {
    }

    public HistoryCity(int cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
