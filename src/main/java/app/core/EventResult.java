/*
 * Seven plain constants with no fields or methods, naming outcomes of an event-logging attempt.
 */
package app.core;

public enum EventResult {

    kFlurryEventFailed,
    kFlurryEventRecorded,
    kFlurryEventUniqueCountExceeded,
    kFlurryEventParamsCountExceeded,
    kFlurryEventLogCountExceeded,
    kFlurryEventLoggingDelayed,
    kFlurryEventAnalyticsDisabled;
}
