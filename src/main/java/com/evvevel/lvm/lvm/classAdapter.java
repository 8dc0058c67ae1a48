/*
 * Adapter for the result list that turns parallel string arrays into Contact rows. Each row shows
 * its type number, name, address, coordinates in a disabled hidden field, and the distance from
 * the user's location. The distance uses the element_recherche at the same position in a second
 * list, so that list must line up with the arrays. The map button opens mapActivity on the row's
 * coordinates, and an empty adapter still reports one row, a placeholder with no data.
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

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class classAdapter extends BaseAdapter{
     ArrayList<Contact> personne_array = new ArrayList<Contact>();
     Activity activity;
     ArrayList<element_recherche> type_;
     LayoutInflater inflater;
     Context context1;
     Animation animation;
     Double min;
     static int comptage =0;
    /**
     * Leaves personne_array empty, so the list shows only the placeholder row.
     */
    public classAdapter(Activity activity, ArrayList<element_recherche> type) {
        this.activity=activity;
        type_=type;
        inflater=(LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
        /**
         * The name, latitude and longitude arrays must be at least as long as numero; a shorter one
         * throws ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws
         * NumberFormatException.
         */
        public classAdapter(Activity activity,String[] numero, String[] titre, String[] lat_array, String[] lon_array,ArrayList<element_recherche> data_) {
            this.activity = activity;
            personne_array=new ArrayList<Contact>();
            type_=data_;

            for(int i = 0; i < numero.length; i++) {
                personne_array.add(
                        new Contact(numero[i],titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i])));
            }
         }
    /**
     * Only the eight-argument constructor sets this; rows from the other constructors show the
     * GPS-disabled text.
     */
    LatLng myloc=null;
    /**
     * Like the constructor above, plus a location that may be null and an address array that must
     * match numero in length.
     */
    public classAdapter(Activity activity, String[] numero, String[] titre, String[] lat_array, String[] lon_array, ArrayList<element_recherche> data_, LatLng myloc,String[] adresse)
    {
        this.activity = activity;
        personne_array=new ArrayList<Contact>();
        this.myloc=myloc;
        type_=data_;


        for(int i = 0; i < numero.length; i++) {
            personne_array.add(
                    new Contact(numero[i],titre[i], Double.parseDouble(lat_array[i]), Double.parseDouble(lon_array[i]),adresse[i]));
        }
    }


    @Override
    public int getCount() {
        // Reports one row when empty so the list still shows something; 0 contacts give 1 row, 4
        // give 4.
        return (personne_array.size() <= 0 ? 1 : personne_array.size());

    }

    @Override
    public Object getItem(int position) {
        // For the placeholder row of an empty list this throws IndexOutOfBoundsException, since
        // personne_array has no element 0.
        return personne_array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Shared across calls and overwritten on each getView, so it only points at the row being
     * bound.
     */
    ViewHolder holder = null;
    @Override
    public View getView(final int no, View convertView, ViewGroup parent) {
        // Fetched on every call because only the two-argument constructor sets inflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For the placeholder row these fields keep whatever the recycled view showed, or the
        // layout defaults in a new view.
        if (!personne_array.isEmpty())
        {
            Contact personne = personne_array.get(no);
            if (personne != null) {
            holder.numero.setText(personne.getNumero());
            holder.texte.setText(personne.getNom());
            holder.b1.setBackgroundResource(R.drawable.map_btn);
            holder.hidden.setText(personne.getLat() + "x" + personne.getLon());
            holder.adresse.setText(personne.getAdresse());
            }
        }
        // type_ is indexed by the same position as personne_array, so it must be at least as long;
        // accueil builds both from the same response.
        if(!type_.isEmpty())
        {
            LatLng persone1= new LatLng(type_.get(no).getLatitude(),type_.get(no).getLongitude());
            if(myloc==null) {
                holder.km.setText("GPS est désactivé");
            }else{
                CalculerDistance calculDistance = new CalculerDistance(myloc,persone1);
                holder.km.setText(calculDistance.calcule() + " km");
            }
        }


        // Set again on each bind so the listener uses this row's position even when the view is
        // recycled.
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

        // comptage is static, so every classAdapter shares it and a new adapter starts from the
        // last value. A row fades in only when its position is above the last bound one: binding 5
        // after 4 animates, while 3 after 5 does not.
        if (no > comptage) {
            animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            animation.setDuration(200);
            convertView.startAnimation(animation);
            animation = null;
        }

        comptage = no;



        return convertView;
    }
}
