/*
 * Opens a Salto lock over Bluetooth through the JustinBle SDK, registering itself as the callback
 * target, and reports each outcome to the caller's listener and to EventLogger. One handler holds
 * a single current result, listener and key, so each unlock replaces the previous ones and every
 * callback acts on whichever request came last. setContext must be called before unlock, because
 * the context is what gets passed to JustinBle.getInstance.
 */
package com.dortanex.sdk.keystore.salto;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import com.oblevex.justinmobile.sdk.model.Result;
import com.dortanex.sdk.domain.Device;
import com.dortanex.sdk.keystore.AbstractUnlockHandler;
import com.dortanex.sdk.keystore.EventLogger;
import com.dortanex.sdk.keystore.UnlockResult;
import com.dortanex.sdk.keystore.UnlockState;
import com.dortanex.zdk.Key;

public class SaltoUnlockHandler extends AbstractUnlockHandler implements IJustinBleResultAndDiscoverCallbacks {

  private static final String TAG = SaltoUnlockHandler.class.getSimpleName();

  private UnlockResult unlockResult;
  private Key.OnUnlockListener listener = null;
  private Context context;
  private com.dortanex.sdk.domain.Key.Data key = null;

  public void setContext(Context context) {
    this.context = context;
  }

  public SaltoUnlockHandler() {
    super();
    // Starts with a non-null result so callbacks or stopUnlock arriving before the first unlock
    // have an object to write to.
    unlockResult = new UnlockResult();
  }

  @Override
  public void unlock(Device.Data device, com.dortanex.sdk.domain.Key.Data key, Key.OnUnlockListener listener) {
    this.listener = listener;
    this.key = key;
    unlock();
  }

  @Override
  public void stopUnlock(Device.Data device, com.dortanex.sdk.domain.Key.Data key) {
    // we do not stop unlock at the moment for SALTO
    if (unlockResult != null) {
      // Only resets the recorded state; the opening already handed to JustinBle is not touched,
      // and any later callback writes over this state.
      unlockResult.setUnlockState(UnlockState.NOT_STARTED);
    }
  }

  private void unlock() {

    // The timestamp marks the start of this attempt; STARTED is set only once startOpening returns
    // without throwing.
    unlockResult = new UnlockResult();
    unlockResult.setTimestamp(System.currentTimeMillis());
    try {
      JustinBle.getInstance(context).startOpening(new MobileKey(key.getThirdPartyContent()), this);
      unlockResult.setUnlockState(UnlockState.STARTED);
    } catch (JustinException e) {
      // A JustinException thrown by startOpening itself is reported at once through failingUnlock
      // with its native code.
      failingUnlock(e.getLocalizedMessage(), e.getErrorCode());
    }
  }

  private void failingUnlock(String message, int errorCode) {
    unlockResult.setTimestamp(System.currentTimeMillis());
    unlockResult.setErrorCode(translateNativeErrorCodeToDortanexErrorCode(errorCode));
    unlockResult.setErrorMessage(message);
    unlockResult.setUnlockState(UnlockState.FAILED);
    // The listener gets an error type derived from the translated code, not the native one, and
    // the attempt is logged afterwards.
    listener.onUnlockFailed(EventLogger.getErrorTypeFromErrorCode(unlockResult.getErrorCode()));
    EventLogger.logUnlockAttempt(unlockResult, key);
  }

  @Override public void onSuccess(Result result) {
    // Only op results 2 and 3 change the state or notify the listener; any other value leaves the
    // result as it was, but it is still logged below.
    switch (result.getOpResult()) {
      case 2: // open
        unlockResult.setUnlockState(UnlockState.SUCCEEDED);
        unlockResult.setErrorMessage("Open");
        listener.onUnlock();
        break;
      case 3: // access rejected
        unlockResult.setUnlockState(UnlockState.REJECTED);
        unlockResult.setErrorCode(518); //AUTH_SUCCESS_ACCESS_REJECTED
        unlockResult.setErrorMessage("AUTH_SUCCESS_ACCESS_REJECTED - Lock rejected key access for key");
        listener.onUnlockFailed(EventLogger.getErrorTypeFromErrorCode(unlockResult.getErrorCode()));
        break;
    }
    EventLogger.logUnlockAttempt(unlockResult, key);
  }

  @Override public void onFailure(JustinException e) {
    unlockResult.setErrorCode(translateNativeErrorCodeToDortanexErrorCode(e.getErrorCode()));
    unlockResult.setErrorMessage(e.getMessage());
    // Native 410 becomes TIMEOUT with code 504; any other code, e.g. 406, gives FAILED, here with
    // code 503.
    if (e.getErrorCode() != 410) {
      unlockResult.setUnlockState(UnlockState.FAILED);
    } else {
      unlockResult.setUnlockState(UnlockState.TIMEOUT);
    }
    listener.onUnlockFailed(EventLogger.getErrorTypeFromErrorCode(unlockResult.getErrorCode()));
    EventLogger.logUnlockAttempt(unlockResult, key);
  }

  @Override public void onPeripheralFound() {
    // Updates the state only; the listener is not called and nothing is logged.
    unlockResult.setUnlockState(UnlockState.LOCK_FOUND);
  }

  /**
   * Maps native SDK codes to Dortanex codes, several to one: 403, 404, 405, 500 and 502 all give
   * 507, and any unlisted code, say 999, gives 501.
   */
  private int translateNativeErrorCodeToDortanexErrorCode(int errorCode) {
    int dortanexErrorCode;
    switch (errorCode) {
      case 400:
        dortanexErrorCode = 503;
        break;
      case 401:
        dortanexErrorCode = 506;
        break;
      case 403: // conflict
      case 404: // not found
      case 405: // invalid affiliation
        dortanexErrorCode = 507;
        break;
      case 406: // shares the same errorCode
      case 409:
        dortanexErrorCode = 503;
        break;
      case 407: // address expired
        dortanexErrorCode = 521;
        break;
      case 410:
        dortanexErrorCode = 504;
        break;
      case 411:        // mobile keys not correctly transferred
      case 412:        // timetable error
      case 413:     // timetable full
        dortanexErrorCode = 505;
        break;
      case 414: //address blocked
        dortanexErrorCode = 518; //TODO: is this suitable?
        break;
      case 500:     // shares the same errorCode
      case 502:
        dortanexErrorCode = 507;
        break;
      case 501:
        dortanexErrorCode = 522;
        break;
      default:  //little room for interpretation in this case, we have an unknown problem
        dortanexErrorCode = 501;
        break;
    }
    return dortanexErrorCode;
  }

}
