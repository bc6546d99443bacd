/*
 * Request for special offers that sends a lastUpdated value and the screen width and height.
 */
package pro.bacca.nextVersion.core.network.requestObjects.specialOffers

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonSpecialOffersRequest (

        val lastUpdated : Long,
        val screenWidth : Int,
        val screenHeight : Int,
        val deviceType: JsonDeviceType = JsonDeviceType.PHONE
) : CommonRequest()
