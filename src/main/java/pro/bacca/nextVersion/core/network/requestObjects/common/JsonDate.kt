/*
 * Keeps year, month and day as separate Ints and can be written by Java serialization.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

import java.io.Serializable

data class JsonDate(val year: Int, val month: Int, val day: Int): Serializable
