/*
 * Holds a time of day as separate hour, minute and second integers; no range is checked, and it
 * implements Serializable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

import java.io.Serializable

data class JsonTime(
    val hour: Int,
    val minute: Int,
    val second: Int
) : Serializable
