/*
 * Gives the app a read-only view of a key file: its names, id, state, LC project, active radio
 * interfaces and a map of typed meta values keyed by name. The meta getters look up a value by
 * name and come in string, long and Base64 forms. hasMetaDataValue and getMetaDataType tell
 * beforehand whether a name exists and which getter fits it. The has methods pair with the
 * optional file definition name and file id.
 */
package com.telmerex.mobile.sdk.api.types;

import java.util.List;
import java.util.Map;

/**
 * A mobile key file ("neon file") as the SDK shows it to the app.
 */
public interface TelmerexNeonFile {
    List<RfInterface> getActiveRfInterfaces();

    String getDisplayName();

    String getFileDefinitionName();

    byte[] getFileId();

    TelmerexNeonFileState getFileState();

    long getLcProjectId();

    Map<String, TelmerexNeonFileMetaValue> getMetaData();

    String getMetaDataBase64BinaryValue(String name);

    long getMetaDataLongValue(String name);

    String getMetaDataStringValue(String name);

    TelmerexNeonFileMetaValueType getMetaDataType(String name);

    boolean hasFileDefinitionName();

    boolean hasFileId();

    boolean hasMetaDataValue(String name);

    boolean containsVcp();

    boolean isLcProjectDefault();
}
