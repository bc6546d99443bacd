/*
 * Request data holding only a booking number; extends CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonGetServiceCatalogRequest(val bookingNumber: String) : CommonRequest()
