/*
 * Carries the int canrollno and a description string for the shake page; canrollno defaults to 0
 * and description to null.
 */
package com.evtemex.shake.bean;

public class ShakePageBean {

    private int canrollno;
    private String description;

    public int getCanrollno() {
        return canrollno;
    }

    public void setCanrollno(int canrollno) {
        this.canrollno = canrollno;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
