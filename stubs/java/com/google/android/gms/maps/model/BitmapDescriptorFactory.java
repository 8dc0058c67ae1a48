/*
 * Stand-in for the Google Maps API's BitmapDescriptorFactory: marker images are not drawn here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory
{
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    public static BitmapDescriptor fromResource(int resourceId)
    {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor defaultMarker(float hue)
    {
        return new BitmapDescriptor();
    }
}
