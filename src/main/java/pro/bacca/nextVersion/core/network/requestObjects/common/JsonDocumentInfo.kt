/*
 * Holds document details in which every field, including the JsonDate expiry, may be null, so a
 * partly filled document is still valid; Java-serializable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

import java.io.Serializable

data class JsonDocumentInfo(
    val issueCountry: String?,
    val number: String?,
    val type: JsonDocumentType?,
    val surname: String?,
    val givenName: String?,
    val expireDate: JsonDate?
): Serializable
