/*
 * Immutable record of one discount; as a data class it gets equality, hashing and copy.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

data class JsonDiscount(
    val id: String,
    val value: Int,
    val type: JsonDiscountType,
    val discountDescription: String
) {}
