/*
 * Fetches a driving route between two points from the Google Directions XML service and draws it
 * on a GoogleMap. onPreExecute shows a toast on the UI thread, doInBackground downloads and parses
 * the reply and decodes each step's encoded polyline into lstLatLng, and onPostExecute then reads
 * that list to draw a blue line with a green marker on the first point and a red one on the last.
 * The Boolean result decides between drawing and an error toast.
 */
package com.evvevel.lvm.lvm;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DessinTask extends AsyncTask<Void, Integer, Boolean> {
    static final  LatLng me = new LatLng(30.3360266,-9.4961155);
    private static final String TOAST_MSG = "Calcul de l'itinéraire en cours";
    private static final String TOAST_ERR_MAJ = "Impossible de trouver un itinéraire";

    private GoogleMap gMap;
    private Context context;

    private String departLat, departLong,arriveeLat, arriveeLong;


    private final ArrayList<LatLng> lstLatLng = new ArrayList<LatLng>();

    public DessinTask( Context context,GoogleMap gMap , Double latdep, Double longdep, Double latarv, Double longarv)
    {
         this.context = context;
            this.gMap=gMap;
            // Coordinates are kept as strings because they are only concatenated into the request
            // URL.
            this.departLat=Double.toString(latdep);
            this.departLong=Double.toString(longdep);
            this.arriveeLat=Double.toString(latarv);
            this.arriveeLong=Double.toString(longarv);
    }
    @Override
    protected void onPreExecute()
    {
        Toast.makeText(context, TOAST_MSG, Toast.LENGTH_LONG).show();
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        Boolean bol = true;

        try
        {
            // Creer un URL API
            URL url = new URL("http://maps.googleapis.com/maps/api/directions/xml?" +
                    "sensor=false&mode=driving&origin=" + departLat + "," + departLong +
                    "&destination=" + arriveeLat + "," + arriveeLong);
            InputStream is = url.openStream();


            //Construit la classe facory
            DocumentBuilderFactory docBuilderFac = DocumentBuilderFactory.newInstance();
            docBuilderFac.setIgnoringComments(true);

            DocumentBuilder docBuilder =docBuilderFac.newDocumentBuilder();
            Document doc;
            try
            {
                // The finally block closes the stream whether parsing succeeds or throws.
                doc = docBuilder.parse(is);
            } finally
            {
                is.close();
            }

            Element element = null;
            Node node = null;
            Element elementdis = null;
            NodeList nl = null;

            //Normaliser le text
            doc.getDocumentElement ().normalize ();

            //verifier la balise statu
            nl = doc.getElementsByTagName("status");

            node = nl.item(0);
            final String status = node.getTextContent();

            // Any status other than OK yields false and nothing is decoded.
            if (!"OK".equals(status))
            {
                bol = false;
            }else {

                //Ajouter tous les balises step dans une liste
                element =(Element) doc.getElementsByTagName("leg").item(0);
                nl = element.getElementsByTagName("step");

                //faire la boucle affin de ramener tous les polyline

                int length = nl.getLength();

                for (int i = 0; i < length; i++)
                {
                    node = nl.item(i);
                    //faire le cast
                    if (node.getNodeType() == Node.ELEMENT_NODE)
                    {
                        elementdis = (Element) node;

                        // Each step contributes its first points element, decoded and appended in
                        // step order, so the line follows the route.
                        NodeList points = elementdis.getElementsByTagName("points");

                        node = points.item(0);
                        final String nodevalue = node.getTextContent();

                        decodePolylines(nodevalue);
                    }
                }


            }
        }catch (Exception e)
        {
            // Any failure, including a missing tag that leaves item(0) null, ends in false rather
            // than a crash.
            bol = false;
        }
        return bol;

    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (!result)
        {
            Toast.makeText(context, TOAST_ERR_MAJ, Toast.LENGTH_SHORT).show();
        }else {

            // séléctionne la couleur d'une polyline
            PolylineOptions rectLineOptions = new PolylineOptions();
            rectLineOptions.color(Color.BLUE);


            for(LatLng l : lstLatLng){
                rectLineOptions.add(l);
            }
            // pour ajouter des markers

            MarkerOptions maOptions = new MarkerOptions();
            // Needs at least one decoded point; the start marker goes on the first, the end marker
            // on the last.
            maOptions.position(lstLatLng.get(0));
            maOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

            MarkerOptions maOptions2 = new MarkerOptions();
            maOptions2.position(lstLatLng.get(lstLatLng.size() - 1));
            maOptions2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            // met à jour la caméra
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lstLatLng.get(0),15));
            gMap.addMarker(maOptions);
            gMap.addMarker(maOptions2);
            gMap.addPolyline(rectLineOptions);
        }
    }

    /**
     * Decodes the encoded polyline format: each character minus 63 gives a 6-bit chunk whose low 5
     * bits are data and whose 0x20 bit means another chunk follows, chunks filling the value from
     * the low bits up. The value's lowest bit marks a negative number, stored as the complement of
     * the rest. Each decoded value is a delta added to the running lat or lng, then divided by 1E5
     * for degrees.
     */
    private void decodePolylines(final String encodedPoints){
        int index = 0;
        int lat = 0, lng = 0;

        while (index < encodedPoints.length()) {
            int b, shift = 0, result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Example: 'A' is 65, so b = 2, result = 2, low bit 0 and dlat = 1; '@' gives result
            // 1, low bit 1 and dlat = ~0 = -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // For "A?" the single point is (0.00001, 0.0), since '?' decodes to 0.
            lstLatLng.add(new LatLng(lat / 1E5, lng / 1E5));
        }
    }
}
