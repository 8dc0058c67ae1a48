/*
 * Shows a search screen with a town spinner, a place-type spinner and a result list, and reloads
 * the list from a web service whenever either spinner's selection changes while a network is
 * available. A selection clears the shared element list, starts a RetreiveData task with the query
 * string and shows a waiting dialog, which the task closes. The task downloads a JSON array in the
 * background and parses it into a five-row string table plus its own element_recherche list. On
 * the main thread it hands both, with the last network location, to a classAdapter for the list
 * view. The button sends the current element list to ResultatRe, and location updates run from
 * onCreateView until onDestroyView.
 */
package com.evvevel.lvm.lvm;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class accueil extends Fragment {
    final static String TAG = "accueil";
    /**
     * Result count of the last response, written by RetreiveData on its background thread.
     */
    int number=0;
    View view1;
    String[] ville_array;
    String[][] resulat;
    TextView textView_type,textView_ville;
    /**
     * Shared by every RetreiveData task: doInBackground writes the response array and the current
     * row here, so two overlapping tasks write the same fields.
     */
    JSONObject ob_per = null;
    JSONArray jobj = null;
    Button buttonajout;
    /**
     * List the button hands to ResultatRe; each new selection clears it, and each finished task
     * replaces it with its own list.
     */
    ArrayList<element_recherche> element = new ArrayList<element_recherche>();
    ClientServerInterface clientServerInterface = new ClientServerInterface();
    /**
     * Latest waiting dialog; each task also keeps its own reference in attente and closes that
     * one.
     */
    mDialogFragment dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.accueilreserve, container, false);
        lv=(ListView)root.findViewById(R.id.listlocation);
        buttonajout=(Button)root.findViewById(R.id.ajoutB);
        textView_ville=(TextView)root.findViewById(R.id.textView_ville);
        textView_type=(TextView)root.findViewById(R.id.textView_type);
        TextViewFont.toTextView(textView_type,getActivity(),30);
        TextViewFont.toTextView(textView_ville,getActivity(),30);
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        final ArrayList<ItemData> list_ville = new ArrayList<ItemData>();
        list_ville.add(new ItemData("Tiznit", R.drawable.tazer));
        Spinner ville_s = (Spinner) root.findViewById(R.id.spinnerVille);
        SpinnerAdapter ville_adapter = new SpinnerAdapter(getActivity(),R.layout.layoutspinner,R.id.txt,list_ville);
        ville_s.setAdapter(ville_adapter);

        final Spinner type_s = (Spinner) root.findViewById(R.id.spinnerType);
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        // Position 0 is a prompt, and each entry's position is sent as the type number, so
        // reordering this list changes which type each entry requests.
        list.add(new ItemData("--choisissez le type--", R.drawable.logolvm));
        list.add(new ItemData("cafe", R.drawable.cafe));
        list.add(new ItemData("Restaurant", R.drawable.restaurant));
        list.add(new ItemData("Snack", R.drawable.snack));
        list.add(new ItemData("Mediatheque", R.drawable.mediatheque));
        list.add(new ItemData("pharmacie", R.drawable.pharmacie));
        list.add(new ItemData("Gare routiere", R.drawable.gare_routiere));
        list.add(new ItemData("Hopital", R.drawable.hopital));
        list.add(new ItemData("mousque", R.drawable.mousque));
        list.add(new ItemData("Marchee", R.drawable.marchee));
        list.add(new ItemData("Administratif", R.drawable.administratif));
        SpinnerAdapter adapt = new SpinnerAdapter(getActivity(),R.layout.layoutspinner,R.id.txt,list);
        type_s.setAdapter(adapt);



      this.view1 = root;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stays null until the first fix arrives, and a classAdapter built while it is
                // null shows the GPS-disabled text instead of a distance.
                mylocation= new LatLng(location.getLatitude(), location.getLongitude());
            }
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }
            @Override
            public void onProviderEnabled(String s) {
            }
            @Override
            public void onProviderDisabled(String s) {
            }
        };
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Asks the network provider for updates with a 2 ms minimum interval and no minimum
        // distance, so every reported fix replaces mylocation; without location permission the
        // system throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 0, locationListener);


        buttonajout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list covers both no results and a request still running, since a
                // selection clears it before the task starts.
                if(!element.isEmpty())
                {
                Intent i = new Intent(getActivity(), ResultatRe.class);
                // ResultatRe must read the list under the same "key" extra name.
                i.putParcelableArrayListExtra("key", element);
                Toast.makeText(getActivity(),":"+element.size(),Toast.LENGTH_LONG).show();
                startActivityForResult(i, 101);}
                else
                {
                    Snackbar.make(v, "Aucune resultat", Snackbar.LENGTH_LONG)
                            .setAction("fermé", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }

        });


        ville_s.setSelection(Integer.MIN_VALUE, false);
        type_s.setSelection(Integer.MIN_VALUE, false);
        ville_s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                    element.clear();
                    // Only the type spinner's position reaches the server, with ville fixed at 1;
                    // picking "Restaurant" at position 2 sends "ville=1&type=2".
                    RetreiveData vc = new RetreiveData("ville=1&type=" + type_s.getSelectedItemPosition());
                    vc.execute();
                    FragmentManager fm = getFragmentManager();
                    // Setting attente after execute still works because onPostExecute runs on the
                    // main thread, and so only after this listener returns.
                    vc.attente = dialog = new mDialogFragment();
                    dialog.show(fm, "mDialogFragment");
                } else

                    Toast.makeText(getActivity(), "Aucune connexion", Toast.LENGTH_SHORT).show();

            }
            public void onNothingSelected(AdapterView<?> parent) {

                Toast.makeText(getActivity(), "fuck you", Toast.LENGTH_SHORT).show();

            }
        });
        type_s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                Toast.makeText(getActivity(), "ville="+(ville_s.getSelectedItemPosition()+1)+ "&type=" + (position+1), Toast.LENGTH_SHORT).show();
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                    element.clear();
                    // Same request as the town listener, so changing either spinner reloads the
                    // list for the current type.
                    RetreiveData vc = new RetreiveData("ville=1&type=" + type_s.getSelectedItemPosition());
                    vc.execute();
                    FragmentManager fm = getFragmentManager();
                    vc.attente = dialog = new mDialogFragment();
                    dialog.show(fm, "mDialogFragment");
                } else
                    Toast.makeText(getActivity(), "Aucune connexion", Toast.LENGTH_SHORT).show();
            }
            public void onNothingSelected(AdapterView<?> parent) {

                Toast.makeText(getActivity(), "fuck you", Toast.LENGTH_SHORT).show();

            }
        });
        return root;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Toast.makeText(getActivity(),":cp",Toast.LENGTH_LONG).show();
        }
    }

    LocationManager locationManager ;
    LocationListener locationListener;

    @Override
    public void onDestroyView() {
        // Pairs with requestLocationUpdates in onCreateView; without it the listener would keep
        // receiving fixes after the view is gone.
        locationManager.removeUpdates(locationListener);
        super.onDestroyView();
    }
    public class RetreiveData extends AsyncTask<String, String[][], String[][]>
    {
        public RetreiveData(String tname){
            name = tname;
        }
        /**
         * The initializer runs before the constructor body, so name ends up holding tname.
         */
        String name = "";
        // Each request fills its own rows and closes its own dialog, so an earlier request
        // still running when the user picks again mixes neither into the new one.
        ArrayList<element_recherche> trouves = new ArrayList<element_recherche>();
        /**
         * Assigned by the caller right after execute and closed in onPostExecute.
         */
        mDialogFragment attente;
        @Override
        protected String[][] doInBackground(String... arg0) {

            try {
                 jobj = clientServerInterface
                        .makeHttpRequest("http://lvm-server.example/lvm/villetype.php?" + name);
                number = jobj.length();
                // Each column is one result, and the rows are name, type number, latitude,
                // longitude and address; three results give a 5×3 table.
                String[][] resulats = new String[5][number];
                resulat = new String[5][number];
                for (int i = 0; i < number; i++) {

                    ob_per = jobj.getJSONObject(i);
                    resulats[0][i] = ob_per.getString("element_recherche");
                    resulats[1][i] = ob_per.getString("enumero_type");
                    resulats[4][i] = ob_per.getString("adresse");
                    resulats[2][i] = ob_per.getString("latitude");
                    resulats[3][i] = ob_per.getString("longitude");
                    // A missing key, or a coordinate or type that is not numeric, throws into the
                    // catch below and leaves trouves with the rows parsed before it.
                    trouves.add(new element_recherche(Double.parseDouble(resulats[2][i]), Double.parseDouble(resulats[3][i]), resulats[0][i],resulats[4][i],"s" ,Integer.parseInt(resulats[1][i])));
                }

                return resulats;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null is returned after any failure, including a null response from makeHttpRequest;
            // onPostExecute then clears the list as for no results.
            return null;
        }
        @Override
        protected void onPostExecute(String[][] str) {
            // Even after a failure, the element list takes this task's list, so the button sends
            // exactly what this task parsed.
            element = trouves;
            try {
                // Row 1 holds the type numbers, so its length is the number of results; zero
                // or a failed request clears the list instead of building an adapter.
                if(str != null && str[1].length!=0) {
                    // The rows go in a different order from the table: type numbers as numero,
                    // names as titre. mylocation is read at this moment, so a fix that arrives
                    // later does not change the distances shown.
                    adapter = new classAdapter(getActivity(), str[1], str[0], str[2], str[3], element,mylocation,str[4]);
                    lv.setAdapter(adapter);
                }else {
                    adapter=null;
                    lv.setAdapter(adapter);
                }
                // Exceptions from building the adapter or closing the dialog are caught and
                // ignored.
                attente.close();
            }catch (Exception ec){}

        }
    }
    ListAdapter adapter;
    ListView lv;
    LinearLayout linearLayout;
    List<HashMap<String, String>> liste;
    LatLng mylocation;
}
