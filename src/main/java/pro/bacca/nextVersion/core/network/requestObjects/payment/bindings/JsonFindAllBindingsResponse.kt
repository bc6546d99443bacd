/*
 * Response body holding the returned JsonBinding entries as a non-null list that may be empty.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.bindings

data class JsonFindAllBindingsResponse(
    val bindings: List<JsonBinding>,
)
