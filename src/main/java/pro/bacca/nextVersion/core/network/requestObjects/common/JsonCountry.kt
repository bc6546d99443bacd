/*
 * Holds the same code-and-name shape as JsonCitizenship, but as a separate type that never equals
 * it.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

data class JsonCountry(val code: String, val name: String)
