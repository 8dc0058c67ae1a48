package com.evvevel.lvm.lvm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class AskFragment extends DialogFragment
{

    iaskfragment iaskfragment1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Use the constructed layout created for this dialog fragment
        View v = inflater.inflate(R.layout.ask_dialog, container, false);


        // The dialog cannot be cancelled, so back or outside taps cannot close it without an oui
        // or non answer.
        setCancelable(false);

                // getDialog() is non-null only when the fragment is shown as a dialog through
                // show(). FEATURE_NO_TITLE must be requested before the window content is set.
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        //Grabe references on layout views and assign click listener
        Button oui = (Button) v.findViewById(R.id.oui);
        oui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //When user clicks we pass back a string value
                iaskfragment1.setText("oui");
                close();
            }
        });

        //Do same with non button
        Button non = (Button) v.findViewById(R.id.non);
        non.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Pass back string
                iaskfragment1.setText("non");
                close();
            }
        });

        return v;
    }

    public void close()
    {
        // Kill the dialog box
        dismiss();
    }

    /*
    Now to get information from and too the implementing activity we need
    a call back interface. With the help of this interface we can
    accept values too and receive values from the implementing activity
     */
    interface iaskfragment
    {
        String setText(String text);
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement iaskfragment. Otherwise the cast failure is swallowed,
        // the field stays null, and a button click then throws.
        try
        {
            //we will try to initialize our interface to the activity that has attached.
            iaskfragment1 = (iaskfragment) activity;
        }
        catch (Exception x)
        {

        }
    }
}
