/*
 * Turns pairs of map points into distance text, divides distances into durations, formats minutes,
 * and sorts Contact lists by their distance field. calcule needs both points from the two-argument
 * constructor, the static helpers need no instance, and tri_selection drives max and echanger on
 * one list in place.
 */
package com.evvevel.lvm.lvm;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CalculerDistance
{
    LatLng departMyPosition, arriveeBut;

    public CalculerDistance()
    {

    }

    public CalculerDistance(LatLng departMyPosition, LatLng arriveeBut)
    {
        this.departMyPosition = departMyPosition;
        this.arriveeBut = arriveeBut;
    }

    /**
     * Takes the straight-line length of the latitude and longitude differences in degrees, scales
     * it by 111.16 and formats two decimals in the default locale: a 0.01 latitude gap with equal
     * longitudes gives 1.1116, shown as "1.11".
     */
    public String calcule()
    {

        Double km = Math.sqrt(
                (departMyPosition.latitude - arriveeBut.latitude) * (departMyPosition.latitude - arriveeBut.latitude)
                        +
                        (departMyPosition.longitude - arriveeBut.longitude) * (departMyPosition.longitude - arriveeBut.longitude)
        ) * 111.16;

        NumberFormat formatter = new DecimalFormat("#0.00");


        return formatter.format(km);
    }

    public static double distanceVoiture(double distance)
    {
        return distance / 1.25;
    }

    public static double distancePied(double distance)
    {
        return distance / 0.04;
    }


    boolean isMyLocationCharged()
    {
        if (departMyPosition.longitude != 0.0 && departMyPosition.latitude != 0.0)
        {
            return true;
        }

        return false;
    }

    /**
     * From 60 up the cast truncates before % and /, so 135.7 gives 135 and "2 h 15"; below 60 the
     * value is rounded and padded to two digits, so 7 gives "07".
     */
    public static String minuteToHeur(double minute)
    {


        int minutel = 0;
        int heurs = 0;
        String duree;
        if (minute >= 60)
        {

            minutel = (int) minute % 60;
            heurs = (int) minute / 60;
            duree = (heurs + " h " + minutel);
            return duree;
        }
        NumberFormat formatter = new DecimalFormat("#00");
        duree = formatter.format(minute);
        return duree;
    }

    /**
     * Returns the index of the smallest distance among the first taille entries, keeping the
     * earliest on ties.
     */
    int max(ArrayList<Contact> liste, int taille)
    {
        int indice_max = 0;
        for (int i = 0; i < taille; i++)
        {
            if (liste.get(i).distance < liste.get(indice_max).distance)
                indice_max = i;
        }
        return indice_max;
    }

    ArrayList<Contact> echanger(ArrayList<Contact> liste, int x, int y)
    {
        Log.v("x", "" + liste.get(x).distance);
        Log.v("y", "" + liste.get(y).distance);
        Contact tmp = liste.get(x);
        liste.set(x, liste.get(y));
        liste.set(y, tmp);
        return liste;
    }

    /**
     * Each pass moves the smallest remaining distance into the last unsorted slot and shrinks the
     * range, so the list ends in descending order: [3,1,2] becomes [3,2,1].
     */
    ArrayList<Contact> tri_selection(ArrayList<Contact> liste, int taille)
    {
        while (taille > 1)
        {
            int indice_max = max(liste, taille);
            liste = echanger(liste, taille - 1, indice_max);
            taille--;
        }
        return liste;
    }
}
