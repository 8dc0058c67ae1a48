package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchGpsTest extends AvecServeur
{
    /** Opens the GPS search from the home screen's menu. */
    static search_gps ouvrir() throws InterruptedException
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_search_gps);
        shadowOf(Looper.getMainLooper()).idle();
        search_gps recherche = (search_gps) activity.getSupportFragmentManager().findFragmentByTag(search_gps.TAG);
        attendre(() -> recherche.dialog == null || !recherche.dialog.isAdded());
        return recherche;
    }

    @Test
    public void theSearchButtonOpensTheResultsOfTheTypeWithTheDistance() throws Exception
    {
        stocker("Pharmacie Tiznit", "rue 1", 29.71, -9.74, 5);
        stocker("Pharmacie du Souk", "souk Tlata", 29.69, -9.72, 5);
        stocker("Hopital Hassan I", "avenue Hassan I", 29.70, -9.73, 7);
        search_gps recherche = ouvrir();

        ((Spinner) recherche.getView().findViewById(R.id.type_Spinner)).setSelection(5);
        attendre(() -> recherche.dialog != null && !recherche.dialog.isAdded());
        ((EditText) recherche.getView().findViewById(R.id.distance)).setText("3");
        recherche.getView().findViewById(R.id.brecherche).performClick();

        Intent resultats = shadowOf(recherche.getActivity()).getNextStartedActivity();
        assertEquals(ResultatRe.class.getName(), resultats.getComponent().getClassName());
        assertEquals("3", resultats.getStringExtra("distance"));
        ArrayList<element_recherche> rows = resultats.getParcelableArrayListExtra("key");
        assertEquals(2, rows.size());
        assertEquals("Pharmacie du Souk", rows.get(1).getNom());
        assertEquals("souk Tlata", rows.get(1).getAdresse());
        assertEquals(5, rows.get(1).getCode());
    }

    @Test
    public void anEarlierFetchStillRunningMixesNothingIntoTheNewOne() throws Exception
    {
        stocker("Pharmacie Tiznit", "rue 1", 29.71, -9.74, 5);
        stocker("Hopital Hassan I", "avenue Hassan I", 29.70, -9.73, 7);
        search_gps recherche = ouvrir();
        choisirPendantLaRecherche((Spinner) recherche.getView().findViewById(R.id.type_Spinner), 5, 7, () -> recherche.dialog);

        recherche.getView().findViewById(R.id.brecherche).performClick();
        ArrayList<element_recherche> rows = shadowOf(recherche.getActivity()).getNextStartedActivity().getParcelableArrayListExtra("key");
        assertEquals(1, rows.size());
        assertEquals("Hopital Hassan I", rows.get(0).getNom());
    }
}
