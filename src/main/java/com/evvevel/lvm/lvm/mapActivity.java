/*
 * Shows a place passed in the intent extras as a titled marker and follows the user's position
 * from the network provider. It also registers a 150 m proximity alert around the place, delivered
 * to AlertReceiver. The button sends the user to location settings if GPS is off; otherwise it
 * starts a 10-second connectivity check whose answer reaches connexionHandler. That handler waits
 * for a first fix, then has positionHandler show the distance and start DessinTask from the user
 * to the place. mylocation is written by onLocationChanged and polled from a background thread.
 */
package com.evvevel.lvm.lvm;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class mapActivity  extends FragmentActivity implements LocationListener {
    Button bt ;
    String  titredeMarker ;
    LocationManager locationmanager;
    GoogleMap map;
    int i= 0 ;
    /**
     * Replaced in onCreate by the extras; a missing latitude or longitude key reads as 0.0.
     */
    LatLng latLng = new LatLng(30.3360266, -9.4961155);
    /**
     * (0,0) means "no fix yet"; isMyLocationCharged waits until both coordinates are non-zero.
     * Volatile, as the thread started in connexionHandler polls it.
     */
    volatile LatLng mylocation =new LatLng(0,0) ;
    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        bt = (Button) findViewById(R.id.trajet);

        // The launching intent must carry extras, because getExtras gives null when there are none
        // and the getDouble calls would then throw.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        double longitude = extras.getDouble("longitude") ;
        double latitude = extras.getDouble("latitude") ;
        titredeMarker = extras.getString("titredeMarker");
        latLng = new LatLng(latitude, longitude) ;
        locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for network fixes at most every 2 ms with no minimum distance, so mylocation
        // follows each fix.
        locationmanager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 0, this);
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMap();

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        // showInfoWindow opens the title bubble at once, without a tap.
        Marker m = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.place)).title(titredeMarker)); //ajouter un  marqueur à partir des options données
        m.showInfoWindow();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isGPS()) {
                        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 100 is what onActivityResult checks to show whether GPS is
                        // now on.
                        startActivityForResult(viewIntent, 100);
                    }
                    else {
                        isNetworkAvailable(connexionHandler, 10000); // check network to 10 seconds
                    }
                }catch (Exception ex){
                    Toast.makeText(getBaseContext(),""+ex,Toast.LENGTH_LONG).show();
                }
            }
        });
        try {
            Intent myIntent = new Intent(getBaseContext(), AlertReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Alerts on coming within 150 m of the place and on leaving it; -1 means no expiry, so
            // onDestroy removes it.
            locationmanager.addProximityAlert(latLng.latitude, latLng.longitude, 150, -1, pendingIntent);
        }catch (Exception ex){
            Log.v("prob","de map"+ex);
            Toast.makeText(getBaseContext(),ex + " km",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The toast is only for code 100, but the network check below runs after any result as
        // long as GPS is on.
        if (requestCode == 100)
        {
            Toast.makeText(this, isGPS()?"active":"no active", Toast.LENGTH_SHORT).show();
        }
        if(isGPS()) {
            isNetworkAvailable(connexionHandler, 10000); // check network to 10 seconds
        }
    }
    /**
     * Looks for "gps" in the allowed-providers setting; a null setting is treated as empty and
     * gives false.
     */
    private boolean isGPS() {
        String s = Settings.System.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (s == null) {
            s= "";
        }
        return s.contains("gps");
    }
    /**
     * Static, so it holds no activity itself, and it answers on the given handler's thread. The
     * outer thread polls every 100 ms: with 10000 ms it allows up to 100 polls, about 10 s, before
     * answering 0. A request still running at timeout is left to finish alone.
     */
    public static void isNetworkAvailable(final Handler handler, final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in milliseconds)
        new Thread() {
            // Written by the inner request thread and polled by this one.
            private volatile boolean responded = false;
            @Override
            public void run() {
                // set 'responded' to TRUE if is able to connect with google mobile (responds fast)
                new Thread() {
                    @Override
                    public void run() {
                        HttpGet requestForTest = new HttpGet("http://m.google.com");
                        try {
                            new DefaultHttpClient().execute(requestForTest); // can last...
                            responded = true;
                        }catch (Exception e) {}
                    }
                }.start();
                try {
                    int waited = 0;
                    // waited only grows after a poll that still saw no reply, so a reply ends the
                    // loop at the next check.
                    while(!responded && (waited < timeout)) {
                        sleep(100);
                        if(!responded ) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {} // do nothing
                finally {
                    // Sits in finally so exactly one answer is sent, even if the wait is
                    // interrupted.
                    if (!responded) { handler.sendEmptyMessage(0); }
                    else { handler.sendEmptyMessage(1); }
                }
            }
        }.start();
    }
    /**
     * On a 1, polls every 10 ms until a fix arrives, then signals positionHandler so the distance
     * is worked out; polling stops if the map is closed first.
     */
    Handler connexionHandler = new Handler(){
        @Override
        public void handleMessage( Message msg)
        {
            // 1 means connected; any other value only shows the not-connected toast.
            if(msg.what == 1)
            {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                        // Polls every 10 ms until isMyLocationCharged sees a fix.
                        while (!isMyLocationCharged()) {
                            // Leaving the map before a fix ends the wait, with no route.
                            if (isDestroyed()) return;
                            try {
                                sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Now that it is charged, send the signal that it is charged
                        positionHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }
                }.start();

            }
            else {

            Toast.makeText(mapActivity.this,"Not Connected1",Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Created on the UI thread, so the toast, the button text and the DessinTask start all happen
     * there.
     */
    Handler positionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
            {
                // Measures from the user's fix to the place; calcule's string result is shown with
                // a km suffix on the toast and the button.
                CalculerDistance k = new CalculerDistance(mylocation,latLng);
                String km = k.calcule();
                Toast.makeText(getBaseContext(),km + " km",Toast.LENGTH_LONG).show();
                bt.setText("("+km + " km) calculer");
                // DessinTask gets the map, the user's coordinates first and the place's
                // coordinates second.
                new DessinTask(mapActivity.this,map,mylocation.latitude,mylocation.longitude,latLng.latitude,latLng.longitude).execute();
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are removed, the location updates and the proximity
        // alert.
        locationmanager.removeUpdates(this);
        locationmanager.removeProximityAlert(pendingIntent);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Each fix replaces the whole LatLng reference, so the polling thread never sees a
        // latitude and a longitude from two different fixes.
        mylocation = new LatLng(location.getLatitude(), location.getLongitude());
    }
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Toast.makeText(getBaseContext(),"onStatusChanged",Toast.LENGTH_LONG).show();
    }
    @Override
    public void onProviderEnabled(String s) {
        Toast.makeText(getBaseContext(),"onProviderEnabled",Toast.LENGTH_LONG).show();
    }
    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(getBaseContext(),"onProviderDisabled",Toast.LENGTH_LONG).show();
    }

    /**
     * A fix whose latitude or longitude is exactly 0 counts as no fix, so the wait would go on
     * there.
     */
    boolean isMyLocationCharged(){
        if(mylocation.longitude !=0 && mylocation.latitude !=0)
            return true ;
        else
            return false ;
    }
}
