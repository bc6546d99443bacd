/*
 * Response data mapping String keys to JsonServiceCatalog entries, plus a seat-service
 * availability flag and a seatServiceData string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog

data class JsonServiceCatalogResponse(val ticketServices: Map<String, JsonServiceCatalog>,
                                      val seatServiceAvailable: Boolean,
                                      val seatServiceData: String)
