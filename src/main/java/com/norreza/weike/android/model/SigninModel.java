/*
 * Holds one cell of the sign-in grid.
 */
package com.norreza.weike.android.model;

/**
 * One cell of the sign-in calendar: a week-day heading (week), a day of the month (day), or an empty cell.
 */
public class SigninModel {

    private String week;
    private String day;
    /**
     * signin is false by default, so a day counts as not signed until setSignin(true) is called.
     */
    private boolean signin;

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSignin() {
        return signin;
    }

    public void setSignin(boolean signin) {
        this.signin = signin;
    }

    public SigninModel() {
    }

    /**
     * This constructor makes a heading cell, because week has no setter. The no-argument
     * constructor plus setDay makes a day cell, and leaving both unset gives an empty cell.
     */
    public SigninModel(String week) {
        this.week = week;
    }

}
