/*
 * Wraps the list of scheduled flights returned for a schedule query.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.schedule

data class JsonGetScheduleResponse(
    val scheduleItems: List<JsonScheduledFlight>
)
