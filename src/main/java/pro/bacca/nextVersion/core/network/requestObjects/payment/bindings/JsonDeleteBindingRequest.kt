/*
 * Request body naming the binding to delete by its bindingId, with CommonRequest inherited.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.bindings

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonDeleteBindingRequest(
    val bindingId: String,
) : CommonRequest()
