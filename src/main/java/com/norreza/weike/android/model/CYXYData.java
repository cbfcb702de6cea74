package com.norreza.weike.android.model;

/**
 * One item of the home cyxy banner page.
 */
public class CYXYData {
}
