/*
 * Plain mutable holder for a circle's center coordinates, radius and color int; nothing here draws
 * or validates, so any float, including a negative radius, is stored as given.
 */
package com.evtemex.view;

public class Circle {
    private float centerX;

    private float centerY;

    private float radius;

    private int color;

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
