/*
 * Tracks one service binding for a spec and passes the binding's connect and disconnect events on
 * to a set of registered ServiceConnection callbacks. bindService sets the state to 3. When the
 * connector's bind succeeds, it posts a what-1 message carrying the spec, delayed by the manager's
 * bind timeout. onServiceConnected, onServiceDisconnected and unbindService each remove that
 * pending message. The record shares its manager's connector, context, handler and lock, and both
 * connection callbacks hold that lock while they update binder, component name and state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public final class ConnectionRecord implements ServiceConnection {
    public final ConnectionManager manager;
    public final ServiceSpecs.Spec spec;
    public final Set<ServiceConnection> callbacks;
    /**
     * Takes the values 2, 3 and 1 in this class: 2 at creation, after unbind, after a failed bind
     * and after a disconnect; 3 while a bind is pending; 1 once connected.
     */
    public int state;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public ConnectionRecord(ConnectionManager manager,
                             ServiceSpecs.Spec spec) {
        this.manager = manager;
        this.spec = spec;
        this.callbacks = new HashSet<>();
        // Starts at 2, the same value that unbindService and a failed bind restore.
        this.state = 2;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final void addConnection(
            ServiceConnection callback,
            String caller) {
        ConnectionManager.getConnector(manager);
        ConnectionManager.getContext(manager);
        this.spec.getFlags(ConnectionManager.getContext(manager));
        // The set is a HashSet, so adding a callback that is already registered changes nothing
        // and it is still notified only once.
        this.callbacks.add(callback);
    }

    public final boolean hasConnection(
            ServiceConnection callback) {
        return this.callbacks.contains(callback);
    }

    public final void removeConnection(
            ServiceConnection callback,
            String caller) {
        ConnectionManager.getConnector(manager);
        ConnectionManager.getContext(manager);
        this.callbacks.remove(callback);
    }

    public final void bindService(String caller) {
        // The state moves to 3 before bind is called, so it already reads 3 if the connector
        // reports the connection during the bind call.
        this.state = 3;
        this.bound = ConnectionManager.getConnector(manager).bind(ConnectionManager.getContext(manager),
                caller, this.spec.getFlags(
                        ConnectionManager.getContext(manager)), this, this.spec.getExtraFlags());
        if (this.bound) {
            // The message carries the spec as its object, which lets the later removeMessages(1,
            // spec) calls cancel only this record's timeout.
            Message timeout = ConnectionManager.getHandler(manager).obtainMessage(1, this.spec);
            ConnectionManager.getHandler(manager).sendMessageDelayed(timeout, ConnectionManager.getBindTimeout(manager));

        } else {
            this.state = 2;

            try {
                // Clears any partial registration after a failed bind; an IllegalArgumentException
                // from unbind is swallowed so this path still ends with state 2.
                ConnectionManager.getConnector(manager).unbind(ConnectionManager.getContext(manager), this);
            } catch (IllegalArgumentException argumentException) {
            }
        }

    }

    public final void unbindService(String caller) {
        // The pending timeout is removed before unbinding, so it cannot fire for a binding that
        // was already dropped.
        ConnectionManager.getHandler(manager).removeMessages(1, this.spec);
        ConnectionManager.getConnector(manager).unbind(ConnectionManager.getContext(manager), this);
        this.bound = false;
        this.state = 2;
    }

    public final boolean hasNoConnections() {
        return this.callbacks.isEmpty();
    }

    @Override
    public final void onServiceConnected(
            ComponentName componentName,
            IBinder iBinder) {
        synchronized (ConnectionManager.getLock(manager)) {
            ConnectionManager.getHandler(manager).removeMessages(1, this.spec);
            this.binder = iBinder;
            this.componentName = componentName;
            // Callbacks run while the manager's lock is held, and state becomes 1 only after every
            // callback has returned.
            for (ServiceConnection callback : this.callbacks) {
                callback.onServiceConnected(componentName, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(
            ComponentName componentName) {
        synchronized (ConnectionManager.getLock(manager)) {
            // Clears a still-pending timeout as well, since a disconnect can arrive before the
            // timeout has fired.
            ConnectionManager.getHandler(manager).removeMessages(1, this.spec);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection callback : this.callbacks) {
                callback.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
