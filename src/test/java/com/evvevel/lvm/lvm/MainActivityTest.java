/*
 * Starts MainActivity once and walks through its options menu. First it checks that the container
 * holds the home search and that myService was started. Then each menu item is clicked in turn.
 * For the two search screens it checks the fragment found by tag, and for the two map screens the
 * component of the started intent.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AvecServeur
{
    @Test
    public void opensOnTheHomeSearchAndItsMenuReachesEveryScreen()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity ecran = shadowOf(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Fragment transactions commit asynchronously, so the main looper is run before each
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.container) instanceof accueil);
        assertEquals(myService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        ecran.clickMenuItem(R.id.menu_search_gps);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag(search_gps.TAG) instanceof search_gps);
        ecran.clickMenuItem(R.id.menu_accueil);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag(accueil.TAG) instanceof accueil);

        ecran.clickMenuItem(R.id.menu_insertion);
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by its own click.
        assertEquals(insertionMapActivity.class.getName(), ecran.getNextStartedActivity().getComponent().getClassName());
        ecran.clickMenuItem(R.id.menu_tous);
        assertEquals(tousMapActivity.class.getName(), ecran.getNextStartedActivity().getComponent().getClassName());
    }
}
