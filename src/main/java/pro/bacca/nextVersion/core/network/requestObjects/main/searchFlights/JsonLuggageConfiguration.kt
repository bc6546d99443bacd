/*
 * Bag count and weight pair; implementing java.io.Serializable lets Java serialization write it.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import java.io.Serializable

data class JsonLuggageConfiguration(
    val bagCount: Int,
    val bagWeight: Int
) : Serializable {}
