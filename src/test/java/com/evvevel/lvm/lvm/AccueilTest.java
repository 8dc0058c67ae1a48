/*
 * Drives the home search fragment against the per-test server of AvecServeur. Each test stores
 * places over HTTP and picks a type in spinnerType. The tests then check the list rows, the
 * results intent sent by the ajoutB button, the loading dialog, the no-network and no-result
 * messages, and that location updates stop once the fragment is replaced. The server starts empty
 * for each test, so the stored places are the only data.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccueilTest extends AvecServeur
{
    @Test
    public void pickingATypeListsItsPlacesAndTheButtonOpensTheResults() throws Exception
    {
        // Two type-1 places and one type-5 place; picking type 1 must list only the two cafés.
        stocker("Cafe Atlas", "avenue Hassan II", 29.70, -9.73, 1);
        stocker("Cafe Sahara", "place Mechouar", 29.69, -9.72, 1);
        stocker("Pharmacie Tiznit", "rue 1", 29.71, -9.74, 5);
        accueil ecran = rechercherAccueil(1);

        ListView list = (ListView) ecran.getView().findViewById(R.id.listlocation);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second place stored, so in this case the list keeps the storing order.
        View ligne = list.getAdapter().getView(1, null, list);
        assertEquals("Cafe Sahara", ((TextView) ligne.findViewById(R.id.texte)).getText().toString());
        assertEquals("place Mechouar", ((TextView) ligne.findViewById(R.id.adresse)).getText().toString());
        // numero shows the type code as text. km shows a message instead of a distance because no
        // fix has been sent.
        assertEquals("1", ((TextView) ligne.findViewById(R.id.numero)).getText().toString());
        assertEquals("GPS est désactivé", ((TextView) ligne.findViewById(R.id.km)).getText().toString());

        ecran.getView().findViewById(R.id.ajoutB).performClick();
        Intent resultats = shadowOf(ecran.getActivity()).getNextStartedActivity();
        assertEquals(ResultatRe.class.getName(), resultats.getComponent().getClassName());
        ArrayList<element_recherche> rows = resultats.getParcelableArrayListExtra("key");
        assertEquals(2, rows.size());
        assertEquals("Cafe Atlas", rows.get(0).getNom());
    }

    @Test
    public void withAFixEachRowShowsItsDistance() throws Exception
    {
        stocker("Cafe Atlas", "avenue Hassan II", 29.70, -9.73, 1);
        accueil ecran = demarrerAccueil();
        // The fix is sent before the type is picked, so the rows are built with a known position.
        position(ecran.getActivity(), 29.698, -9.731);
        ((Spinner) ecran.getView().findViewById(R.id.spinnerType)).setSelection(1);
        // Waits until the loading dialog has been shown and then removed, which means the search
        // for the picked type has finished.
        attendre(() -> ecran.dialog != null && !ecran.dialog.isAdded());

        View ligne = ecran.lv.getAdapter().getView(0, null, ecran.lv);
        assertEquals("0.25 km", ((TextView) ligne.findViewById(R.id.km)).getText().toString());
    }

    @Test
    public void anEarlierRequestStillRunningMixesNothingIntoTheNewOne() throws Exception
    {
        stocker("Cafe Atlas", "avenue Hassan II", 29.70, -9.73, 1);
        stocker("Pharmacie Tiznit", "rue 1", 29.71, -9.74, 5);
        accueil ecran = demarrerAccueil();
        // Picks type 1, then type 5 while the first request is held back, so both answers arrive
        // after the second pick. Only the type-5 place may end up in the results.
        choisirPendantLaRecherche((Spinner) ecran.getView().findViewById(R.id.spinnerType), 1, 5, () -> ecran.dialog);

        ecran.getView().findViewById(R.id.ajoutB).performClick();
        ArrayList<element_recherche> rows = shadowOf(ecran.getActivity()).getNextStartedActivity().getParcelableArrayListExtra("key");
        assertEquals(1, rows.size());
        assertEquals("Pharmacie Tiznit", rows.get(0).getNom());
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws Exception
    {
        // With the server stopped the request fails. rechercherAccueil returning shows the dialog
        // was closed anyway, and the list gets no adapter.
        serveur.stop();
        accueil ecran = rechercherAccueil(1);
        serveur.start();

        assertNull(ecran.lv.getAdapter());
    }

    @Test
    public void theEmptyListsPlaceholderRowOpensNoMap()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An empty list still gives one placeholder row, and its map button must start nothing.
        classAdapter vide = new classAdapter(activity, new ArrayList<element_recherche>());
        assertEquals(1, vide.getCount());
        vide.getView(0, null, null).findViewById(R.id.buttonMap).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTypeWithNoPlaceGivesNoResult() throws Exception
    {
        stocker("Pharmacie Tiznit", "rue 1", 29.71, -9.74, 5);
        accueil ecran = rechercherAccueil(2);
        ecran.getView().findViewById(R.id.ajoutB).performClick();
        // The message comes as a Snackbar, so its text view is looked up by the support design
        // library id once it is attached.
        attendre(() -> ecran.getActivity().findViewById(android.support.design.R.id.snackbar_text) != null);

        assertEquals("Aucune resultat", ((TextView) ecran.getActivity().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(ecran.getActivity()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkPickingATypeSaysSo() throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment toasts "Aucune connexion" and never opens the
        // loading dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        accueil ecran = demarrerAccueil();

        ((Spinner) ecran.getView().findViewById(R.id.spinnerType)).setSelection(1);
        attendre(() -> "Aucune connexion".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ecran.dialog);
    }

    @Test
    public void leavingTheHomeSearchStopsItsLocationUpdates() throws Exception
    {
        accueil ecran = demarrerAccueil();
        LocationManager lm = (LocationManager) ecran.getActivity().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ecran.getActivity()).clickMenuItem(R.id.menu_search_gps);
        // The fragment replacement commits only when the looper runs, so the looper is idled
        // before the listeners are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
