package com.oblevex.justinmobile.obscured;

/**
 * An operation that runs against a Session2 value and a typed EventContext, and may throw any
 * exception.
 */
public interface OperationHandler<C extends EventContext> extends Operation {

    void execute(Session2 stateValue, C context) throws Exception;
}
