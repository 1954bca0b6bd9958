package com.oblevex.justinmobile.obscured;

/**
 * Carries the outcome of a reader operation: a status plus an optional value, message and error.
 * The status starts as CORRECT. setError also switches it to ERROROCCURRED, but a later setStatus
 * can overwrite that.
 */
public class ReaderResult<T> {

    public enum Status{
        CANCELLED,
        CORRECT,
        ERROROCCURRED
    }

    private String message;
    private ReaderException error;
    private T value;
    private Status status;

    public ReaderResult() {
        this.status = Status.CORRECT;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True only for a fatal error, so a result can hold an error with status ERROROCCURRED and
     * still return false here.
     */
    public boolean hasError() {
        return error != null && error.isFatal();
    }

    public ReaderException getError() {
        return error;
    }

    public void setError(ReaderException error) {
        this.error = error;
        this.status = Status.ERROROCCURRED;
    }

    public T getValue() {
        return value;
    }

    public void setStatus(Status status){
        this.status = status;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
