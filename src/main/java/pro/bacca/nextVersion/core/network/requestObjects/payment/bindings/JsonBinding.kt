/*
 * Describes one binding by its id, JsonMonthAndYear expiry date and maskedPan string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.bindings

data class JsonBinding(
    val id: String,
    val expiryDate: JsonMonthAndYear,
    val maskedPan: String,
)
