/*
 * Holds an expiry month as Byte and year as Short, with no range check in this class.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.bindings

data class JsonMonthAndYear(
    val month: Byte,
    val year: Short,
)
