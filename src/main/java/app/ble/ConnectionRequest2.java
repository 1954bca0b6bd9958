/*
 * A contract only: events go to trackEvent, while identify and trackEventWithSource take an
 * account id.
 */
package app.ble;

/** The SDK's analytics sink; {@link AnalyticsTracker} implements it. */
public interface ConnectionRequest2 {
    void markEventTime(Status kind);

    void updateSuperProperties();

    void identify(String accountId);

    void trackEvent(Event event);

    void trackEventWithSource(String accountId, int source);
}
