/*
 * Stand-in for the Google Maps API's PolylineOptions: keeps the colour and the points it is given.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
    private final List<LatLng> points = new ArrayList<>();
    private int color;

    public PolylineOptions color(int color)
    {
        this.color = color;
        return this;
    }

    public PolylineOptions add(LatLng point)
    {
        points.add(point);
        return this;
    }

    public List<LatLng> getPoints()
    {
        return points;
    }
}
