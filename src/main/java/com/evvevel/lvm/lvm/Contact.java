/*
 * Holds one contact or place: a number, a name, an int image value, coordinates, a distance and an
 * address. Each constructor fills only its own subset, so the other fields keep Java defaults,
 * null for strings and 0 for numbers. Fields are package-private, and distance has no accessor;
 * CalculerDistance reads it directly when sorting.
 */
package com.evvevel.lvm.lvm;

public class Contact
{
    String numero;
    String nom;
    int image;
    double lat, lon;
    /**
     * Set only by the two constructors that take it; other instances keep 0.0, which the
     * descending sort in CalculerDistance places after any positive distance.
     */
    double distance;
    String adresse;

    public Contact()
    {

    }

    public Contact(String numero, String nom, int image)
    {
        this.numero = numero;
        this.nom = nom;
        this.image = image;
    }

    /**
     * Distance stays 0.0 and the address null here.
     */
    public Contact(String numero, String nom, double lat, double lon)
    {
        this.numero = numero;
        this.nom = nom;
        this.lat = lat;
        this.lon = lon;
    }
    /**
     * Distance stays 0.0 here, so such contacts sort last.
     */
    public Contact(String numero, String nom, double lat, double lon, String adresse)
    {
        this.numero = numero;
        this.nom = nom;
        this.lat = lat;
        this.lon = lon;
        this.adresse = adresse;
    }
    public Contact(String numero, String nom, double lat, double lon, double distance)
    {
        this.numero = numero;
        this.nom = nom;
        this.lat = lat;
        this.lon = lon;
        this.distance = distance;
    }
    public Contact(String numero, String nom, double lat, double lon, double distance, String adresse)
    {
        this.numero = numero;
        this.nom = nom;
        this.lat = lat;
        this.lon = lon;
        this.distance = distance;
        this.adresse=adresse;
    }


    public Contact(String numero, String nom) {
        this.numero = numero;
        this.nom = nom;
    }

    public String getNumero()
    {
        return numero;
    }

    public String getNom()
    {
        return nom;
    }

    public int getImage()
    {
        return image;
    }

    public void setNumero(String numero)
    {
        this.numero = numero;
    }

    public void setNom(String nom)
    {
        this.nom = nom;
    }

    public void setImage(int image)
    {
        this.image = image;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLon()
    {
        return lon;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

    public String getAdresse()
    {
        return adresse;
    }
}
