/*
 * Request carrying a booking number plus service catalogs keyed by string, built on CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonAddServicesRequest(
    val bookingNumber: String,
    val ticketServices: Map<String, JsonServiceCatalog>
) : CommonRequest()
