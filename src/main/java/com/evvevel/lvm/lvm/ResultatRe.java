/*
 * Shows a list of search results received from the launching intent, then keeps it updated with
 * the device position. onCreate splits each element_recherche into parallel string columns, builds
 * a classAdapterGPS with no position yet, and registers a network-provider listener. On the first
 * fix that listener opens AskFragment once, whose answer comes back through setText into msg.
 * Until msg is "non" each update rebuilds the adapter with the new position; after that charge
 * stays false and the list stops refreshing. onDestroy removes the listener.
 */
package com.evvevel.lvm.lvm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ResultatRe extends AppCompatActivity implements LocationListener, AskFragment.iaskfragment
{



    ListView lvresultat;

    TextView empty;
    SearchView mSearchView;
    String msg = "";
    ProgressDialog dialo;


    LocationManager locationManager;
    boolean charge = true;
    boolean afficher_dialog = true;
    int distance = 0;
    Thread threadkm;
    LatLng mylocation = null;
    LocationListener locationListener;
    ArrayList<element_recherche> type_array = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resultatre);

        lvresultat = (ListView) findViewById(R.id.resultatrecherche);
        empty = (TextView) findViewById(R.id.empty);


        Intent intent_data = getIntent();
        type_array = intent_data.getParcelableArrayListExtra("key");
        try
        {
            // A missing or non-numeric distance extra is caught and leaves distance at 0, which
            // selects the adapter constructor without a distance argument.
            distance = Integer.parseInt(intent_data.getExtras().getString("distance"));
        } catch (Exception e)
        {
        }

        // Row 0 holds names, 1 codes, 2 latitudes, 3 longitudes and 4 addresses; column j is
        // result j, so str[1].length is the result count.
        String[][] str = new String[5][type_array.size()];

        for (int j = 0; j < type_array.size(); j++)
        {
            str[0][j] = type_array.get(j).getNom();
            str[1][j] = type_array.get(j).getCode() + "";

            str[2][j] = type_array.get(j).getLatitude() + "";
            str[3][j] = type_array.get(j).getLongitude() + "";

            str[4][j] = type_array.get(j).getAdresse() + "";
        }

        dialo = new ProgressDialog(ResultatRe.this);
        dialo.setCancelable(true);
        dialo.setTitle("GPS");
        dialo.setMessage("Attender l'analyse de position !!");
        dialo.setProgressStyle(-1);
        dialo.show();

        dialo.dismiss();

        // With no results no adapter is set and the empty view stays visible.
        if (str[1].length != 0)
        {
            if (distance == 0)
            {
                ListAdapter adapter = new classAdapterGPS(ResultatRe.this, str[1], str[0],
                        str[2], str[3], type_array, mylocation, str[4]);
                lvresultat.setAdapter(adapter);
                empty.setVisibility(View.GONE);
            } else
            {
                ListAdapter adapter = new classAdapterGPS(ResultatRe.this, str[1], str[0],
                        str[2], str[3], type_array, mylocation, str[4], distance);
                lvresultat.setAdapter(adapter);
                empty.setVisibility(View.GONE);
            }
        }








        locationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location loc)
            {
                if (str[1].length != 0)
                {
                    // afficher_dialog makes the question dialog appear only on the first update.
                    if (afficher_dialog == true)
                    {
                        FragmentManager fm = getSupportFragmentManager();
                        AskFragment askDialog = new AskFragment();
                        askDialog.show(fm, "mDialogFragment");
                        afficher_dialog = false;
                    }

                    // This reduces to msg being "non"; charge is never set back to true, so that
                    // answer stops refreshes for the rest of the activity's life, while an empty
                    // msg before any answer still lets updates refresh.
                    if (!msg.equals("oui") && msg.equals("non"))
                    {
                        charge = false;
                    }


                    if (charge)
                    {
                        // mylocation is captured here, right before it is passed to the new
                        // adapter.
                        mylocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                        dialo.dismiss();
                        if (str[1].length != 0)
                        {
                            if (distance == 0)
                            {
                                ListAdapter adapter = new classAdapterGPS(ResultatRe.this, str[1], str[0],
                                        str[2], str[3], type_array, mylocation, str[4]);
                                lvresultat.setAdapter(adapter);
                            } else
                            {
                                ListAdapter adapter = new classAdapterGPS(ResultatRe.this, str[1], str[0],
                                        str[2], str[3], type_array, mylocation, str[4], distance);
                                lvresultat.setAdapter(adapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProviderDisabled(String provider)
            {
            }

            @Override
            public void onProviderEnabled(String provider)
            {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }

        };

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Network-provider updates with a 2 ms minimum interval and 0 m minimum distance,
        // delivered to the anonymous listener.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 0, locationListener);

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the listener so it no longer fires once the activity is gone.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    public void onLocationChanged(Location location)
    {
        mylocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menulvm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Called by AskFragment's buttons with "oui" or "non"; the value takes effect on the next
     * location update, not immediately.
     */
    @Override
    public String setText(String texto)
    {
        msg = texto;
        return msg;
    }
}
