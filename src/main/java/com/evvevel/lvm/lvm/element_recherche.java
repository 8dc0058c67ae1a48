/*
 * Holds one place found by a search: its coordinates, name, address, an info string and an integer
 * type code. It is written to and read back from a Parcel so that a list of them can travel in an
 * intent extra such as "key". The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.evvevel.lvm.lvm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place found by a search, handed from the search screens to ResultatRe through an intent.
 */
public class element_recherche implements Parcelable
{
    double latitude, longitude;
    String nom, adresse, info;
    /**
     * Place type. In the test rows, 1 is shown as "Café" and 5 as "pharmacie".
     */
    int code;

    public element_recherche(double latitude, double longitude, String nom, String adresse, String info, int code)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nom = nom;
        this.adresse = adresse;
        this.info = info;
        this.code = code;
    }

    protected element_recherche(Parcel in)
    {
        // Java evaluates arguments left to right, so the reads follow the write order: two
        // doubles, then three strings, then one int. Changing either this line or writeToParcel
        // alone shifts every field that follows.
        this(in.readDouble(), in.readDouble(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public static final Creator<element_recherche> CREATOR = new Creator<element_recherche>()
    {
        @Override
        public element_recherche createFromParcel(Parcel in)
        {
            return new element_recherche(in);
        }

        @Override
        public element_recherche[] newArray(int size)
        {
            return new element_recherche[size];
        }
    };

    @Override
    public int describeContents()
    {
        // The contents hold no file descriptors, so no flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(nom);
        dest.writeString(adresse);
        dest.writeString(info);
        dest.writeInt(code);
    }

    public String getNom()
    {
        return nom;
    }

    public int getCode()
    {
        return code;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getAdresse()
    {
        return adresse;
    }
}
