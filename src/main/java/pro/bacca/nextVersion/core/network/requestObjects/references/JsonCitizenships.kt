/*
 * Citizenship list tagged with a current revision; the entity list may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.references

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonCitizenship

data class JsonCitizenships(
    val currentRevision: String,
    val entities: List<JsonCitizenship>?
)
