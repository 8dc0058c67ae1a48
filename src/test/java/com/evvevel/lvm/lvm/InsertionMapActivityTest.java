/*
 * Checks the screen for adding a place. Location permission is granted before setup. Fixes are
 * simulated through the location manager. The tests look at the map's markers and camera, the
 * address filled in by the geocoder when the checkbox is on, and the refusal of empty fields. To
 * confirm a stored place, they run the home search of a separate MainActivity and check that the
 * place comes back with its name, address and coordinates.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class InsertionMapActivityTest extends AvecServeur
{
    ActivityController<insertionMapActivity> ecran;
    insertionMapActivity activity;

    @Before
    public void ouvrir()
    {
        // Granted before setup, because the tests below expect the activity to receive location
        // fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ecran = Robolectric.buildActivity(insertionMapActivity.class).setup();
        activity = ecran.get();
    }

    /** Picks the city and the type, presses the add button and waits for the place to be sent. */
    void ajouter(String nom, int type) throws Exception
    {
        activity.nombanque.setText(nom);
        ((Spinner) activity.findViewById(R.id.ville)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.type)).setSelection(type);
        activity.bt.performClick();
        // The activity marks the end of its send with a toast reading "onPostExecute". That toast
        // is the signal the test waits for before searching.
        attendre(() -> "onPostExecute".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first row that the home search lists for the type. */
    static View trouver(int type) throws Exception
    {
        // rechercherAccueil starts its own MainActivity and picks the type there, so the row comes
        // back from the server, not from this activity.
        ListView list = rechercherAccueil(type).lv;
        return list.getAdapter().getView(0, null, list);
    }

    static String texte(View ligne, int id)
    {
        return ((TextView) ligne.findViewById(id)).getText().toString();
    }

    @Test
    public void eachNewFixAddsAMarkerAndMovesTheCamera()
    {
        position(activity, 29.70, -9.73);
        position(activity, 29.71, -9.74);
        // The third fix repeats the second. The test expects only two markers, so a repeated
        // position adds none, while the camera follows the latest fix.
        position(activity, 29.71, -9.74);

        assertEquals(2, activity.map.markers.size());
        assertEquals(new LatLng(29.71, -9.74), activity.map.markers.get(1).getPosition());
        assertEquals(new LatLng(29.71, -9.74), activity.map.camera.target);
    }

    @Test
    public void aPlaceWithTheGeocodedAddressIsStoredAndTheHomeSearchFindsIt() throws Exception
    {
        Address adresse = new Address(Locale.FRANCE);
        adresse.setAddressLine(0, "avenue Mohammed V");
        adresse.setAddressLine(1, "Tiznit");
        // The shadow geocoder answers every lookup with this one address. The checkbox turns
        // lookup on, so the next fix fills tvadresse with both lines joined by a space.
        shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(adresse));
        activity.checkBox.performClick();
        position(activity, 29.70, -9.73);
        assertEquals("avenue Mohammed V Tiznit", activity.tvadresse.getText().toString());

        ajouter("Cafe Nakhil", 1);

        View ligne = trouver(1);
        assertEquals("Cafe Nakhil", texte(ligne, R.id.texte));
        assertEquals("avenue Mohammed V Tiznit", texte(ligne, R.id.adresse));
        // hidden holds the latitude and longitude joined by "x". 29.70 appears as 29.7 because
        // converting a double to a string drops the trailing zero.
        assertEquals("29.7x-9.73", texte(ligne, R.id.hidden));
    }

    @Test
    public void emptyFieldsAreRefusedAndATypedAddressIsSent() throws Exception
    {
        position(activity, 29.70, -9.73);
        // With a fix but no name and no address, the button shows "Champ(s) vide" in a Snackbar
        // instead of sending.
        activity.bt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Champ(s) vide", texte(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        activity.tvadresse.setText("rue Imam Malik");
        // The name contains spaces and "&" and must arrive unchanged.
        ajouter("Snack & Grill", 3);

        View ligne = trouver(3);
        assertEquals("rue Imam Malik", texte(ligne, R.id.adresse));
        assertEquals("Snack & Grill", texte(ligne, R.id.texte));
    }

    @Test
    public void anAddressTheGeocoderCannotFindIsLeftEmpty()
    {
        // An empty geocoder answer leaves the address field empty rather than failing.
        shadowOf(activity.geocoder).setFromLocation(Collections.<Address>emptyList());
        activity.checkBox.performClick();
        position(activity, 29.70, -9.73);

        assertEquals("", activity.tvadresse.getText().toString());
    }

    @Test
    public void leavingStopsTheLocationUpdates()
    {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // destroy runs the full teardown, after which no location listener may remain.
        ecran.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
