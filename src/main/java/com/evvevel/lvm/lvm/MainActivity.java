/*
 * Hosts the app's screens in R.id.container. On a fresh start it puts the home search fragment
 * there and starts myService. After that, the options menu swaps the home search and GPS search
 * fragments in that same container, or starts the insertion or all-places map activity. Each menu
 * pick builds a new fragment or intent, so no screen state is reused between picks.
 */
package com.evvevel.lvm.lvm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: shows the home search, lets the menu switch to the GPS search or open the map
 * screens, and starts myService.
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Runs only on a first creation. After a recreation the fragment manager restores the
        // fragment already in the container, and the service is not started a second time.
        if (savedInstanceState == null)
        {
            afficher(new accueil(), accueil.TAG);
            startService(new Intent(this, myService.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_accueil:
                afficher(new accueil(), accueil.TAG);
                return true;
            case R.id.menu_search_gps:
                afficher(new search_gps(), search_gps.TAG);
                return true;
            case R.id.menu_insertion:
                startActivity(new Intent(this, insertionMapActivity.class));
                return true;
            case R.id.menu_tous:
                startActivity(new Intent(this, tousMapActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * replace removes whatever fragment is in the container, so only one search screen is shown at
     * a time. The tag is what findFragmentByTag looks up. commit is asynchronous: the swap happens
     * only when the main looper runs.
     */
    void afficher(Fragment fragment, String tag)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }
}
