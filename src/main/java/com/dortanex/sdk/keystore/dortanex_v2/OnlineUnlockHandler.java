/*
 * Provides one shared handler that turns each unlock request into a DortanexV2UnlockCallable and
 * hands it, with the listener and key, to the inherited execute. The three-argument unlock leaves
 * the callable to pick the key's first door, while the four-argument one passes the requested door
 * along.
 */
package com.dortanex.sdk.keystore.dortanex_v2;

import com.dortanex.sdk.domain.Device;
import com.dortanex.sdk.domain.Key;
import com.dortanex.sdk.keystore.AbstractExecutorUnlockHandler;
import com.dortanex.sdk.keystore.AbstractUnlockCallable;
import com.dortanex.zdk.Door;

public class OnlineUnlockHandler extends AbstractExecutorUnlockHandler {

  /**
   * Created when the class loads; getInstance returns this same object on every call.
   */
  private static final OnlineUnlockHandler instance = new OnlineUnlockHandler();

  public static OnlineUnlockHandler getInstance() {
    return instance;
  }

  private void OnlineUnlockHandler() {
    // nothing to do
  }

  @Override
  public void unlock(Device.Data device, Key.Data key, com.dortanex.zdk.Key.OnUnlockListener onUnlockListener) {
    AbstractUnlockCallable callable = new DortanexV2UnlockCallable(key);
    execute(onUnlockListener, callable, key);
  }

  @Override
  public void unlock(Device.Data device, Key.Data key, Door door, com.dortanex.zdk.Key.OnUnlockListener onUnlockListener) {
    AbstractUnlockCallable callable = new DortanexV2UnlockCallable(key, door);
    execute(onUnlockListener, callable, key);
  }

  @Override
  public void stopUnlock(Device.Data device, Key.Data key) {
    // FIXME: stop the unlock
  }

}
