/*
 * Request body pairing a bindingId with the JsonMonthAndYear to set as its new expiry date, built
 * on CommonRequest like the other requests.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.bindings

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonUpdateBindingExpiryDateRequest(
    val bindingId: String,
    val newExpiryDate: JsonMonthAndYear,
) : CommonRequest()
