/*
 * Request that sends one booking identifier together with a last name, plus whatever fields
 * CommonRequest adds.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonRegistrationGetStatusRequest(val pnrOrTicketOrLoyaltyCard: String,
                                            val lastName: String) : CommonRequest()
