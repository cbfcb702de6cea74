/*
 * Holds one credit-spending option as four strings (type code, title, description and point cost)
 * with plain getters and setters.
 */
package com.norreza.weike.android.model;

/**
 * One way to spend credits: type is sent back when exchanging.
 */
public class IntegralUseData {

    private String type;
    private String title;
    private String decribe;
    /**
     * point is stored as text, so a caller that compares or adds point costs must parse it first.
     * Null or non-numeric values pass through unchecked.
     */
    private String point;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
