package com.omniture;

/**
 * Stand-in for the Omniture AppMeasurement tracker (not served by any registry): holds the page
 * variables the app sets; track sends nothing.
 */
public class AppMeasurement {
    public String pageName;
    public String channel;
    public String events;
    public String products;
    public String eVar3;
    public String prop1;
    public String prop2;
    public String prop3;
    public String prop4;
    public String prop8;

    public void track() {
    }
}
