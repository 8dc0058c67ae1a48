/*
 * Handles proximity-alert broadcasts. It reads the LocationManager entering flag, treating a
 * missing flag as false, and shows a long toast with one of two fixed messages for entering or
 * leaving.
 */
package com.evvevel.lvm.lvm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

public class AlertReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);

         if (entering) {
            Toast.makeText(context,"BroadcastReceiveroui" , Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "BroadcastReceivernon", Toast.LENGTH_LONG).show();
        }
    }
}
