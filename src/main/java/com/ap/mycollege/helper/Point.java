package com.ap.mycollege.helper;

/**
 * A point of the plane for Position_Point_WRT_Polygon: x and y as doubles (for example longitude
 * and latitude).
 */
public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
