/*
 * Request carrying saved country and citizenship revisions, either of which may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.references

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonGetEntitiesRequest(
    val countriesSavedRevision: String?,
    val citizenshipsSavedRevision: String?
) : CommonRequest()
