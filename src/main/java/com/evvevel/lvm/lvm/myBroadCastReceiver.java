/*
 * Receiver that only shows a short toast for each broadcast it receives.
 */
package com.evvevel.lvm.lvm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class myBroadCastReceiver extends BroadcastReceiver {
    public myBroadCastReceiver() {
        }
    @Override
    public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "myBroadCastReceiver invoked", Toast.LENGTH_SHORT).show();
        }
}
