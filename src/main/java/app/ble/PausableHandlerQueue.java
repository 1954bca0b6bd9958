package app.ble;

import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PausableHandlerQueue implements ConnectionConfig {
  private static final Logger LOG = LoggerFactory.getLogger(LooperThread.class);

  private boolean paused = false;

  public Handler handler;

  // Cancels pending runs of the runnable, then posts it at the front of the queue
  @Override
  public boolean cancelAndPost(Runnable runnable) {
    return cancel(runnable) & postAtFront(runnable);
  }

  @Override
  public boolean cancelAndPostDelayed(Runnable runnable, long delay) {
    return cancel(runnable) & postDelayed(runnable, delay);
  }

  @Override
  public boolean cancelAndPostAtFront(Runnable runnable) {
    return cancel(runnable) & postAtFront(runnable);
  }

  @Override
  public boolean cancel(Runnable runnable) {
    try {
      if (!paused) {
        handler.removeCallbacks(runnable);
        return true;
      }
    } catch (Exception e) {
      // Reported as failure below
    }
    return false;
  }

  @Override
  public boolean isPaused() {
    return paused;
  }

  @Override
  public boolean pause() {
    return pauseAndPost(null);
  }

  @Override
  public boolean pauseAndPost(Runnable runnable) {
    try {
      if (!paused) {
        paused = true;

        handler.removeCallbacksAndMessages(null);

        if (runnable != null) {
          handler.post(runnable);
        }

        onPaused();
        return true;
      }
    } catch (Exception e) {
      // Reported as failure below
    }
    return false;
  }

  public void onPaused() {

  }

  @Override
  public boolean post(Runnable runnable) {
    try {
      if (!paused) {
        handler.post(runnable);
        return true;
      }
    } catch (Exception e) {
      // Reported as failure below
    }
    return false;
  }

  @Override
  public boolean postDelayed(Runnable runnable, long delayMs) {
    try {
      if (!paused) {
        handler.postDelayed(runnable, delayMs);
        return true;
      }
    } catch (Exception e) {
      // Reported as failure below
    }
    return false;
  }

  @Override
  public boolean postAtFront(Runnable runnable) {
    try {
      if (!paused) {
        if (isOnHandlerThread()) {
          runnable.run();
        } else {
          handler.postAtFrontOfQueue(runnable);
        }
        return true;
      }
    } catch (Exception e) {
      // Reported as failure below
    }
    return false;
  }

  /**
   * Test whether caller running on the thread associated with Handler.
   *
   * @return true If caller on same thread as this Handler is associated with
   */
  @Override
  public boolean isOnHandlerThread() {
    return Thread.currentThread().equals(handler.getLooper().getThread());
  }

  public Handler getHandler() {
    return handler;
  }
}
