/*
 * Read-only contact details of a person: email, phone and a URI.
 */
package com.dortanex.zdk;

public interface ContactInfo {
    String getEmail();

    String getPerson();

    String getPhone();

    String getUri();
}
