/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. A secure session with the Seos applet.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

public interface Session {
    <T> CommandResult<T> execute(Command<T> command);

    boolean isOpen();

    void reSelect(SessionParameters parameters) throws SessionException;

    SelectionResult selectionResult();

    void close();
}
