/*
 * Request body pairing one flight header with a list of passenger update entries. It extends
 * CommonRequest and so inherits whatever that base class adds.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationFlightHeader

data class JsonRegistrationUpdatePassengerInfoRequest (

         val flight: JsonRegistrationFlightHeader,
         val passengers: List<JsonRegistrationUpdatePassengerData>
) :
        CommonRequest()
