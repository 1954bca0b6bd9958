package com.oblevex.justinmobile.obscured;

/**
 * A transport on which the lock opens the session itself with an OPEN command.
 */
public interface LocalTransport extends LinkParams {
}
