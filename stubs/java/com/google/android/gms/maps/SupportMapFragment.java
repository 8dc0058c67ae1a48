/*
 * Stand-in for the Google Maps API's SupportMapFragment: it shows a plain view where the map
 * would be, and hands out its stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment
{
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap()
    {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFE8E4D8);
        return view;
    }
}
