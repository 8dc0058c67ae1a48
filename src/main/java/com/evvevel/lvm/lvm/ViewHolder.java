package com.evvevel.lvm.lvm;

import android.widget.Button;
import android.widget.TextView;

//conteneur de view element dans une list vuew
public class ViewHolder
{
    /**
     * The fields are package-private, so code in this package fills and reads them directly.
     */
    TextView texte, adresse, hidden, km;
    TextView numero;
    Button b1;
}
