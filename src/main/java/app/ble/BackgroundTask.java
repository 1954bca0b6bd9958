/*
 * Runs a subclass's work on whatever thread calls run(), then queues the task to a main-looper
 * handler that calls its completion hook there.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BackgroundTask implements Runnable {
  public static class MainThreadHandler extends Handler {
    private static final int MESSAGE_COMPLETE = 0;

    public MainThreadHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      Object obj = msg.obj;
      if (obj instanceof BackgroundTask) {
        BackgroundTask task = (BackgroundTask) obj;
        switch (msg.what) {
          case MESSAGE_COMPLETE:
            task.onPostExecute();
            break;
          default:
            break;
        }
      }
    }
  }

  private static final MainThreadHandler HANDLER = new MainThreadHandler();

  public abstract void onPostExecute();

  public abstract void doInBackground();

  @Override
  public final void run() {
    doInBackground();

    // Sent only after doInBackground returns, so onPostExecute runs on the main thread once the
    // work is done; an exception from doInBackground skips it.
    HANDLER.sendMessage(HANDLER.obtainMessage(MainThreadHandler.MESSAGE_COMPLETE, this));
  }
}
