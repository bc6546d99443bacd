/*
 * Request body carrying a single passbook id alongside the inherited common request fields.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.deleteBoardingData

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonDeleteBoardingDataRequest(
    val passbookId: String
) : CommonRequest()
