package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import lvmserver.LvmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs each test against a new, empty server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecServeur
{
    /**
     * A new server per test, started before and stopped after each one, so no test sees another's
     * places.
     */
    final LvmServer serveur = new LvmServer();

    @Before
    public void demarrerServeur() throws Exception
    {
        serveur.start();
    }

    @After
    public void arreterServeur()
    {
        serveur.stop();
    }

    /** Stores a place as insertionMapActivity sends it. */
    static void stocker(String nom, String adresse, double latitude, double longitude, int type)
    {
        // Spaces are sent as "_=-", the same way insertionMapActivity sends them. The result is
        // ignored, so a failed insertion shows up only in later assertions.
        new ClientServerInterface().makeHttpRequest("http://server.example/lvm/insertionelement.php?insertion=1&adresse="
                + adresse.replace(" ", "_=-") + "&latitude=" + latitude + "&longitude=" + longitude
                + "&nom=" + nom.replace(" ", "_=-") + "&type=" + type + "&ville=1");
    }

    /** Starts the app on its home search, once any search its start fired is done. */
    static accueil demarrerAccueil() throws InterruptedException
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        accueil ecran = (accueil) activity.getSupportFragmentManager().findFragmentByTag(accueil.TAG);
        // A null dialog means no search was started. A dialog no longer added means the search has
        // finished.
        attendre(() -> ecran.dialog == null || !ecran.dialog.isAdded());
        return ecran;
    }

    /** Picks a type in the home search and waits until the loading dialog is closed. */
    static accueil rechercherAccueil(int type) throws InterruptedException
    {
        accueil ecran = demarrerAccueil();
        ((Spinner) ecran.getView().findViewById(R.id.spinnerType)).setSelection(type);
        // Requiring a non-null dialog waits for this pick's search, not just for the absence of
        // one.
        attendre(() -> ecran.dialog != null && !ecran.dialog.isAdded());
        return ecran;
    }

    /**
     * Picks a type, then another while the first request still waits to run, then runs both and
     * waits until both loading dialogs are closed.
     */
    static void choisirPendantLaRecherche(Spinner type, int premier, int second, Supplier<mDialogFragment> dialog) throws InterruptedException
    {
        List<Runnable> enAttente = new ArrayList<>();
        // Async tasks are queued instead of run, so both requests are still pending when the
        // second type is picked.
        ShadowPausedAsyncTask.overrideExecutor(enAttente::add);
        type.setSelection(premier);
        shadowOf(Looper.getMainLooper()).idle();
        // Kept now because the second pick replaces the fragment's dialog.
        mDialogFragment premierDialog = dialog.get();
        type.setSelection(second);
        shadowOf(Looper.getMainLooper()).idle();
        // The queued requests run in pick order, first type then second.
        enAttente.forEach(Runnable::run);
        attendre(() -> !premierDialog.isAdded() && !dialog.get().isAdded());
    }

    /** Sends a network location fix to the listeners of the context's location manager. */
    static void position(Context context, double latitude, double longitude)
    {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Gives the fix the current time rather than 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the listener callbacks that the simulated fix posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void attendre(BooleanSupplier condition) throws InterruptedException
    {
        // After 15 s the assertion below fails the test instead of letting it hang.
        long fin = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean())
        {
            assertTrue("still waiting after 15 s", System.currentTimeMillis() < fin);
            // The sleep lets the server and background tasks progress between looper runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
