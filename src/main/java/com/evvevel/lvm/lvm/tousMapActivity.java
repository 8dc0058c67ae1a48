/*
 * Shows a map that follows the device's network-based location, dropping a marker and centring the
 * camera at zoom 15 on each fix. Location updates are requested in onCreate and removed in
 * onDestroy. The insertionbanque task sends the last fix and the text of nombanque to the server.
 * Provider status changes only raise toasts.
 */
package com.evvevel.lvm.lvm;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class tousMapActivity extends FragmentActivity implements LocationListener {
    GoogleMap map;
    LatLng mylocation;
    LocationManager locationmanager;
    LatLng latandLng;
    Location myloc;
    String titredeMarker;
    Button bt;
    List<HashMap<String, String>> listev = new ArrayList<HashMap<String, String>>();
    JSONObject ob_per;
    ClientServerInterface clientServerInterface = new ClientServerInterface();
    TextView nombanque;
    int i=0;
    LatLng latLng = new LatLng(30.3360266,-9.4961155);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tousmap);
        locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A minimum time and distance of 0 deliver every update the provider reports until
        // onDestroy removes the listener.
        locationmanager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maptous)).getMap();
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);

    }

    @Override
    protected void onDestroy() {
        //Remove location update
        locationmanager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        latandLng = new LatLng(location.getLatitude(), location.getLongitude());
        // mylocation is the point insertionbanque reads, so it stays null until the first fix
        // arrives.
        mylocation = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions options = new MarkerOptions().position(latandLng).title(titredeMarker);
        // Each fix adds a new marker without removing earlier ones, so markers accumulate along
        // the path.
        map.addMarker(options);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latandLng, 15));
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
        Toast.makeText(getBaseContext(), "onStatusChanged",
                Toast.LENGTH_LONG).show();
    }

    public void onProviderEnabled(String s) {
        Toast.makeText(getBaseContext(), "onProviderEnabled",
                Toast.LENGTH_LONG).show();
    }

    public void onProviderDisabled(String s) {
        Toast.makeText(getBaseContext(), "onProviderDisabled",
                Toast.LENGTH_LONG).show();
    }
    public class insertionbanque extends AsyncTask<String,String,String[]>{

        /**
         * These initialisers run when the task is constructed. mylocation and nombanque must
         * already be non-null then, or construction throws a NullPointerException.
         */
        Double lat = mylocation.latitude;
        Double longi = mylocation.longitude;
        String nom = nombanque.getText().toString();
        @Override
        protected String[] doInBackground(String... params) {
            try{
                // Only the name is URL-encoded as UTF-8. The coordinates are appended with
                // Double's toString, and the response is discarded.
                clientServerInterface.makeHttpRequest("http://lvm-data.example/positionBanque.php?insertion=1&lat="+lat+"&longi="+longi+"&nom="+URLEncoder.encode(nom, "UTF-8"));
            }
            catch (Exception ex){
                // Failures are only printed, so onPostExecute's toast appears whether or not the
                // request succeeded.
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String[] strings) {

            Toast.makeText(getBaseContext(),"onPostExecute",Toast.LENGTH_LONG).show();

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(getBaseContext(),"onPreExecute",Toast.LENGTH_LONG).show();
        }
    }
}
