/*
 * Lets the user record a new place on a map. Network location fixes move a marker and the camera,
 * and while the checkbox is ticked each new fix is reverse-geocoded into the address field. The
 * add button sends the name, address, coordinates and the city and type spinner positions to a
 * server through an AsyncTask. It only does so once a fix other than (0,0) has arrived and every
 * field is filled. latandLng holds the latest fix, latandLngcopie the one last drawn, and
 * isChekedcopie mirrors the checkbox for onLocationChanged.
 */
package com.evvevel.lvm.lvm;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.util.Locale;

public class insertionMapActivity extends FragmentActivity implements LocationListener {
    Button bt ;
    CheckBox checkBox ;
    TextView checkboxtext,textcharge ;
    String  titredeMarker ;
    TextView nombanque ;
    TextView tvadresse ;
    Spinner ville_s , type_s ;
    Thread thread ;
    /**
     * Shared with the one-second thread below, which replaces message with one from the handler
     * and fills bundle with the address.
     */
    Message message = new Message() ;
    Bundle bundle = new Bundle() ;
    Handler handler ;
    LocationManager locationmanager;
    GoogleMap map;
    ClientServerInterface clientServerInterface = new ClientServerInterface();
    int i= 0 ;
    String adresse ="" ;
    String adressea = "a" ;
    Geocoder geocoder ;
    LatLng mylocation ;
    /**
     * Latest fix from onLocationChanged; it stays (0,0) until the first fix arrives, and until
     * then the add button does nothing.
     */
    LatLng latandLng = new LatLng(0,0);
    /**
     * Position a marker was last drawn for, so a repeated identical fix draws no second marker.
     */
    LatLng latandLngcopie = new LatLng(0,0) ;
    /**
     * Copy of the checkbox state, read by onLocationChanged to decide whether to geocode the fix.
     */
    Boolean isChekedcopie = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insmap);
        bt = (Button) findViewById(R.id.buttonajouterbanque);
        nombanque = (TextView) findViewById(R.id.editnombanque);
        tvadresse = (TextView) findViewById(R.id.adresse);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkboxtext = (TextView) findViewById(R.id.checkboxtext);
        textcharge = (TextView) findViewById(R.id.textcharge);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        // Ticking shows the loading text, but the address is only filled at the next fix that
        // differs from the last drawn one, not at once.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkboxtext.setText("ne pas charger l'adresse");
                    textcharge.setText("Chargement d'adresse ...");
                }
                else {
                    checkboxtext.setText("charger l'adresse");
                        textcharge.setText("");
                }
                isChekedcopie = isChecked ;
            }
        });
        // Uses the device's default locale, so address lines come back in that language.
        geocoder = new Geocoder(getBaseContext(), Locale.getDefault()) ;
        // Entry 0 is a prompt: the add button refuses position 0, and the chosen position itself
        // is what is sent as ville.
        String[] array_spinner=new String[2];
        array_spinner[0]="-- choisissez la ville --";
        array_spinner[1]="Tiznit";
        ville_s=(Spinner) findViewById(R.id.ville);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, array_spinner);
        ville_s.setAdapter(adapter);

        // Same scheme as the city list: 11 entries, prompt at 0, so only positions 1 to 10 can be
        // sent as type.
        String[] type_array=new String[11];
        type_array[0]="--chasissez le type--";
        type_array[1]="Café";
        type_array[2]="Restaurant";
        type_array[3]="Snack";
        type_array[4]="Médiatique";
        type_array[5]="Pharmacie";
        type_array[6]="Gare routiere";
        type_array[7]="Hopital";
        type_array[8]="Mosquee";
        type_array[9]="Marchee";
        type_array[10]="Administratif";

        type_s=(Spinner) findViewById(R.id.type);
        ArrayAdapter type_adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,type_array);
        type_s.setAdapter(type_adapter);

        locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either fine or coarse permission is enough; with neither, no updates are requested, the
        // map is not set up and the button gets no listener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A minimum time and distance of 0 deliver every network fix; onLocationChanged skips
            // exact repeats itself.
            locationmanager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2))
                    .getMap();
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setMyLocationEnabled(true);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                                // (0,0) doubles as "no fix yet", so taps before the first fix are
                                // ignored without any message.
                                if (latandLng.latitude != 0 || latandLng.longitude != 0) {
                                    // The address and the name must be non-empty, and a city and a
                                    // type picked, before the insertion task starts.
                                    if (tvadresse.getText().toString().equals("")|| nombanque.getText().toString().equals("") || ville_s.getSelectedItemPosition() == 0 || type_s.getSelectedItemPosition() == 0)
                                        Snackbar.make(v, "Champ(s) vide", Snackbar.LENGTH_LONG).setAction("fermé", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                                    else
                                        new insertionbanque().execute();
                                }
                }
            });
            // Waits one second, geocodes the latest fix through chargerGPS and posts it under
            // "address". Message 1 follows outside the try, so it is sent even when the try fails.
            thread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        message = handler.obtainMessage();
                        bundle.putString("address", chargerGPS());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } catch (Exception e) {
                    }
                    handler.sendEmptyMessage(1);
                    interrupt();
                }
            };

            // Created on the UI thread, so handleMessage runs there; only messages with what equal
            // to 1 are matched.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Bundle b = msg.getData();
                    switch (msg.what) {
                        case 1:
                            b.getString("address");
                            break;
                    }
                }
            };
        }
    }
    @Override
    protected void onDestroy() {
        // Stops network updates so this listener is not called after the activity is gone.
        locationmanager.removeUpdates(this);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onLocationChanged(Location location)
    {
        // Two copies of the fix: latandLng drives drawing and the button check, and mylocation
        // gives the coordinates insertionbanque sends.
        latandLng = new LatLng(location.getLatitude(), location.getLongitude());
        mylocation = new LatLng(location.getLatitude(), location.getLongitude());
        // LatLng.equals compares coordinates, so a fix at the same point as the last drawn one
        // skips both the geocode and the marker.
        if(!latandLng.equals(latandLngcopie)) {
            if (isChekedcopie) {
                // Clears the loading text as soon as a new fix is handled, whether or not the
                // geocode succeeds.
                textcharge.setText("");
                try {
                    // Joins address lines 0 and 1 with a space; no result or a failure leaves it
                    // empty, so no earlier fix's address stays.
                    adresse = geocoder.getFromLocation(latandLng.latitude, latandLng.longitude, 1).get(0).getAddressLine(0) + " " + geocoder.getFromLocation(latandLng.latitude, latandLng.longitude, 1).get(0).getAddressLine(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    adresse = "";
                }
                tvadresse.setText(adresse);
            }

            // Each new position adds a marker and earlier ones are kept, so the map shows every
            // distinct fix received.
            MarkerOptions options = new MarkerOptions().position(latandLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.placei)).title(titredeMarker);
            map.addMarker(options); //ajouter un  marqueur à partir des options données
            // Centres on the fix at zoom level 15.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latandLng, 15));
            // Records this fix as drawn so the next identical one is skipped.
            latandLngcopie = latandLng;
        }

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
     * Runs the same two-line geocode as onLocationChanged and also stores it in the adresse field.
     * On any failure it returns an empty string, while adresse keeps whatever it held before.
     */
    public String chargerGPS(){
        String addr = "" ;
        try {
            adresse = geocoder.getFromLocation(latandLng.latitude, latandLng.longitude, 1).get(0).getAddressLine(0) + " " + geocoder.getFromLocation(latandLng.latitude, latandLng.longitude, 1).get(0).getAddressLine(1);
            addr = adresse ;
        }catch (Exception e){}
        return addr  ;
    }
    /**
     * Sends one insertion request. The field initializers below run on the UI thread when the
     * button creates it. mylocation is set by then, because the button only starts it after
     * onLocationChanged has set latandLng, and it sets mylocation in the same call.
     */
    public class insertionbanque extends AsyncTask<String, String, String[]> {
        Double lat = mylocation.latitude ;
        Double longi = mylocation.longitude ;
        String nom = nombanque.getText().toString() ;
        /**
         * Shadows the outer adresse field; this copy is what gets sent.
         */
        String adresse = tvadresse.getText().toString() ;
        @SuppressWarnings("deprecation")
        @Override
        protected String[] doInBackground(String... args) {
            try {
                // Spaces in the address and the name become "_=-", which the server reads as a
                // space; both are then URL-encoded. type and ville send spinner positions.
                clientServerInterface.makeHttpRequest("http://server.example/lvm/insertionelement.php?insertion=1"+"&adresse="+URLEncoder.encode(adresse.replace(" ","_=-"), "UTF-8")+"&latitude="+lat+"&longitude="+longi+"&nom="+URLEncoder.encode(nom.replace(" ","_=-"), "UTF-8")+"&type="+type_s.getSelectedItemPosition()+"&ville="+ville_s.getSelectedItemPosition());
            } catch (Exception e) {
                 e.printStackTrace();
            }
            // The request's result is not kept, so onPostExecute always receives null and only
            // shows a toast.
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both toasts run on the UI thread, one before and one after the background request.
            Toast.makeText(getBaseContext(),"onPreExecute",Toast.LENGTH_LONG).show();
        }
        @Override
        protected void onPostExecute(final String[] str) {
            Toast.makeText(getBaseContext(),"onPostExecute",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Geocodes the current fix off the UI thread through chargerGPS, then writes the adresse field
     * into the address view on the UI thread.
     */
    public class charger extends AsyncTask<String, String, String[]> {
        @SuppressWarnings("deprecation")
        @Override
        protected String[] doInBackground(String... args) {
            try {
                adresse = chargerGPS();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(final String[] str) {
            tvadresse.setText(adresse);
        }
    }
}
