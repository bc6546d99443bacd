/*
 * Pairs a non-null code with a name; equality compares both fields.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

data class JsonCitizenship(val code: String, val name: String)
