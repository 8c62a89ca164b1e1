/*
 * Holds a single message string; the constructor only calls super.
 */
package com.evtemex.bean;

public class HuanCheckBean {
    public String message;

    public HuanCheckBean() {
        super();
    }

}
