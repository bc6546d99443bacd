/*
 * Pairs a class name with a string holding a serialized object, both non-null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common.errors

data class ErrorObject(
    val className: String,
    val serializedObject: String
)
