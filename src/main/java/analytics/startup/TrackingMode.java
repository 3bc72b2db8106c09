package analytics.startup;

/**
 * The values do not follow declaration order, so ordinal and compareTo differ from value.
 * NO_TRACKING and UNKNOWN both carry -1.
 */
public enum TrackingMode {
    USAGE_AND_CRASH_TRACKING_WITH_PII(1),  /**Crash Tracking and Usage Tracking*/
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII(4), /**Crash Tracking and Usage Tracking without PII data*/
    ONLY_USAGE_TRACKING_WITH_PII(2), /**Only Usage Tracking*/
    ONLY_USAGE_TRACKING_WITHOUT_PII(5), /**Only Usage Tracking without PII data*/
    ONLY_CRASH_TRACKING_WITH_PII(3), /**Only Crash Tracking*/
    ONLY_CRASH_TRACKING_WITHOUT_PII(6), /**Only Crash Tracking without PII data*/
    NO_TRACKING(-1), /**No Tracking*/
    UNKNOWN(-1); /**Unknown Tracking*/

    public final int value ;

    TrackingMode(int value) {
        this.value = value ;
    }
}
