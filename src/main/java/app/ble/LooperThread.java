/*
 * Runs an Android Looper on its own named thread and exposes its Handler through the inherited
 * handler field. create starts the worker and waits until the worker has assigned handler;
 * onPaused posts a task that quits that looper, which lets Looper.loop return and the worker
 * thread end.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LooperThread extends PausableHandlerQueue {

    private static final Logger LOG2 = LoggerFactory.getLogger(LooperThread.class);

    private final Semaphore startSignal;

    private final Thread workerThread;

    public LooperThread(String name) {
        workerThread = new LooperWorker();
        workerThread.setName(name);
        startSignal = new Semaphore(0);
    }

    public class QuitRunnable implements Runnable {
        private QuitRunnable() {}

        @Override
        public void run() {
            try {
                getLogger();
                handler.getLooper().quit();
            } catch (Exception ex) {}
        }
    }

    // Starts the worker and spins until its handler has been created
    private ConnectionConfig startAndWait() {
        workerThread.start();

        // tryAcquire never blocks, so this loop spins and ends only once the worker's run has set
        // handler to a non-null value.
        while (handler == null) {
            startSignal.tryAcquire();
        }

        return this;
    }

    public static final ConnectionConfig create(String name) {
        return new LooperThread(name).startAndWait();
    }

    private class LooperWorker extends Thread {
        @Override
        public void run() {
            // Looper.prepare has to run on this thread before new Handler() so the Handler binds
            // to this thread's looper; Looper.loop then blocks here until the QuitRunnable calls
            // quit.
            Looper.prepare();
            handler = new Handler();
            startSignal.release();
            Looper.loop();
        }
    }

    public boolean isAlive() {
        return workerThread.isAlive();
    }

    @Override
    public void onPaused() {
        handler.post(new QuitRunnable());
    }

    public static Logger getLogger() {
        return LOG2;
    }

    public static Semaphore getStartSignal(LooperThread thread) {
        return thread.startSignal;
    }

}
