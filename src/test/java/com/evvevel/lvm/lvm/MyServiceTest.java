/*
 * Takes the intent MainActivity used to start myService and builds the service with it. It then
 * runs onHandleIntent on the test thread and counts the toasts that the service's broadcasts
 * produced once the main looper has run.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest
{
    @Test
    public void theServiceMainActivityStartsSendsThreeBroadcastsThatTheReceiverToasts()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent demarrage = shadowOf(activity.getApplication()).getNextStartedService();
        myService service = Robolectric.buildIntentService(myService.class, demarrage).create().get();

        // Interrupted, the service skips its ten-second pauses between broadcasts.
        Thread.currentThread().interrupt();
        service.onHandleIntent(demarrage);
        // Clears the interrupt flag so it does not affect later code on this thread.
        Thread.interrupted();
        // Broadcast delivery and the receiver's toasts happen on the main looper, so the looper is
        // idled before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // Three toasts, one per broadcast, the last carrying the receiver's text.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("myBroadCastReceiver invoked", ShadowToast.getTextOfLatestToast());
    }
}
