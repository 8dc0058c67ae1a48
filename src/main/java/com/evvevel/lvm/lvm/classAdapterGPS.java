/*
 * Adapter for a distance-sorted result list. When given a location, it computes each place's
 * distance with CalculerDistance, stores it in the Contact and orders the rows nearest first with
 * a selection sort. The nine-argument constructor then keeps only places within a given distance.
 * Each row shows a type label from its type number, the name, the address and hidden coordinates,
 * and either the distance with car and walking times or a pending text; its button opens
 * mapActivity. As in classAdapter, an empty list still reports one placeholder row.
 */
package com.evvevel.lvm.lvm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class classAdapterGPS extends BaseAdapter{

     ArrayList<Contact> personne_array = new ArrayList<Contact>();
     Activity activity;
     ArrayList<element_recherche> type_;
     LayoutInflater inflater;
     Context context1;
     Animation animation;
    CalculerDistance object = new CalculerDistance();
    /**
     * Upper bound in the units of Contact.distance, used only by the nine-argument constructor;
     * zero there leaves an empty list.
     */
    int distance=0;
    /**
     * Leaves personne_array empty; this is the only constructor that sets inflater, so getView
     * fetches its own.
     */
    public classAdapterGPS(Activity activity, ArrayList<element_recherche> type) {
        this.activity=activity;
         type_=type;
         inflater=(LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Builds contacts without a distance and does not sort them.
     */
    public classAdapterGPS(Activity activity,String[] numero, String[] titre, String[] lat_array, String[] lon_array,ArrayList<element_recherche> data_) {

            this.activity=activity;
            personne_array=new ArrayList<Contact>();
            type_=data_;

            for(int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i],titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i])));
            }
         }
    LatLng myloc= new LatLng(1.0,1.0);

    public classAdapterGPS(Activity activity, String[] numero, String[] titre, String[] lat_array, String[] lon_array, ArrayList<element_recherche> data_, LatLng myloc,String[] adresse)
    {

        this.activity = activity;


        this.myloc=myloc;
        type_=data_;
        // Without a location the contacts get no distance, so the list keeps the server's order
        // and the rows show the pending text.
        if(this.myloc==null) {
            for (int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i], titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]), adresse[i]));
            }
        }
        else {
            for (int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i], titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]), Double.valueOf(new CalculerDistance(this.myloc, new LatLng(Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]))).calcule().replace(",", ".")), adresse[i]));
            }
            try {
                // The two sleeps add 400 ms to construction on the calling thread, and an
                // interrupt during the first one skips the sort.
                Thread.sleep(200);
                // Must run before dist, which keeps the current order when it filters.
                tri_selection(personne_array.size());
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


           }

    }
    public classAdapterGPS(Activity activity, String[] numero, String[] titre, String[] lat_array, String[] lon_array, ArrayList<element_recherche> data_, LatLng myloc,String[] adresse,int distance)
    {
        this.activity = activity;
        this.distance=distance;
        this.myloc=myloc;
        type_=data_;
        if(this.myloc==null) {
            for (int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i], titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]), adresse[i]));
            }
        }
        else {
            for (int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i], titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]), Double.valueOf(new CalculerDistance(this.myloc, new LatLng(Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]))).calcule().replace(",", ".")), adresse[i]));
            }
            try {
                Thread.sleep(200);
                tri_selection(personne_array.size());
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Replaces the list with the filtered copy; with a limit of 5 and distances 2, 5 and
            // 9, only the first two remain.
            this.personne_array=dist();

        }

    }



    @Override
    public int getCount() {
        // Same placeholder rule as classAdapter: 0 contacts give 1 row.
        return (personne_array.size() <= 0 ? 1 : personne_array.size());

    }

    @Override
    public Object getItem(int position) {
        return personne_array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    ViewHolder holder = null;
    @Override
    public View getView(final int no, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null)
         {
            convertView = inflater.inflate(R.layout.liste, null);
            holder = new ViewHolder();
            holder.numero = (TextView) convertView.findViewById(R.id.numero);
            holder.texte = (TextView) convertView.findViewById(R.id.texte);
            holder.b1 = (Button) convertView.findViewById(R.id.buttonMap);
            holder.km = (TextView) convertView.findViewById(R.id.km);
            holder.hidden = (TextView) convertView.findViewById(R.id.hidden);
            holder.adresse = (TextView) convertView.findViewById(R.id.adresse);
            holder.hidden.setEnabled(false);
            convertView.setTag(holder);
        }
        else
         {
             holder = (ViewHolder) convertView.getTag();
         }

        if (!personne_array.isEmpty())
        {
            Contact personne = personne_array.get(no);
            if (personne != null) {
                // Type numbers 1 to 5, 7 and 8 get a label; any other value, such as 6, shows
                // "autre".
                holder.numero.setText(personne.getNumero().equals("1")?"Café":personne.getNumero().equals("2")?"restaurant":personne.getNumero().equals("3")?"snack":personne.getNumero().equals("4")?"mediatheque":
                                personne.getNumero().equals("5")?"pharmacie":personne.getNumero().equals("7")?"hopital":personne.getNumero().equals("8")?"mousquee":"autre");
            holder.texte.setText(personne.getNom());
            holder.b1.setBackgroundResource(R.drawable.map_btn);
            holder.hidden.setText(personne.getLat() + "x" + personne.getLon());
            holder.adresse.setText(personne.getAdresse());

                // A zero distance shows the pending text, and that includes every contact built
                // without a location.
                if(personne.distance != 0) {
                    // R.string.km takes three arguments: the distance, then the car and walking
                    // times that CalculerDistance derives from it and formats with minuteToHeur.
                    holder.km.setText(activity.getResources().getString(R.string.km,personne.distance+"",CalculerDistance.minuteToHeur(CalculerDistance.distanceVoiture(personne.distance)),
                            CalculerDistance.minuteToHeur(CalculerDistance.distancePied(personne.distance)) ));
                }else
                holder.km.setText("Calcule encore ...");

            }
        }




        // Set again on each bind so the listener uses this row's position even in a recycled view.
        holder.b1.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 // The placeholder row of an empty list has no place to show.
                 if (personne_array.isEmpty()) return;
                 Intent i = new Intent(activity, mapActivity.class);
                 i.putExtra("latitude", personne_array.get(no).getLat());
                 i.putExtra("longitude", personne_array.get(no).getLon());
                 i.putExtra("titredeMarker", personne_array.get(no).getNom());
                 activity.startActivity(i);

             }
         });
        // Unlike classAdapter, every bind fades in over 500 ms, whatever the scroll direction.
        animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        animation.setDuration(500);
        convertView.startAnimation(animation);
        animation = null;



        return convertView;
    }

    /**
     * Returns the index of the largest distance among the first taille contacts, keeping the
     * earliest on ties; for distances 3, 7, 7, 1 and taille 4 it returns 1.
     */
    int max(int taille){
        int indice_max = 0;
        for(int i=0;i<taille;i++){
            if(personne_array.get(i).distance>personne_array.get(indice_max).distance) {
                indice_max = i;
            }
        }
        return indice_max;
    }

    void echanger(int x, int y) {
        Contact tmp = personne_array.get(x);
        personne_array.set(x,personne_array.get(y));
        personne_array.set(y,tmp);
    }

    /**
     * Selection sort into ascending distance: each pass swaps the largest of the first taille
     * contacts into position taille-1, then shrinks taille. For 5, 2, 9 the first pass leaves 5,
     * 2, 9 and the second gives 2, 5, 9; lists of zero or one contact stay as they are.
     */
    void tri_selection(int taille){
        while(taille>1){
            int indice_max = max(taille);
            echanger(taille-1,indice_max);
            taille--;
        }
    }
    /**
     * Returns a new list of the contacts whose distance is at most the limit, in their current
     * order; a zero limit or an empty list gives an empty list.
     */
    public ArrayList<Contact> dist(){
        ArrayList<Contact> after_sort= new ArrayList<Contact>();
        if (distance!=0)
        {
            if(!personne_array.isEmpty())
            {   Toast.makeText(activity,"b "+distance,Toast.LENGTH_SHORT).show();
                for(int i=0;i<personne_array.size();i++)
                {
                    if(personne_array.get(i).distance<=distance)
                    {
                        after_sort.add(personne_array.get(i));
                    }
                }
            }
        }
        return after_sort;
    }
}
