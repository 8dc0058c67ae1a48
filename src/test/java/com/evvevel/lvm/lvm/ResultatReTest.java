/*
 * Starts ResultatRe with two places listed far first: a pharmacy of type 5 and a café of type 1. A
 * "distance" extra can be added, and then one location fix is sent. The tests check that a fix
 * with a limit shows AskFragment and keeps only places within it, and that without a limit both
 * places are listed nearest first with their type labels and distance and time texts. They also
 * check that an empty result row opens no map and that destroying the activity removes its
 * location listeners.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultatReTest
{
    /** Starts ResultatRe as search_gps does, far row first, then sends the fix. */
    static ResultatRe resultatsApresPosition(String distance, double latitude, double longitude)
    {
        ArrayList<element_recherche> rows = new ArrayList<>();
        rows.add(new element_recherche(29.80, -9.60, "Loin", "route d'Agadir", "s", 5));
        rows.add(new element_recherche(29.70, -9.73, "Pres", "place du Mechouar", "s", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultatRe.class);
        intent.putParcelableArrayListExtra("key", rows);
        // Without this extra, no distance limit is applied.
        if (distance != null)
        {
            intent.putExtra("distance", distance);
        }
        ResultatRe activity = Robolectric.buildActivity(ResultatRe.class, intent).setup().get();
        // The fix is sent after setup, once the activity is listening for location.
        AvecServeur.position(activity, latitude, longitude);
        return activity;
    }

    static View ligne(ResultatRe activity, int position)
    {
        ListView list = (ListView) activity.findViewById(R.id.resultatrecherche);
        return list.getAdapter().getView(position, null, list);
    }

    static String texte(View ligne, int id)
    {
        return ((TextView) ligne.findViewById(id)).getText().toString();
    }

    @Test
    public void aFixAsksAndKeepsOnlyThePlacesWithinTheDistance()
    {
        ResultatRe activity = resultatsApresPosition("5", 29.698, -9.731);

        // The fragment is registered under the tag "mDialogFragment" even though it is an
        // AskFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mDialogFragment") instanceof AskFragment);
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.resultatrecherche)).getAdapter();
        // With a limit of "5", Pres at 0.25 km stays and Loin at 18.46 km is dropped.
        assertEquals(1, adapter.getCount());
        View pres = ligne(activity, 0);
        assertEquals("Pres", texte(pres, R.id.texte));
        assertEquals("Café", texte(pres, R.id.numero));
        // R.string.km takes the distance and two time strings. For 0.25 km those are "00" and
        // "06", the zero-padded form that minuteToHeur gives under an hour.
        assertEquals(activity.getString(R.string.km, "0.25", "00", "06"), texte(pres, R.id.km));
    }

    @Test
    public void withNoPlaceWithinTheDistanceTheRowOpensNoMap()
    {
        // A fix at 29.0, -9.0 is over the 1 km limit from both places, so only a placeholder row
        // is shown and its map button starts nothing.
        ResultatRe activity = resultatsApresPosition("1", 29.0, -9.0);

        ligne(activity, 0).findViewById(R.id.buttonMap).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingTheResultsStopsTheirLocationUpdates()
    {
        ActivityController<ResultatRe> resultats = Robolectric.buildActivity(ResultatRe.class,
                new Intent().putParcelableArrayListExtra("key", new ArrayList<element_recherche>())).setup();
        LocationManager lm = (LocationManager) resultats.get().getSystemService(Context.LOCATION_SERVICE);
        resultats.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutALimitEveryPlaceIsListedNearestFirst()
    {
        ResultatRe activity = resultatsApresPosition(null, 29.698, -9.731);

        assertEquals(2, ((ListView) activity.findViewById(R.id.resultatrecherche)).getAdapter().getCount());
        // Pres comes first even though it was second in the intent, because the list is reordered
        // by distance from the fix.
        assertEquals("Pres", texte(ligne(activity, 0), R.id.texte));
        View loin = ligne(activity, 1);
        assertEquals("Loin", texte(loin, R.id.texte));
        assertEquals("pharmacie", texte(loin, R.id.numero));
        // For 18.46 km the time strings are "15" and "7 h 41". A time of an hour or more uses
        // minuteToHeur's "h" form.
        assertEquals(activity.getString(R.string.km, "18.46", "15", "7 h 41"), texte(loin, R.id.km));
    }
}
