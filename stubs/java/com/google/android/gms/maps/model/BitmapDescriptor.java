/*
 * Stand-in for the Google Maps API's BitmapDescriptor: the image of a marker, never drawn here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
    BitmapDescriptor()
    {
    }
}
