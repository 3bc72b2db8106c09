/*
 * Lists update analytics events, each mapped to the eventName it reports; two constants share
 * "ignore".
 */
package app.appupdate;

public enum UpdateEvent {
    IMPRESSION("impression"), UPDATE_CLICKED("download"),
    IGNORE_CLICKED("ignore"), REMIND_LATER_CLICKED("later"),
    NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore");

    public final String eventName;

    private UpdateEvent(String eventName) {
        this.eventName = eventName;
    }
}
