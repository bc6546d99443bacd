/*
 * Seven flight states, from cancellation and delay through check-in to arrival.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable;

public enum JsonOnlineFlightStatus {
    CANCELLED,
    DELAYED,
    CHECK_IN_NOT_STARTED,
    CHECK_IN,
    CHECK_IN_FINISHED,
    DEPARTED,
    ARRIVED,
}
