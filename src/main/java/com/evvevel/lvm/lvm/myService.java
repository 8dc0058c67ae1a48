/*
 * Background worker that, for each intent it handles, sends three broadcasts with action
 * com.example.Broadcast on the worker thread, ten seconds apart.
 */
package com.evvevel.lvm.lvm;

import android.app.IntentService;
import android.content.Intent;

public class myService extends IntentService {
    public myService() {
        super("HelloIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent1) {

        for(int i=0; i < 3; i++) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.example.Broadcast");
                sendBroadcast(intent);
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                // Restore interrupt status.
                Thread.currentThread().interrupt();
            }
        }
    }
}
