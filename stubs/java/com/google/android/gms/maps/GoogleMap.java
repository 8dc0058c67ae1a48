/*
 * Stand-in for the Google Maps API's GoogleMap (the map renderer can't be had here). It draws
 * nothing: it keeps the markers, polylines and camera it is given, so a run can read them back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
    public static final int MAP_TYPE_NORMAL = 1;

    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public CameraUpdate camera;

    public void setMapType(int type)
    {
    }

    public void setMyLocationEnabled(boolean enabled)
    {
    }

    public Marker addMarker(MarkerOptions options)
    {
        markers.add(options);
        return new Marker();
    }

    public void addPolyline(PolylineOptions options)
    {
        polylines.add(options);
    }

    public void moveCamera(CameraUpdate update)
    {
        camera = update;
    }
}
