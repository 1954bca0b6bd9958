/*
 * A guest's name plus string properties that can be added one at a time or replaced as a whole.
 */
package com.dortanex.zdk;

import java.util.Map;

public interface Guest {
    String getFullName();

    void addProperty(String key, String value);

    Map<String, String> getProperties();

    void setProperties(Map<String, String> properties);
}
