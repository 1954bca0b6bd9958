/*
 * Runs one online unlock of a V2 key as a blocking call. It requests the unlock and, on success,
 * polls the unlock status through a Handler every 200 ms until the status leaves pending, a status
 * request fails or 20 polls have run. The listeners write the outcome into the shared
 * unlockResult. Meanwhile call() waits for the state to leave the in-process range, then stamps
 * the result and returns it.
 */
package com.dortanex.sdk.keystore.dortanex_v2;

import android.os.Handler;
import android.util.Log;

import com.dortanex.sdk.domain.Key;
import com.dortanex.sdk.domain.DortanexKeyV2;
import com.dortanex.sdk.keystore.AbstractUnlockCallable;
import com.dortanex.sdk.keystore.UnlockResult;
import com.dortanex.sdk.keystore.UnlockState;
import com.dortanex.zdk.Door;

public class DortanexV2UnlockCallable extends AbstractUnlockCallable {

  private static final String TAG = DortanexV2UnlockCallable.class.getSimpleName();

  private static final int POLL_INTERVAL_MS = 200;
  /**
   * Together these allow at most 20 status requests, about 20 × 200 = 4000 ms of delay plus
   * request time, before TIMEOUT.
   */
  private static final int MAX_POLL_ATTEMPTS = 20;

  /**
   * A no-argument Handler binds to the Looper of the thread that constructs this object, so the
   * delayed polls run there and not on the thread running call().
   */
  private Handler pollHandler = new Handler();
  private Door door;

  public DortanexV2UnlockCallable(final Key.Data key) {
    super();
    this.key = key;
  }

  public DortanexV2UnlockCallable(final Key.Data key, final Door door) {
    this(key);
    this.door = door;
  }

  @Override public UnlockResult call() throws Exception {

    // unlock the requested door if the key has it, otherwise the first one
    int doorIdentifier = 0;
    // Index 0 is kept when no door is given or no id matches; e.g. door ids {A, B} and a door
    // whose zuid is B give index 1.
    if (null != door) {
      for (int i = 0; i < key.getDoorIds().length; i++) {
        if (key.getDoorIds()[i].equals(door.getZuid())) {
          doorIdentifier = i;
          break;
        }
      }
    }

    unlockResult = new UnlockResult();
    DortanexKeyV2.unlock(key.getId(), key.getDoorIds()[doorIdentifier])
      .withErrorListener(error -> {
        // A failed unlock request ends the attempt at once with code 505 and an empty metric, and
        // no polling starts.
        unlockResult.setErrorMessage(error.getMessage());
        unlockResult.setMetric(new Key.UnlockLogEvent.Metric());
        unlockResult.setErrorCode(505);
        unlockResult.setUnlockState(UnlockState.FAILED);
        return false;
      })
      .withSuccessListener(
        response -> {
          setUnlockState(UnlockState.STARTED);
          pollForUnlockResult(1, key.getId(), response.unlock_id);
          return false;
        }
      );

    // Spins, yielding each pass, until a listener moves the state out of the in-process range or
    // the thread is interrupted; on interrupt the result is returned with whatever state it holds.
    while (!Thread.currentThread().isInterrupted() && isUnlockStateStillInProcess()) {
      Thread.yield();
    }
    //Log the current state of the unlock process
    Log.i(TAG, new StringBuilder("Unlock state is ")
        .append(unlockResult.getUnlockState())
        .toString());
    unlockResult.setTimestamp(System.currentTimeMillis());
    return unlockResult;
  }

  private void pollForUnlockResult(int attempt, final String keyId, final String unlockId) {
    // The call for attempt 21 ends polling with TIMEOUT and code 504 without sending another
    // request.
    if (attempt > MAX_POLL_ATTEMPTS) {
      pollHandler.removeCallbacksAndMessages(null);
      unlockResult.setErrorMessage("Reached maximum unlock poll attempts");
      unlockResult.setErrorCode(504);
      setUnlockState(UnlockState.TIMEOUT);
      return;
    }
    pollHandler.postDelayed(() -> DortanexKeyV2.getUnlockStatus(keyId, unlockId)
        .withErrorListener(error -> {
          // A failed status request stops polling and marks FAILED without setting a code or
          // message.
          pollHandler.removeCallbacksAndMessages(null);
          setUnlockState(UnlockState.FAILED);
          return false;
        })
        .withSuccessListener(response -> {
          // keep polling while the unlock is still pending
          if (response.status != DortanexKeyV2.Status.pending) {
            pollHandler.removeCallbacksAndMessages(null);
            if (response.status == DortanexKeyV2.Status.success) {
              setUnlockState(UnlockState.SUCCEEDED);
            } else {
              unlockResult.setUnlockState(UnlockState.FAILED);
              // Every status other than pending and success lands here, and the translation
              // returns 505 for any input.
              unlockResult.setErrorCode(translateNativeErrorCodeToDortanexErrorCode(response.status.ordinal()));
              unlockResult.setErrorMessage(response.status.name() + ": " + response.getOpenpayload().getError());
            }
          } else {
            // Pending schedules the next poll another 200 ms later, with the attempt count raised
            // by one.
            pollForUnlockResult(attempt + 1, keyId, unlockId);
          }
          return false;
        }),
      POLL_INTERVAL_MS);
  }

  @Override public int translateNativeErrorCodeToDortanexErrorCode(int nativeErrorCode) {
    return 505;
  }
}
