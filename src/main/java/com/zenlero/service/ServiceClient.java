package com.zenlero.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Binds to an AbstractService and exchanges messages with it; replies arrive on the given handler.
 */
public class ServiceClient {

	Messenger messenger;
	boolean bound;
	final Messenger clientMessenger;

	private final Context context;
	private final Class<?> serviceClass;
	private final MessengerConnection connection = new MessengerConnection(this);

	public ServiceClient(Context context, Class<?> serviceClass, Handler handler) {
		this.context = context;
		this.serviceClass = serviceClass;
		// Replies from the service arrive on this handler's thread.
		this.clientMessenger = new Messenger(handler);
	}

	public void bind() {
		context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Tells the service to forget this client, then unbinds.
	 */
	public void unbind() {
		if (bound) {
			// Unregisters only while a service Messenger is held; a dead service is still unbound.
			if (messenger != null) {
				try {
					send(Message.obtain(null, 9992));
				} catch (RemoteException e) {
					// Service has died, nothing to unregister
				}
			}
			context.unbindService(connection);
			bound = false;
		}
	}

	/**
	 * Needs a connected messenger; replyTo is stamped so the service can answer or register this
	 * client.
	 */
	public void send(Message msg) throws RemoteException {
		msg.replyTo = clientMessenger;
		messenger.send(msg);
	}
}
