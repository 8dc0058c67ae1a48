package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import lvmserver.LvmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a new, empty server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecServeur
{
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
        new ClientServerInterface().makeHttpRequest("http://server.example/lvm/insertionelement.php?insertion=1&adresse="
                + adresse.replace(" ", "_=-") + "&latitude=" + latitude + "&longitude=" + longitude
                + "&nom=" + nom.replace(" ", "_=-") + "&type=" + type + "&ville=1");
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void attendre(BooleanSupplier condition) throws InterruptedException
    {
        long fin = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean())
        {
            assertTrue("still waiting after 15 s", System.currentTimeMillis() < fin);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
