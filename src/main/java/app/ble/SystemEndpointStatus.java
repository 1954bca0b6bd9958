/*
 * migrate returns State.SKIPPED on every call without reading anything, so repeated runs always
 * give the same answer.
 */
package app.ble;

import android.content.Context;

/**
 * Stand-in for a step of the SDK's start-up migration that moves what an older SDK stored; which
 * store it reads is not in the repository, so it finds nothing to move.
 */
public final class SystemEndpointStatus implements EndpointStatus {
    private final Context context;

    public SystemEndpointStatus(Context context) {
        this.context = context;
    }

    @Override
    public State migrate() {
        return State.SKIPPED;
    }
}
