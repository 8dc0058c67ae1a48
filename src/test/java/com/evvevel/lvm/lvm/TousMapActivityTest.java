package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TousMapActivityTest
{
    @Test
    public void aMarkerAndTheCameraFollowEachFix()
    {
        tousMapActivity activity = Robolectric.setupActivity(tousMapActivity.class);

        AvecServeur.position(activity, 29.70, -9.73);
        AvecServeur.position(activity, 29.71, -9.74);

        assertEquals(2, activity.map.markers.size());
        assertEquals(new LatLng(29.70, -9.73), activity.map.markers.get(0).getPosition());
        assertEquals(new LatLng(29.71, -9.74), activity.map.markers.get(1).getPosition());
        assertEquals(new LatLng(29.71, -9.74), activity.map.camera.target);
    }
}
