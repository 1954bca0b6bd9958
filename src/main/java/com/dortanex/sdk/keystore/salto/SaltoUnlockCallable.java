package com.dortanex.sdk.keystore.salto;

import android.content.Context;
import android.util.Log;

import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import com.oblevex.justinmobile.sdk.model.Result;
import com.dortanex.sdk.domain.Device;
import com.dortanex.sdk.domain.Key;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.sdk.keystore.AbstractUnlockCallable;
import com.dortanex.sdk.keystore.UnlockResult;
import com.dortanex.sdk.keystore.UnlockState;

/**
 * Runs one Salto unlock as a callable: starts the BLE opening, then blocks in call() until the
 * callbacks below move the state out of the in-process range.
 */
public class SaltoUnlockCallable extends AbstractUnlockCallable implements IJustinBleResultAndDiscoverCallbacks {

  private static final String TAG = SaltoUnlockCallable.class.getSimpleName();

  private Context context;
  /**
   * Built in the constructor; call() does not read or send it.
   */
  private Key.UnlockLogEvent event;

  public SaltoUnlockCallable(final Context context, final Device.Data device, final Key.Data key) {
    super();

    this.context = context;
    this.key = key;

    event = new Key.UnlockLogEvent();
    event.setUnlockZuid(Utils.generateUnlockZuid().asHex());
    event.setDeviceZuid(device.id());
    event.setKeyType(Key.Type.KEY_SALTO.ordinal());
    // Only the first door id is recorded, so a key with an empty door id array throws here.
    event.setDoorZuid(key.getDoorIds()[0]);
    event.setKeyZuid(key.getId());
  }

  @Override public void onFailure(JustinException e) {
    unlockResult.setErrorCode(translateNativeErrorCodeToDortanexErrorCode(e.getErrorCode()));
    unlockResult.setErrorMessage(e.getMessage());
    // Error 410 alone is reported as TIMEOUT; every other native code is FAILED, with the code
    // translated first.
    if (e.getErrorCode() != 410) {
      unlockResult.setUnlockState(UnlockState.FAILED);
    } else {
      unlockResult.setUnlockState(UnlockState.TIMEOUT);
    }
  }

  @Override public void onPeripheralFound() {
    // LOCK_FOUND is treated as still in process, so the wait loop in call() keeps running after
    // this.
    unlockResult.setUnlockState(UnlockState.LOCK_FOUND);
  }

  @Override public void onSuccess(Result result) {
    // Op results other than 2 and 3 change nothing, so the state stays where it was and call()
    // keeps waiting.
    switch (result.getOpResult()) {
      case 2: // open
        unlockResult.setUnlockState(UnlockState.SUCCEEDED);
        break;
      case 3: // access rejected
        unlockResult.setUnlockState(UnlockState.REJECTED);
        // Uses the Dortanex code directly; this is not a native code passed through the translation.
        unlockResult.setErrorCode(518); //AUTH_SUCCESS_ACCESS_REJECTED
        unlockResult.setErrorMessage("AUTH_SUCCESS_ACCESS_REJECTED - Lock rejected key access for key");
        break;
    }
  }

  @Override public UnlockResult call() throws Exception {

    // A fresh result per call, so the callbacks only ever write into the attempt now running.
    unlockResult = new UnlockResult();
    JustinBle.getInstance(context).startOpening(new MobileKey(key.getThirdPartyContent()), this);
    // Busy-waits with no sleep or yield; it ends only on interrupt or when a callback sets a final
    // state.
    while (!Thread.currentThread().isInterrupted() && isUnlockStateStillInProcess()) {
    }
    Log.i(TAG, new StringBuilder("Salto unlock state is ")
        .append(unlockResult.getUnlockState())
        .toString());
    // The timestamp marks when waiting ended, not when the opening started.
    unlockResult.setTimestamp(System.currentTimeMillis());
    return unlockResult;
  }

  /**
   * Errors errorCodes
   * 400	Invalid request
   * 401	Unauthorized. The user doesn't have access to the resource / action that was requested
   * 403	Conflict. Trying to access or create something that already exists
   * 404	Object not found
   * 405	Invalid affiliation. Tried to modify an address that isn't yours
   * 406	Address Full error. The lock is full and does not allow any more mobile keys
   * 407	Address Expired error. The lock expired while performing the open operation. Alert your backoffice
   * 409	The lock does not accept new mobile keys. This is governted by the node managers
   * 410	Timeout error. Your lock could not connect to Salto API in five minutes or less time
   * 411	Mobile keys were not transferred correctly. Your lock transferred more than the mobile keys you needed
   * 412	Timetable error. Your lock's weekly calendar should have no gaps and should not overlap
   * 413	Timetable full error. You have sent more Persons timetables than your lock allows
   * 414	Address Blocked error. This means the lock has been disabled in your backoffice
   * 500	Internal Server Error (ask customer support)
   * 501	Unknown error (ask customer support)
   * 502	Connection error
   */
  @Override public int translateNativeErrorCodeToDortanexErrorCode(int errorCode) {
    // Several native codes share one Dortanex code, so the Dortanex code alone cannot tell which
    // native code it came from; 400 and 406/409, for example, all give 503.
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
      case 411:		// mobile keys not correctly transferred
      case 412:		// timetable error
      case 413: 	// timetable full
        dortanexErrorCode = 505;
        break;
      case 414: //address blocked
        dortanexErrorCode = 518; //TODO: is this suitable?
        break;
      case 500: 	// shares the same errorCode
      case 502:
        dortanexErrorCode = 507;
        break;
      case 501:
        dortanexErrorCode = 522;
        break;
      // Any code not listed, including 402 and 408, maps to 501.
      default:  //little room for interpretation in this case, we have an unknown problem
        dortanexErrorCode = 501;
        break;
    }
    return dortanexErrorCode;
  }

}
