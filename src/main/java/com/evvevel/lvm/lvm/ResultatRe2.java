/*
 * Asks a server for results of a given type in a given city and turns the JSON reply into
 * element_recherche objects. onCreate reads the ville and type extras and starts RetreiveData,
 * whose doInBackground fetches a JSON array through ClientServerInterface, copies four fields of
 * each object into a string table and appends one element_recherche per object to array_type.
 */
package com.evvevel.lvm.lvm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultatRe2 extends FragmentActivity
{
    ProgressDialog dialo;

    ListView lvresultat;
    LatLng mylocation, arriveelocation;
    JSONObject ob_per;
    String[][] resulat;

    JSONArray jobj = null;
    List<HashMap<String, String>> liste;
    ArrayList<element_recherche> array_type = new ArrayList<>();
    ClientServerInterface clientServerInterface = new ClientServerInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultatre);

        lvresultat = (ListView) findViewById(R.id.resultatrecherche);

        Intent intent_data = getIntent();
        String ville = intent_data.getExtras().getString("ville");
        String type = intent_data.getExtras().getString("type");


        // Values are concatenated into the query as received, with no encoding.
        RetreiveData recherche = new RetreiveData("ville=" + ville + "&type=" + type);
        recherche.execute();

    }

    /**
     * class permet de recoperer les donne envoyer par le serveur
     */
    public class RetreiveData extends AsyncTask<String, String[][], String[][]>
    {

        String name = "";

        public RetreiveData(String name)
        {
            this.name = name;

        }

        @Override
        protected String[][] doInBackground(String... arg0)
        {
            String[][] res = null;
            try
            {
                Log.v("resultat", "resultat");
                jobj = clientServerInterface.makeHttpRequest("http://lvm-data.example/lvm/villetype.php?" + name);


                //initialise de maniere automatique l'array
                int le = jobj.length();
                // Row 0 holds names, 1 numbers, 2 latitudes, 3 longitudes; column i is the i-th
                // JSON object.
                res = new String[4][le];

                resulat = new String[4][le];

                for (int i = 0; i < le; i++)
                {
                    ob_per = jobj.getJSONObject(i);
                    res[2][i] = ob_per.getString("latitude");
                    res[3][i] = ob_per.getString("longitude");
                    res[0][i] = ob_per.getString("element_recherche");
                    res[1][i] = ob_per.getString("numero_element_recherche");
                    // Latitude and longitude are parsed as doubles and the number as an int before
                    // building the element; two arguments are fixed strings.
                    array_type.add(new element_recherche(Double.parseDouble(res[2][i]), Double.parseDouble(res[3][i]), res[0][i], "par default", "s", Integer.parseInt(res[1][i])));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                res = null;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String[][] result)
        {

        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }


}
