/*
 * Plane geometry on Point x and y values. isInside decides whether a point lies in a polygon by
 * casting a horizontal ray and counting edge crossings through doIntersect, which is built on
 * orientation and onSegment. distance gives meters between two coordinates, rounded to two
 * decimals.
 */
package com.ap.mycollege.helper;

import android.location.Location;

import java.util.ArrayList;

public class Position_Point_WRT_Polygon {
    /**
     * Holds the last unrounded result of distance, overwritten on each call and shared by all
     * callers.
     */
    public static double distance2;

    public static double distance(String lat1, String lat2, String lon1,
                                  String lon2) {

        Location lc = new Location("");
        lc.setLatitude(Double.parseDouble(lat1));
        lc.setLongitude(Double.parseDouble(lon1));
        Location lc2 = new Location("");
        lc2.setLatitude(Double.parseDouble(lat2));
        lc2.setLongitude(Double.parseDouble(lon2));
        double results = lc.distanceTo(lc2);
        distance2 = results;
        // Rounds to two decimals: 123.456 m gives Math.round(12345.6) = 12346, which becomes
        // 123.46.
        double roundOff = Math.round(distance2 * 100.00) / 100.00;
        return roundOff;
    }

    /**
     * Returns 0 for collinear points, otherwise 1 or 2 by sign. For p(0,0), q(1,0), r(1,1), val =
     * 0*0 - 1*1 = -1, so it returns 2.
     */
    public static int orientation(Point p, Point q, Point r) {
        double val = (q.y - p.y) * (r.x - q.x) -
                (q.x - p.x) * (r.y - q.y);

        if (val == 0) return 0;

        return (val > 0) ? 1 : 2;
    }

    /**
     * Assumes the three points are collinear and only checks that q lies within the bounding box
     * of p and r.
     */
    public static boolean onSegment(Point p, Point q, Point r) {
        if (q.x <= Math.max(p.x, r.x) && q.x >= Math.min(p.x, r.x) &&
                q.y <= Math.max(p.y, r.y) && q.y >= Math.min(p.y, r.y))
            return true;

        return false;
    }

    public static boolean doIntersect(Point p1, Point q1, Point p2, Point q2) {
        int o1 = orientation(p1, q1, p2);
        int o2 = orientation(p1, q1, q2);
        int o3 = orientation(p2, q2, p1);
        int o4 = orientation(p2, q2, q1);

        if (o1 != o2 && o3 != o4)
            return true;

        if (o1 == 0 && onSegment(p1, p2, q1)) return true;

        if (o2 == 0 && onSegment(p1, q2, q1)) return true;

        if (o3 == 0 && onSegment(p2, p1, q2)) return true;

        if (o4 == 0 && onSegment(p2, q1, q2)) return true;

        return false;
    }

    public static boolean isInside(ArrayList<Point> polygon, Point p) {
        int n = polygon.size();
        if (n < 3)
            return false;

        // The ray ends at x = 10000, so edges beyond that x are never counted.
        Point extreme = new Point(10000, p.y);

        int count = 0, i = 0;
        do {
            int next = (i + 1) % n;

            if (doIntersect(polygon.get(i), polygon.get(next), p, extreme)) {
                // A point collinear with an edge it meets is on the boundary, and it counts as
                // inside if it lies within that edge.
                if (orientation(polygon.get(i), p, polygon.get(next)) == 0)
                    return onSegment(polygon.get(i), p, polygon.get(next));

                count++;
            }
            i = next;
        } while (i != 0);
        // An odd count means inside. For the square (0,0),(10,0),(10,10),(0,10) and p(5,5), only
        // the edge at x = 10 is crossed, so count is 1 and the result is true.
        return ((count & 1) == 1 ? true : false);
    }

    public static boolean isInside1(Point polygon, Point p) {
        return true;
    }
}
