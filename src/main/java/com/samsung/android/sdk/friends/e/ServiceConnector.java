/*
 * Binds to a fixed external agent service and exposes it as an IAgentService that subclasses call
 * through execute. connect() starts the binding and blocks for up to three seconds on a one-slot
 * queue that the connection callback fills. The binder it takes becomes the shared volatile
 * service field, which isConnected and execute read. Later callbacks that arrive while service is
 * set swap the binder in place, and the listener hears every connect and disconnect. disconnect()
 * unbinds and clears service, so the next callback goes through the queue again.
 */
package com.samsung.android.sdk.friends.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.samsung.android.mateservice.IAgentService;
import com.samsung.android.sdk.friends.f.Logger;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public abstract class ServiceConnector implements Connectable {
    private final Context context;
    protected final IBinder binder;
    final ConnectionListener listener;
    final BlockingDeque<IAgentService> binderQueue;
    volatile IAgentService service;
    private final ServiceConnection connection;

    protected ServiceConnector(final Context context, @NonNull final ConnectionListener listener, final IBinder binder) {
        // Capacity one: the queue holds at most one binder between the callback and connect().
        this.binderQueue = new LinkedBlockingDeque<>(1);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder binder) {
                boolean reconnected;
                // While service is null (the first connection, or the first after disconnect()) the
                // binder goes through the queue so connect() can wait for it. Later connections,
                // such as after a service restart, replace service directly.
                if (ServiceConnector.this.service == null) {
                    reconnected = false;
                    Logger.verbose("SvcConnector", "onServiceConnected");
                    try {
                        // Clearing first drops a binder left over from an earlier attempt, so put
                        // on the one-slot queue does not block.
                        ServiceConnector.this.binderQueue.clear();
                        ServiceConnector.this.binderQueue.put(IAgentService.Stub.asInterface(binder));
                    } catch (final InterruptedException e) {
                        Logger.logException("SvcConnector", e);
                    }
                } else {
                    reconnected = true;
                    Logger.verbose("SvcConnector", "onServiceConnected reRegisterCallback");
                    ServiceConnector.this.service = IAgentService.Stub.asInterface(binder);
                }
                // For a reconnection, service is already replaced when the listener runs; for a
                // first connection, it is set only once connect() takes the binder from the queue.
                ServiceConnector.this.listener.onConnected(reconnected);
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                Logger.verbose("SvcConnector", "onServiceDisconnected");
                ServiceConnector.this.listener.onDisconnected();
            }
        };
        // A null context or binder fails construction with NullPointerException; the listener is
        // stored as given.
        if (context == null || binder == null) {
            throw new NullPointerException();
        }
        this.context = context;
        this.binder = binder;
        this.listener = listener;
    }

    protected final Bundle execute(final int action, final Bundle params) throws RemoteException {
        // Read once into a local so a concurrent disconnect cannot clear it between the null check
        // and the call. A null result means not connected, and a RemoteException from the agent
        // reaches the caller.
        final IAgentService agentService = this.service;
        if (agentService != null) {
            return agentService.executeAction(action, params);
        } else {
            return null;
        }
    }

    @Override
    public final boolean connect() {
        // A second connect() while service is set does not rebind and reports false.
        if (this.isConnected()) {
            Logger.warn("SvcConnector", "already connected");
            return false;
        }

        final Intent intent = new Intent();
        intent.setClassName("com.samsung.android.mateagent",
            "com.samsung.android.mateagent.interact.AgentService");

        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            // Waits for 3 seconds
            try {
                // Blocks the caller until onServiceConnected queues a binder or 3000 ms pass; a
                // timeout or an interrupt leaves service null.
                this.service = this.binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                if (this.service == null) {
                    Logger.debug("SvcConnector", "bound but binder is null");
                }
            } catch (final InterruptedException e) {
                Logger.logException("SvcConnector", e);
            }
        } else {
            Logger.warn("SvcConnector", "failed to bind service");
        }
        // A failed bind, a timeout and an interrupt all end here: the binding is released and
        // service cleared before returning false.
        if (!this.isConnected()) {
            this.disconnect();
            Logger.warn("SvcConnector", "not connected");
            return false;
        }

        Logger.verbose("SvcConnector", "connect() returns true");
        return true;
    }

    protected final void disconnect() {
        Logger.verbose("SvcConnector", "disconnect");
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, such
            // as after a failed bind. It is tolerated and logged only at debug level.
            this.context.unbindService(this.connection);
        } catch (final IllegalArgumentException e) {
            if (Logger.isDebugEnabled()) {
                Logger.warn("SvcConnector", e.toString());
            }
        }
        // Cleared last so the next onServiceConnected counts as a first connection and goes
        // through the queue.
        this.service = null;
    }

    protected final boolean isConnected() {
        if (this.service != null) {
            return true;
        } else {
            Logger.verbose("SvcConnector", "isConnected false");
            return false;
        }
    }
}
