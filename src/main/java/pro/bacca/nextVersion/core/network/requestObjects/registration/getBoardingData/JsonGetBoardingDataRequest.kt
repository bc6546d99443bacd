/*
 * Request body with a nullable list of filter ids plus common request fields.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonGetBoardingDataRequest(
    val filterIds: List<String>?
) : CommonRequest()
