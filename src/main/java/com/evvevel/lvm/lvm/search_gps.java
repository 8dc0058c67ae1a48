/*
 * Lets the user pick a place category from an icon spinner, fetches the places of that category
 * from a server in the background, and hands the collected places plus the typed distance to
 * ResultatRe when the search button is pressed. Each spinner change clears element, starts a
 * RetreiveData task and shows an mDialogFragment. That task's onPostExecute replaces element with
 * its own list and closes that dialog. A banner ad is also loaded when the view is built.
 */
package com.evvevel.lvm.lvm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class search_gps extends Fragment {
    String[] ville_array;
    static final String TAG = "search_gps";
    mDialogFragment dialog;
    ProgressDialog dialo;
    Button buttonajout;
    EditText distance;
    TextView typeTexte;
    int number = 0;
    /**
     * jobj, ob_per, number and resulat are fields of the fragment, not of the task, so every
     * RetreiveData writes the same slots from its worker thread.
     */
    JSONArray jobj = null;
    JSONObject ob_per;
    List<HashMap<String, String>> liste;
    EditText combien;
    LinearLayout linearLayout;
    Button ajoutermap;
    String[][] resulat;
    View view1;
    /**
     * The list given to ResultatRe. It is emptied on each new selection and replaced by a finished
     * task's own list, so it is empty while a fetch is running.
     */
    ArrayList<element_recherche> element = new ArrayList<>();
    ClientServerInterface clientServerInterface = new ClientServerInterface();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.search_gps, container, false);
        buttonajout = (Button)root.findViewById(R.id.brecherche);
        distance = (EditText)root.findViewById(R.id.distance);
        typeTexte = (TextView)root.findViewById(R.id.type);
        TextViewFont.toTextView(typeTexte,getActivity(),30);
        final ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        AdView mAdView = (AdView) root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        final Spinner type_s =(Spinner)root.findViewById(R.id.type_Spinner);
        // The spinner position is sent as the type parameter, so index 0 is this placeholder and,
        // for example, choosing "Restaurant" sends type=2.
        list.add(new ItemData("--choisissez le type--", R.drawable.logolvm));
        list.add(new ItemData("cafe",R.drawable.cafe));
        list.add(new ItemData("Restaurant",R.drawable.restaurant));
        list.add(new ItemData("Snack",R.drawable.snack));
        list.add(new ItemData("Mediatheque",R.drawable.mediatheque));
        list.add(new ItemData("pharmacie",R.drawable.pharmacie));
        list.add(new ItemData("Gare routiere",R.drawable.gare_routiere));
        list.add(new ItemData("Hopital",R.drawable.hopital));
        list.add(new ItemData("mousque",R.drawable.mousque));
        list.add(new ItemData("Marche",R.drawable.marchee));
        list.add(new ItemData("Administratif",R.drawable.administratif));
        SpinnerAdapter adapt=new SpinnerAdapter(getActivity(),R.layout.layoutspinner,R.id.txt, list);
        type_s.setAdapter(adapt);

        view1 =root;
        buttonajout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing search during a fetch, or after a fetch that found nothing, lands in
                // the snackbar branch because element is empty then.
                if(!element.isEmpty()){
                    Intent i = new Intent(getActivity(), ResultatRe.class);
                    i.putParcelableArrayListExtra("key", element);
                    // The distance is passed as the raw typed text and can be an empty string.
                    i.putExtra("distance", distance.getText().toString());
                    startActivityForResult(i, 101);
                }
                else{
                    Snackbar.make(v, "Aucune resultat", Snackbar.LENGTH_LONG)
                            .setAction("fermé", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });

        // As in accueil, keeps the first layout pass from requesting the placeholder entry.
        type_s.setSelection(Integer.MIN_VALUE, false);
        type_s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Without a connected network the selection has no effect: element keeps the
                // previous results and no dialog is shown.
                if (networkInfo != null &&networkInfo.isAvailable() &&networkInfo.isConnected()) {
                    // Results of the previously chosen type are dropped until the new fetch is done.
                    element.clear();
                    RetreiveData vc = new RetreiveData("type="+type_s.getSelectedItemPosition());
                    vc.execute();

                    FragmentManager fm =getFragmentManager();
                    // The dialog is attached after execute(), yet onPostExecute still sees it.
                    // onPostExecute is posted to the main thread, which is busy running this
                    // handler until it returns.
                    vc.attente = dialog = new mDialogFragment();
                    dialog.show(fm, "mDialogFragment");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return  root;

    }

    /**
     * Downloads the places of one type and converts each JSON object into an element_recherche. It
     * returns the raw strings as rows, with one column per place.
     */
    public class RetreiveData extends AsyncTask<String, String[][], String[][]> {

        String name="";
        // Each fetch fills its own rows and closes its own dialog, so an earlier fetch still
        // running when the user picks again mixes neither into the new one.
        ArrayList<element_recherche> trouves = new ArrayList<>();
        mDialogFragment attente;
        public RetreiveData(String name){
            this.name=name;
        }
        @Override
        protected String[][] doInBackground(String... params) {
            String[][] ss;
            try {
                // The response is used as a JSON array. If the request yields null, jobj.length()
                // throws, and the catch returns null.
                jobj = clientServerInterface.makeHttpRequest("http://lvm-data.example/lvm/villetype.php?" + name);
                number = jobj.length();
                // Row layout: 0 name, 1 type number, 2 latitude, 3 longitude, 4 address.
                ss = new String[5][number];
                resulat = new String[5][number];
                for (int i = 0; i < number; i++) {
                    ob_per = jobj.getJSONObject(i);
                    ss[0][i] = ob_per.getString("element_recherche");
                    ss[1][i] = ob_per.getString("enumero_type");
                    ss[2][i] = ob_per.getString("latitude");
                    ss[3][i] = ob_per.getString("longitude");
                    ss[4][i] = ob_per.getString("adresse");
                    // A missing key or an unparsable number ends the loop and returns null.
                    // Entries added before the failing object still reach element.
                    trouves.add(new element_recherche(Double.parseDouble(ss[2][i]),Double.parseDouble(ss[3][i]),ss[0][i],ss[4][i],"s",Integer.parseInt(ss[1][i])));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String[][] result) {
            // The result argument is ignored. Only trouves is published, even when doInBackground
            // returned null.
            element = trouves;
            try{
                // Any exception from closing the dialog is swallowed, so element is still updated.
                attente.close();

            }
            catch (Exception ex){

            }


        }
    }

}
