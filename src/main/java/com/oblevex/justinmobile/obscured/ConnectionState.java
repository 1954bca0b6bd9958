/*
 * Keeps two flags, connected and running, in AtomicBoolean so that a value set on one thread is
 * seen by readers on others. Each setter logs the new value at debug level before storing it.
 */
package com.oblevex.justinmobile.obscured;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionState {

    /**
     * LoggerFactory as shown returns a NullLogger, so these debug messages are discarded.
     */
    private Logger log = LoggerFactory.getLogger(ConnectionState.class);

    private AtomicBoolean connected;
    private AtomicBoolean running;

    public ConnectionState() {
        this.connected = new AtomicBoolean();
        this.running = new AtomicBoolean();
    }

    public boolean isConnected() {
        return connected.get();
    }

    public boolean isRunning() {
        return running.get();
    }

    public void setConnected(boolean newState) {
        log.debug("SetConnected: " + newState);
        connected.set(newState);
    }

    public void setRunning(boolean newState) {
        log.debug("SetRunning: " + newState);
        running.set(newState);
    }
}
