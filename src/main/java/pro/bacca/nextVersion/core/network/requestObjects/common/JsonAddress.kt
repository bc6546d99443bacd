/*
 * Groups five non-null address strings into one immutable value that Java serialization can write.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

import java.io.Serializable

data class JsonAddress(
    val zip: String,
    val country: String,
    val region: String,
    val city: String,
    val street: String
): Serializable
