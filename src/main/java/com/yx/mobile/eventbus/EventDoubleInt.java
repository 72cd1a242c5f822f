/*
 * A mutable pair of ints, year and moon, carried as an event; both stay 0 until set.
 */
package com.yx.mobile.eventbus;

public class EventDoubleInt {

    private int year;
    private int moon;

    public int getMoon() {
        return moon;
    }

    public int getYear() {
        return year;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
