package com.zenlero.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Connection that registers the client's messenger with the bound service.
 */
class MessengerConnection implements ServiceConnection {

    final ServiceClient client;

    MessengerConnection(ServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The messenger must be set before the hello below, which is sent through it.
        client.messenger = new Messenger(service);
        client.bound = true;

        // Say "hi" to the service so it can get our Messenger..
        Log.i("ServiceHandler", "Attached.");
        try {
            // The meaning of 9991 is set by the service's handler. replyTo carries the client's
            // own messenger so the service can answer.
            Message msg = Message.obtain(null, 9991);
            msg.replyTo = client.clientMessenger;
            client.messenger.send(msg);
        } catch (RemoteException e) {
            // Service has died, whatever
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Service died
        client.messenger = null;
        Log.i("ServiceHandler", "Disconnected.");
    }
}
