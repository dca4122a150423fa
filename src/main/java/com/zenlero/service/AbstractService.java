package com.zenlero.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * A bound service that talks to its clients through a Messenger. 9991 registers the sender's
 * replyTo and answers 9993, 9992 unregisters it; every other message goes to onReceiveMessage.
 */
public abstract class AbstractService extends Service {

	private static final String TAG = AbstractService.class.getSimpleName();

	private final ArrayList<Messenger> clients = new ArrayList<Messenger>();

	/**
	 * IncomingHandler uses the looper of the thread that builds the service, so registrations are
	 * handled there.
	 */
	private final Messenger messenger = new Messenger(new IncomingHandler());

	private class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9991:
				// Duplicates are kept: a client registered twice gets every broadcast twice, and
				// one 9992 removes only one copy.
				clients.add(msg.replyTo);
				send(msg.replyTo, Message.obtain(null, 9993));
				break;
			case 9992:
				// Messenger equality compares binders, so a new Messenger around the same handler
				// still matches.
				clients.remove(msg.replyTo);
				break;
			default:
				onReceiveMessage(msg);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		onCreateService();
	}

	@Override
	public void onDestroy() {
		// Subclass teardown runs before the platform's own.
		onDestroyService();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/**
	 * Sends the message to every registered client; a client that has died is dropped.
	 */
	public void sendToClients(Message msg) {
		// Backwards, so removing index i does not skip the next client; each client gets its own
		// copy from Message.obtain(msg).
		for (int i = clients.size() - 1; i >= 0; i--) {
			if (!send(clients.get(i), Message.obtain(msg))) {
				clients.remove(i);
			}
		}
	}

	private boolean send(Messenger client, Message msg) {
		try {
			client.send(msg);
			return true;
		} catch (RemoteException e) {
			Log.e(TAG, Log.getStackTraceString(e));
			return false;
		}
	}

	/** Called when the service is created. */
	public abstract void onCreateService();

	/** Called when the service is destroyed. */
	public abstract void onDestroyService();

	/** Handles a message that is not a registration. */
	public abstract void onReceiveMessage(Message msg);
}
