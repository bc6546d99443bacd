/*
 * Carries a non-null human-readable message together with a non-null updateUrl string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common.errors

data class JsonVersionMismatchError(
    val humanReadableMsg: String,
    val updateUrl: String,
)
