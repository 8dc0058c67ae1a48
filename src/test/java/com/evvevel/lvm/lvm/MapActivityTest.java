/*
 * Opens mapActivity the way a user does, through the map button of a ResultatRe row. The tests
 * check the place's marker and camera, and the route DessinTask draws from a simulated fix to the
 * place, with its distance toast and button text. They also cover the fallback to location
 * settings when providers are off, the report of a failed route fetch, and that destroying the map
 * unregisters it and ends its wait for a fix. The last test covers the proximity-alert receiver's
 * toasts.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapActivityTest extends AvecServeur
{
    /** Opens mapActivity from the map button of ResultatRe's only row. */
    static mapActivity ouvrirCarte()
    {
        return Robolectric.buildActivity(mapActivity.class, carte()).setup().get();
    }

    /** The intent that the map button of ResultatRe's only row starts. */
    static Intent carte()
    {
        ArrayList<element_recherche> rows = new ArrayList<>();
        rows.add(new element_recherche(29.70, -9.73, "Cafe Atlas", "avenue Hassan II", "s", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultatRe.class).putParcelableArrayListExtra("key", rows);
        ResultatRe resultats = Robolectric.buildActivity(ResultatRe.class, intent).setup().get();
        ListView list = (ListView) resultats.findViewById(R.id.resultatrecherche);
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonMap).performClick();
        // The intent is taken from what the row's map button starts, so mapActivity gets the same
        // extras as in the app.
        return shadowOf(resultats).getNextStartedActivity();
    }

    @Test
    public void showsThePlaceAndDrawsTheRouteFromTheUsersPosition() throws Exception
    {
        mapActivity activity = ouvrirCarte();
        GoogleMap map = activity.map;
        assertEquals("Cafe Atlas", map.markers.get(0).getTitle());
        assertEquals(new LatLng(29.70, -9.73), map.markers.get(0).getPosition());
        assertEquals(new LatLng(29.70, -9.73), map.camera.target);

        // Marks gps and network as allowed providers. Without this, the trajet button opens the
        // location settings, as the next test shows.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        position(activity, 29.72, -9.75);
        Button trajet = (Button) activity.findViewById(R.id.trajet);
        trajet.performClick();
        attendre(() -> map.polylines.size() == 1);

        // The route's distance is both toasted and prefixed, in parentheses, to the button text.
        assertTrue(ShadowToast.showedToast("3.14 km"));
        assertEquals("(3.14 km) calculer", trajet.getText().toString());
        // The polyline starts at the fix and then reaches the place.
        assertEquals(new LatLng(29.72, -9.75), map.polylines.get(0).getPoints().get(0));
        assertEquals(new LatLng(29.70, -9.73), map.polylines.get(0).getPoints().get(1));
        // Three markers: the place shown at start, plus one at the fix and one at the place added
        // with the route.
        assertEquals(3, map.markers.size());
        assertEquals(new LatLng(29.72, -9.75), map.markers.get(1).getPosition());
        assertEquals(new LatLng(29.70, -9.73), map.markers.get(2).getPosition());
        assertEquals(new LatLng(29.72, -9.75), map.camera.target);
    }

    @Test
    public void withGpsOffTheRouteButtonOpensTheLocationSettings()
    {
        mapActivity activity = ouvrirCarte();

        activity.findViewById(R.id.trajet).performClick();

        // With no allowed provider, the button starts the LOCATION_SOURCE_SETTINGS action instead
        // of fetching a route.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRouteThatCannotBeFetchedIsReported() throws Exception
    {
        mapActivity activity = ouvrirCarte();
        // The server is stopped so the route request fails. The task is then built directly from
        // the start and end coordinates.
        serveur.stop();

        new DessinTask(activity, activity.map, 29.72, -9.75, 29.70, -9.73).execute();
        attendre(() -> "Impossible de trouver un itinéraire".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, activity.map.polylines.size());
        serveur.start();
    }

    @Test
    public void leavingTheMapStopsItsLocationUpdates()
    {
        ActivityController<mapActivity> carte = Robolectric.buildActivity(mapActivity.class, carte()).setup();
        LocationManager lm = (LocationManager) carte.get().getSystemService(Context.LOCATION_SERVICE);
        carte.destroy();
        // Only checks that this activity is no longer among the listeners.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(carte.get()));
    }

    @Test
    public void leavingTheMapBeforeAFixEndsTheWaitForIt() throws Exception
    {
        ActivityController<mapActivity> carte = Robolectric.buildActivity(mapActivity.class, carte()).setup();
        Settings.System.putString(carte.get().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        // Java gives the first anonymous class declared in a class the suffix $1. A live thread
        // running that class means the wait for a fix is in progress.
        String attente = carte.get().connexionHandler.getClass().getName() + "$1";
        carte.get().findViewById(R.id.trajet).performClick();
        // The wait must be seen running before destroy; otherwise the check after destroy would
        // prove nothing.
        attendre(() -> tourne(attente));
        carte.destroy();
        attendre(() -> !tourne(attente));
    }

    /** Whether a live thread runs code of the named class. */
    static boolean tourne(String classe)
    {
        // Looks for a frame of the class in the stack of every live thread.
        return Thread.getAllStackTraces().values().stream()
                .anyMatch(pile -> Arrays.stream(pile).anyMatch(appel -> appel.getClassName().equals(classe)));
    }

    @Test
    public void theProximityAlertToastsOnEnteringAndOnLeaving()
    {
        Context context = RuntimeEnvironment.getApplication();
        // KEY_PROXIMITY_ENTERING set to true and then false gives toasts ending in "oui" and
        // "non".
        context.sendBroadcast(new Intent(context, AlertReceiver.class).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BroadcastReceiveroui", ShadowToast.getTextOfLatestToast());
        context.sendBroadcast(new Intent(context, AlertReceiver.class).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BroadcastReceivernon", ShadowToast.getTextOfLatestToast());
    }
}
