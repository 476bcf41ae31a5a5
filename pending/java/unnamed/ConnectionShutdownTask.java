/*
 * A task that, when run, shuts down the held connection with the stored error code and cause,
 * while a() returns a text description of it.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

public class ConnectionShutdownTask extends XMPushService.j {
    public final ConnectionHolder holder;
    public final int errorCode;
    public final Exception cause;

    public ConnectionShutdownTask(ConnectionHolder connection, int rid, int errorCode, Exception cause) {
        super(rid);
        this.holder = connection;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    @Override
    public String a() {
        return "shutdown the connection. " + this.errorCode + ", " + this.cause;
    }

    @Override
    public void b() {
        // holder.connection is read only at run time, so the holder must have a connection by the
        // time the task runs.
        this.holder.connection.shutdown(this.errorCode, this.cause);
    }
}
