package com.evtemex.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The bind, unbind and context methods match Context's signatures, so implementations can pass
 * them straight to a Context.
 */
public interface BeaconConsumer {

    /**
     * Called when the beacon service is connected.
     */
    public void onBeaconServiceConnect();

    /**
     * This method behaves in the same way as the android Context method of the same name.
     * @param intent
     * @param conn ServiceConnection
     * @param mode bind flags
     * @return true if the service is bound, or false.
     */
    public boolean bindService(Intent intent, ServiceConnection conn, int mode);

    /**
     * This method behaves in the same way as the android Context method of the same name.
     * @param conn ServiceConnection
     */
    public void unbindService(ServiceConnection conn);

    /**
     * This method behaves in the same way as the android Context method of the same name.
     */
    public Context getApplicationContext();
}
