/*
 * Runs a reader operation on a background AsyncTask thread. doInBackground checks for
 * cancellation, connects the Connection if needed, checks again, then calls the subclass's read
 * and returns its result. The task's own ReaderResult records every failure before read, and any
 * exception thrown along the way, as an error. onPostExecute hands the returned result to
 * handleResult, which, like the message hooks, is empty here.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;

public abstract class ReaderTask<T> extends AsyncTask<ByteData, ProgressUpdate, ReaderResult<T>> implements ReadCallback<T> {

    public String title;
    public ProgressIndicator progressIndicator;
    public Connection reader;
    /**
     * Created once per task; it is the object returned on every failure or cancellation path, and
     * onCancelled also marks it CANCELLED.
     */
    public ReaderResult<T> result;
    public ByteData messageType;
    public Activity activity;

    public enum InputMode {
        NONE,
        INPUT,
        OUTPUT
    }

    public enum MessageType {
        FRAME,
        INFO,
        ERROR
    }

    public ReaderTask(Connection reader, Activity activity) {
        this(reader, activity, null);
    }

    public ReaderTask(Connection reader, Activity activity, ByteData messageType) {
        this.result = new ReaderResult<T>();

        this.messageType = messageType;
        this.reader = reader;
        this.activity = activity;
        this.progressIndicator = new ProgressIndicator();
    }

    /**
     * publishProgress delivers each update to onProgressUpdate on the UI thread, which this class
     * does not override.
     */
    public void reportProgress(int progress) {
        publishProgress(new ProgressUpdate(progress));
    }

    public void reportProgress(int progress, String message) {
        publishProgress(new ProgressUpdate(progress, message));
    }

    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public abstract ReaderResult<T> read();

    public void showMessage(String message, MessageType messageType) {
        showMessageWithMode(message, messageType, InputMode.NONE);
    }

    public void requestInput(String message, InputMode inputMode) {
        showMessageWithMode(message, MessageType.FRAME, InputMode.INPUT);
    }

    public void showMessageWithMode(String message, MessageType messageType, InputMode inputMode) {

    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public ReaderResult<T> doInBackground(ByteData... params) {

        try {
            if (reader != null) {

                // Cancellation is checked both before and after connecting, so a cancel that
                // arrives during a slow connect still skips read.
                if (this.isCancelled()) {
                    result.setStatus(ReaderResult.Status.CANCELLED);
                    return result;
                }

                if (!reader.isConnected()) {
                    try {
                        reader.connect();
                    } catch (IOException ioex) {
                        // the connection state is checked below
                    }
                }

                if (!reader.isConnected()) {
                    result.setError(new ReaderException("Connection error!"));
                    return result;
                }

                if (this.isCancelled()) {
                    result.setStatus(ReaderResult.Status.CANCELLED);
                    return result;
                }

                // Whatever read returns goes back as is, not the result field, so the subclass
                // sets its own status and value.
                ReaderResult<T> apduResult = read();

                return apduResult;

            } else {
                result.setError(new ReaderException("Reader is null"));
                return result;
            }

        } catch (Exception se) {
            // Any exception from connecting or reading becomes a ReaderException carrying the
            // original message, which may be null.
            result.setError(new ReaderException(se.getMessage()));
            return result;
        }

    }

    public void handleResult(final ReaderResult<T> result) {

    }

    @Override
    public void onPostExecute(ReaderResult<T> result) {
        this.handleResult(result);
    }

    @Override
    public void onCancelled() {
        // After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so handleResult
        // does not run for a cancelled task.
        progressIndicator.dismiss();
        result.setStatus(ReaderResult.Status.CANCELLED);
        super.onCancelled();
    }
}
