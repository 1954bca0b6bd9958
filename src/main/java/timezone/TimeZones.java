/*
 * Captures the JVM default time zone once, when the class is initialized.
 */
package timezone;

import java.util.TimeZone;

public class TimeZones {
            public static final TimeZone defaultZone = TimeZone.getDefault();
}
