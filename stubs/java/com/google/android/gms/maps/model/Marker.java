/*
 * Stand-in for the Google Maps API's Marker: nothing is drawn, so there is no info window to open.
 */
package com.google.android.gms.maps.model;

public final class Marker
{
    public void showInfoWindow()
    {
    }
}
