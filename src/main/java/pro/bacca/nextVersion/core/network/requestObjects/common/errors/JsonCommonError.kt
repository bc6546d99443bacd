/*
 * Carries an error message and a human-readable message, either of which may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common.errors

data class JsonCommonError(
    val message: String?,
    val humanReadableMsg: String?,
)
